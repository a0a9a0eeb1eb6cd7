/*
 * Action that starts a background GPS search for nearby promotions. It builds a waiting form with
 * two images, a launching message and an animated gauge, and arms a 180-second timer with the type
 * "gpspromt". It then shows the form and starts a fresh GPSThreadForPromt with the same forward
 * and command. The new thread is also stored in DataPool under "gpsForPromt".
 */
package gps;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

public class  GPSForPromt implements Action{
 
	
	
	public GPSForPromt(){
	}
	
	public void execute(KCommand cmd,
		    	Item item,
		    	Displayable display,
		    	ActionForward forward,
		    	Hashtable parameters) throws  Exception {
		MsgResource msgRes = MsgResource.getInstance();
		Form gpsPage = new Form(null);

		String lang = "CN";
		if(msgRes.getMsg("LANG").equals("English"))
		lang = "CN";
		else
		lang = "EN";
		Image banner=DataLoader.getInstance().loadImage("/HSBCIMAGES/"+lang+"/hsbclogo.img");
		Item bannerItem=new ImageItem("",banner,ImageItem.LAYOUT_DEFAULT,null);
		gpsPage.append(bannerItem);


		Image gpsImg=DataLoader.getInstance().loadImage("/HSBCIMAGES/"+lang+"/loadgps.img");
		Item gpsItem = new ImageItem("", gpsImg, ImageItem.LAYOUT_DEFAULT, null);
		gpsPage.append(gpsItem);


		gpsPage.append(msgRes.getMsg("LAUNCHING"));
		
		// The gauge maximum of 180 matches the 180-second timer below, because the gauge advances
		// one step per second.
		GaugeThread gaugeThread = new GaugeThread(180, 0);
	    	new Thread(gaugeThread).start();
        	gpsPage.append(gaugeThread);

		DataPool.setAttribute("timerType", "gpspromt");
		Timer timer=(Timer)DataPool.getAttribute("timer");
		// Running this action again cancels the stored timer before arming a new one, so a
		// repeated relocation never leaves an older timer pending.
		if(timer!=null)
			timer.cancel();//重新定位：取消上一次的计时
		timer=new Timer();
		// 180 * 1000 ms is 180 seconds before TimerUtil runs once.
		timer.schedule(new TimerUtil(),180*1000);
		DataPool.setAttribute("timer",timer);

		gpsPage.addCommand(
			new KCommand( msgRes.getMsg("RELOCATION"),
                                 	Command.ITEM,
                                 	10,
                                 	"GPSForPromt",
                                 	null)
			);

		gpsPage.addCommand(
			new KCommand( msgRes.getMsg("MAINMENU"),
                                        Command.ITEM,
                                        20,
                                        "BackToIndexPage",
                                        null )
                );

		gpsPage.setCommandListener(ActionController.getInstance());
		// The waiting form is shown before the search thread starts.
		forward.forward( gpsPage );
		// Getting the instance flags any previous search thread to stop, so only the new one keeps
		// searching. setForward must come before start, because run uses forward to display its
		// result.
		GPSThreadForPromt gpsThread = GPSThreadForPromt.getGPSThreadForPromtInstance();
		 DataPool.setAttribute("gpsForPromt",gpsThread);
		gpsThread.setForward(forward);
		gpsThread.setCmd(cmd);
		gpsThread.start();
	}
}

/*
 * Background thread that waits for a GPS fix and then offers it to the user. run retries
 * GPS.getPoint every second while it throws NoSignlException, drawing progress on a
 * GpsLoadingPage. It gives up on a service error, an interruption or the attempt limit. On success
 * it pushes the current screen onto SCREENSTACK, refreshes the settings to decide on vibration and
 * sound, cancels the stored timer and forwards a YES/NO form whose YES command carries the point.
 * getInstance keeps one current instance by flagging the previous one to stop.
 */
package gps;

import actions.settings.Setting;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import entry.TestMIDlet;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import util.PlaySound;

public class GPSThread extends Thread{
 
	 /**
	  * The single current instance, shared with GPSThreadForPromt, which also assigns it. Both
	  * factory methods replace it under the GPSThread.class lock.
	  */
	 static protected GPSThread instance;  
	 protected ActionForward forward ;
	 protected Command cmd;
   	 /**
   	  * volatile, so a stop request made from another thread is seen by the loop in run.
   	  */
   	 protected volatile boolean isStop = false;
	
    	protected GPSThread(){
	
    	}
    
    	/**
    	 * A Thread cannot be restarted, so every call creates a new instance. Any previous
    	 * instance is told to stop and exits at its next loop check.
    	 */
    	public static GPSThread getInstance( ) {
        
        	synchronized(GPSThread.class) {
            
			if(instance == null  ){
               	 instance = new GPSThread();
            	}else{
                
                	instance.isStop = true;
                	instance = null;
               	 instance = new GPSThread();
            	}
        	}
        	return instance;	
    	}      
     
 	public void setForward(ActionForward forward){
		this.forward = forward;
	}
 
	/**
	 * Only sets the flag. A thread blocked in getPoint or sleep stops after that call returns.
	 */
	public void stopThread(){
	isStop = true;
	}
 
 	public void run(){	
		MsgResource msgRes = MsgResource.getInstance();

		int count = 1;
		GPS gpsLoc = new GPS();
		// threadCount is the stored "threadCount" plus one, or 0 when nothing is stored. A stored
		// 2 gives 3, which stops and interrupts the current instance and removes the "gps" entry.
		int threadCount=0;
		Object threadCountObj = DataPool.getAttribute("threadCount");

		if(threadCountObj!=null){
			threadCount=((Integer)threadCountObj).intValue();
			threadCount++;
		}

		if(threadCount==3){
			instance.stopThread();
			if(instance.isAlive()){
				instance.interrupt();
			}
			threadCount=0;
			DataPool.removeAttribute("gps");
		}
		
		Point p = null;

		while( p == null && ! isStop){
	
			GpsLoadingPage dis = new GpsLoadingPage(msgRes.getMsg("DETECTING"));
			dis.addCommand(
			new KCommand( msgRes.getMsg("RELOCATION"),
                                 	Command.ITEM,
                                 	10,
                                 	"GPS",
                                 	null)
			);
			dis.addCommand(
				new KCommand( msgRes.getMsg("MAINMENU"),
                                        Command.ITEM,
                                        20,
                                        "BackToIndexPage",
                                        null )
                );
			dis.setCommandListener(ActionController.getInstance());
			if( dis == null ) return;		
			try{

				// Each attempt waits up to one second for a fix.
				p = gpsLoc.getPoint(1);
			}
			catch(OutOfServiceException e){

				dis.drawString("Out of service");
				return;
			}
			catch(InterruptedException e){

				dis.drawString("Locate is Interrupted");
				return;
			}
			catch(NoSignlException e){

				// The text shows the attempt as n/300. count starts at 1 and is incremented after
				// drawing, so the thread returns right after drawing "299/300".
				dis.drawString("Connecting GPS..."+(count++)+"/300" );

				if(count==300){

					return;
				}

				try{

					Thread.sleep(1000);
				}
				catch(InterruptedException e1){

					// An interrupted sleep only draws a message. The loop keeps retrying unless
					// isStop has been set.
					dis.drawString("Waiting is Interrupted");
			
				}
			}
		}//end while
	
		// p can be null here only when isStop ended the loop.
		if( p == null ){
			
			return;
		}
		else if(count==50){
			GpsLoadingPage dis = (GpsLoadingPage)checkCurrentDisplay();
			dis.drawString("Signal is too weak!");
			return;
		}
	
		if( p != null){

			// The screen shown before the result form is pushed onto the shared SCREENSTACK before
			// the form replaces it.
			Stack stack = (Stack)DataPool.getAttribute("SCREENSTACK");
			Displayable dis = checkCurrentDisplay();
			stack.push(checkCurrentDisplay());
			Form form = new Form(null);
			((TestMIDlet)forward.getForward()).setSetting();
			// These are the settings just republished by setSetting, so alert flags changed during
			// the search take effect.
			Setting[] setting=(Setting[])DataPool.getAttribute("settings");
			if((setting[0].getIsVibrationAlert()).equals("Y"))
			((TestMIDlet)(forward.getForward())).vibrate();
			if((setting[0].getIsSoundAlert()).equals("Y")){
				PlaySound  playSound = new PlaySound();
				if(playSound!=null)
				playSound.palywavfile();
			}

			String lang = "CN";
			if(msgRes.getMsg("LANG").equals("English"))
			lang = "CN";
			else
			lang = "EN";
			Image banner=DataLoader.getInstance().loadImage("/HSBCIMAGES/"+lang+"/hsbclogo.img");
			Item bannerItem=new ImageItem("",banner,ImageItem.LAYOUT_DEFAULT,null);
			form.append(bannerItem);
			form.append("\n\n\n\n\n"+msgRes.getMsg("GETLOCATION"));

			// A fix has arrived, so the pending timer is cancelled and removed and does not fire
			// after the result is shown.
			Timer timer = (Timer)DataPool.getAttribute("timer");
			if(timer != null){
				timer.cancel();
				DataPool.removeAttribute("timer");
			}
			// The point travels to the YES command inside its parameter table, under the key
			// "point".
			Hashtable hs = new Hashtable();
			hs.put("point", p);
			form.addCommand(
				new KCommand( msgRes.getMsg("YES"),
				Command.ITEM,
				10,
				"GetLocation",
				hs )
			);
			

			form.addCommand(
				new KCommand( msgRes.getMsg("NO"),
				Command.ITEM,
				20,
				"BACK",
				null )
			);

			form.setCommandListener(ActionController.getInstance());
			forward.forward( form );
			
		}
	
	}

	/**
	 * Returns whatever screen the forward reports as current.
	 */
	protected Displayable checkCurrentDisplay(){
	
		Displayable current = forward.getCurrentDisplay();
		return current;
	}
	public Command getCmd(){
		return cmd;
	}
	public void setCmd(Command cmd){
		this.cmd=cmd;
	}

}

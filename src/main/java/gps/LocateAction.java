package gps;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Timer;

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

public class LocateAction implements Action {

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.zenbevel.Action#execute(net.zenbevel.component.KCommand,
	 *      javax.microedition.lcdui.Item, javax.microedition.lcdui.Displayable,
	 *      net.zenbevel.ActionForward, java.util.Hashtable)
	 */
	public void execute(KCommand cmd, Item item, final Displayable display,
			final ActionForward forward, Hashtable parameters) throws Exception {

		MsgResource msgRes = MsgResource.getInstance();

		// Tells GpsTips to offer YES as "GPS" when the timer fires.
		DataPool.setAttribute("timerType", "location");

		Timer timer = (Timer) DataPool.getAttribute("timer");
		if (timer != null)
			timer.cancel();//重新定位：取消上一次的计时
		timer = new Timer();
		// Fires GpsTips once after 180 s (1000 ms × 180), unless a later call cancels the timer
		// first.
		timer.schedule(new TimerUtil(), 1000 * 180);
		DataPool.setAttribute("timer", timer);

		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English"))
			lang = "CN";
		else
			lang = "EN";
		Form gpsPage = new Form(null);
		DataLoader loader = DataLoader.getInstance();
		Image banner = loader
				.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.img");
		Item bannerItem = new ImageItem("", banner,
				ImageItem.LAYOUT_DEFAULT, null);
		gpsPage.append(bannerItem);
		Image gpsImg = loader.loadImage("/HSBCIMAGES/" + lang
				+ "/loadgps.img");
		Item gpsItem = new ImageItem("", gpsImg, ImageItem.LAYOUT_DEFAULT,
				null);
		gpsPage.append(gpsItem);
		gpsPage.append(msgRes.getMsg("DETECTING"));

		// Built with 180, the same count as the timer's seconds.
		GaugeThread gaugeThread = new GaugeThread(180, 0);
		new Thread(gaugeThread).start();
		gpsPage.append(gaugeThread);

		gpsPage.append(msgRes.getMsg("DETECTING1"));

		gpsPage.addCommand(new KCommand(msgRes.getMsg("RELOCATION"), KCommand.ITEM, 10,
				"GPS", null));
		gpsPage.addCommand(new KCommand(msgRes.getMsg("MAINMENU"), KCommand.ITEM, 20,
				"BackToIndexPage", null));

		gpsPage.setCommandListener(ActionController.getInstance());
		// The page is forwarded before the GPS thread starts.
		forward.forward(gpsPage);

		GPSThread gps1 = GPSThread.getInstance();
		DataPool.setAttribute("gps", gps1);

		// GPSThread is shared. While it is alive, later calls do not pass it their forward or
		// command.
		if (!gps1.isAlive()) {
			gps1.setForward(forward);
			gps1.setCmd(cmd);
			gps1.start();
		}

	}
}

package gps;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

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

/**
 * Also run by TimerUtil with null command, item and screen, so only forward may be used here.
 */
public class GpsTips implements Action {

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.zenbevel.Action#execute(net.zenbevel.component.KCommand,
	 *      javax.microedition.lcdui.Item, javax.microedition.lcdui.Displayable,
	 *      net.zenbevel.ActionForward, java.util.Hashtable)
	 */
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		MsgResource msg = MsgResource.getInstance();
		Form form = new Form(null);
		String lang = "CN";
		if (msg.getMsg("LANG").equals("English"))
			lang = "CN";
		else
			lang = "EN";
		DataLoader loader = DataLoader.getInstance();
		Image banner = loader
				.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.img");
		Item bannerItem = new ImageItem("", banner,
				ImageItem.LAYOUT_DEFAULT, null);
		form.append(bannerItem);
		form.append((String) (msg.getMsg("GPSTIPS")));

		// If timerType is unset, this throws NullPointerException. "gpspromt" and "location" each
		// add a YES command; any other value leaves only NO.
		String type = (String) DataPool.getAttribute("timerType");
		if (type.equals("gpspromt")) {
			form
					.addCommand(new KCommand(msg.getMsg("YES"), KCommand.ITEM, 10, "GPSForPromt",
							null));
		}
		if (type.equals("location")) {
			form
					.addCommand(new KCommand(msg.getMsg("YES"), KCommand.ITEM, 10, "GPS",
							null));
		}

		// NO always dispatches "BACK", whatever the timer type.
		form.addCommand(new KCommand(msg.getMsg("NO"), KCommand.ITEM, 10, "BACK",
				null));
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
	}
}

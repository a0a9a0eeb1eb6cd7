/*
 * Builds an alert screen with two images and a yes/no question, and fires vibration or sound
 * according to the stored settings. The MIDlet initialises the settings first, and only then are
 * they read from the data pool, so that order matters. Whether a gpsForPromt attribute is present
 * decides which question is shown and where the two commands lead. The current screen is pushed
 * onto the shared stack so that BACK can return to it.
 */
package actions;

import actions.settings.Setting;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import entry.TestMIDlet;

import java.util.Hashtable;
import java.util.Stack;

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

import util.PlaySound;

public class IsDiscountPromt implements Action {
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable ps) throws Exception {
		Stack stack = (Stack) DataPool.getAttribute("SCREENSTACK");
		stack.push(dis);
		MsgResource msgRes = MsgResource.getInstance();
		Form form = new Form(null);
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English"))
			lang = "CN";
		else
			lang = "EN";
		DataLoader dataLoader = DataLoader.getInstance();
		Image banner = dataLoader.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.img");
		Image title = dataLoader.loadImage("/HSBCIMAGES/" + lang + "/jetsoalert.img");
		Item bannerItem = new ImageItem("", banner, Item.LAYOUT_DEFAULT, null);
		form.append(bannerItem);
		Item titleItem = new ImageItem("", title, Item.LAYOUT_LEFT, null);
		form.append(titleItem);
		((TestMIDlet) forward.getForward()).setSetting(); //初始化好参数
		// setting[0] must exist. Each alert flag is compared with "Y" exactly, so any other value,
		// including "y", leaves that alert off.
		Setting[] setting = (Setting[]) DataPool.getAttribute("settings");
		//震动
		if (setting[0].getIsVibrationAlert().equals("Y")) {
			((TestMIDlet) forward.getForward()).vibrate();
		}
		//声音
		if (setting[0].getIsSoundAlert().equals("Y")) {
			this.run();
		}
		Object gpsForPromt = DataPool.getAttribute("gpsForPromt");
		// With no gpsForPromt entry, YES goes to GPSForPromt and NO goes back. With an entry, YES
		// goes to ClosePromt and NO re-enters GPSForPromt instead of going back.
		if (gpsForPromt == null) {
			form.append("\n" + msgRes.getMsg("ISRUNALERT"));
			form.addCommand(new KCommand(msgRes.getMsg("YES"),
					Command.ITEM, 10, "GPSForPromt", null));
			form.addCommand(new KCommand(msgRes.getMsg("NO"),
					Command.BACK, 20, "BACK", null));
		} else {
			form.append(msgRes.getMsg("ISCLOSEALERT"));
			form.addCommand(new KCommand(msgRes.getMsg("YES"),
					Command.ITEM, 10, "ClosePromt", null));
			form.addCommand(new KCommand(msgRes.getMsg("NO"),
					Command.BACK, 20, "GPSForPromt", null));
		}
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
	}

	/**
	 * Plays the sound on a new thread so the form is not held up, then sleeps 50 ms on the calling
	 * thread. An interrupt during that sleep is only printed.
	 */
	public void run() {
		Thread t = new Thread() {

			public void run() {
				PlaySound playSound = new PlaySound();
				if (playSound != null)
					playSound.palywavfile();
			}
		};
		t.start();
		try {
			Thread.sleep(50L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}

package actions;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import viewer.AreaList;

/**
 * Opens the area list canvas and stores the chosen image folder name under "lang" for later
 * screens.
 */
public class ShowHKAreaList implements Action {

	/**
	 * Pushes the calling screen onto the shared SCREENSTACK before forwarding, so BACK can return
	 * to it.
	 */
	public void execute(KCommand command, Item item, Displayable display,
			ActionForward forward, Hashtable parameters)
			throws Exception {
		((Stack) DataPool.getAttribute("SCREENSTACK")).push(display);
		MsgResource msgRes = MsgResource.getInstance();

		String areaList[] = { "油尖旺區", "中西區", "灣仔區", "東區", "南區", "觀塘區", "九龍城區",
				"黃大仙區", "深水埗區", "西貢區", "沙田區", "北區", "大埔區", "葵青區", "荃灣區", "屯門區",
				"元朗區", "離島區", "澳門" };

		Form f;
		Image banner;
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
		} else {
			lang = "EN";
		}
		f = new Form(null);
		banner = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/hsbclogo.img");
		f.append(banner);
		Canvas canvas;

		canvas = new AreaList("");
		DataPool.setAttribute("lang", lang);

		canvas.addCommand(new KCommand(msgRes.getMsg("BACK"),
				KCommand.BACK, 20, "BACK", null));

		// OK has priority 10 and BACK has 20, so OK ranks first where the device orders commands.
		canvas.addCommand(new KCommand(msgRes.getMsg("OK"),
				KCommand.ITEM, 10, "SelectSubDistrict", null));

		canvas.setCommandListener(ActionController.getInstance());
		forward.forward(canvas);

	}
}

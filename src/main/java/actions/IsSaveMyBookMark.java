/*
 * Asks whether to save a favourite. The shown screen is pushed onto the shared screen stack, and a
 * titled form gets a logo image and the question. YES forwards to the Update action and NO returns
 * through BACK.
 */
package actions;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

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

public class IsSaveMyBookMark implements Action {

	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable ps) throws Exception {
		Stack stack = (Stack) DataPool.getAttribute("SCREENSTACK");
		stack.push(dis);
		MsgResource msgRes = MsgResource.getInstance();
		Form form = new Form(msgRes.getMsg("SAVEFAVOR"));
		// The LANG message picks the folder segment of the image path. This screen loads the logo
		// with a .jpg extension rather than the .img used by the other prompts, so that file must
		// exist in the chosen folder.
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English"))
			lang = "CN";
		else
			lang = "EN";
		DataLoader dataLoader = DataLoader.getInstance();
		Image banner = dataLoader.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.jpg");
		Item bannerItem = new ImageItem("", banner, Item.LAYOUT_DEFAULT, null);
		form.append(bannerItem);
		form.append(msgRes.getMsg("ISSAVEFAVOR"));
		form.addCommand(new KCommand(msgRes.getMsg("YES"), Command.ITEM, 10,
				"Update", null));
		form.addCommand(new KCommand(msgRes.getMsg("NO"), Command.BACK, 20,
				"BACK", null));
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
	}
}

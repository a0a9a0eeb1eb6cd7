/*
 * Builds the restaurant search form and shows it. The calling screen is pushed onto SCREENSTACK
 * first. The form holds a title image, a 15-character text field and a spacer image. Its search
 * command carries the parameter table to the SearchRestaurant action, and a Back command uses the
 * action name BACK.
 */
package actions;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

public class CreateSearchFieldAction implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws IOException {
		// The parameters argument is replaced by the command's own table, which is then filled and
		// handed to the search command.
		parameters = cmd.getParameters();
		//保存之前的页面
		Stack stack = (Stack)DataPool.getAttribute("SCREENSTACK");
		// The screen pushed here is the one a later pop of SCREENSTACK returns to.
		stack.push(dis);
		
		MsgResource msgRes = MsgResource.getInstance();
		
		Form searchform = new Form(null);
		
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
		} else {
			lang = "EN";
		}
		
		Image title = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/rstsearch1.img");
		searchform.append(title);
		TextField keyWordField = new TextField("", "",
				15, TextField.ANY);
		searchform.append(keyWordField);

		// The TextField itself is stored, not its text, so the search action can read whatever the
		// user typed when the command fires.
		parameters.put("keyword", keyWordField);

		// Fixed values go along with the field: start 0, num 5 and type rst.
		parameters.put("start", new Integer(0));
		parameters.put("num", new Integer(5));
		parameters.put("type", "rst");
		
		Image space1 = DataLoader.getInstance()
		.loadImage("/HSBCIMAGES/space1.img");
		searchform.append(space1);
		
		searchform.addCommand(new KCommand(msgRes.getMsg("SEARCHMARK"), Command.ITEM, 20,
				"SearchRestaurant", parameters));
		searchform.addCommand(new KCommand(msgRes.getMsg("BACK"), Command.BACK, 20, "BACK", null));
		searchform.setCommandListener(ActionController.getInstance());
		forward.forward(searchform);
	}

}

/*
 * Pushes the current screen onto the shared screen stack and then shows the localized map help
 * text in a Form. The Form has a main-menu command and a BACK command, both handled by the shared
 * ActionController.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

/**
 * 地图页面的帮助
 *
 */
public class HelpOfMap implements Action {
	public void execute(KCommand kcmd, Item item, Displayable dis, ActionForward forward,
			Hashtable parameters) throws Exception {
		Stack stack=(Stack)DataPool.getAttribute("SCREENSTACK");
		stack.push(dis);
		
		MsgResource msgRes=MsgResource.getInstance();
		
		Form form=new Form(msgRes.getMsg("HELP"));
		String lang="CN";
		
		if(msgRes.getMsg("LANG").equals("English"))
			lang="CN";
		else
			lang="EN";
		
		
		// The text comes from the MAPHELP message, so its language follows the loaded MsgResource.
		form.append(msgRes.getMsg("MAPHELP"));
		// Priority 10 places the main-menu command ahead of BACK at 20.
		form.addCommand(new KCommand(msgRes.getMsg("MAINMENU"),Command.ITEM,10,"BackToIndexPage",null));
		form.addCommand(new KCommand(msgRes.getMsg("BACK"),Command.BACK,20,"BACK",null));
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
	}

}

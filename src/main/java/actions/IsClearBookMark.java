/*
 * Asks the user to confirm clearing, after pushing the current screen onto the shared screen stack
 * so that a later BACK can return to it. The YES command passes the incoming command's parameters
 * on to the ClearBookMark action. NO goes to BACK. The controller singleton handles both commands.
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

public class IsClearBookMark implements Action{
	public void execute(KCommand kcmd,Item item,Displayable dis,ActionForward forward,Hashtable ps)
	throws Exception{
		Stack preScreens = (Stack) DataPool.getAttribute("SCREENSTACK");
		preScreens.push(dis);
		MsgResource msg = MsgResource.getInstance();
		Form form = new Form(null);
		form.append(msg.getMsg("ISCLEAR"));
		form.addCommand(new KCommand(msg.getMsg("YES"),Command.ITEM,10,"ClearBookMark",kcmd.getParameters()));
		form.addCommand(new KCommand(msg.getMsg("NO"),Command.ITEM,10,"BACK",null));
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
	}
}

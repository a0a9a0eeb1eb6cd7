/*
 * Asks whether to add a promotion to the bookmarks. The current screen is pushed onto the stack,
 * and a Form shows the BOOKMARKOUT prompt. YES runs AddToBookMark with the promotion and an
 * "addBookMark" value of "yes"; NO runs BackFromAddBookMark as the BACK command.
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

import search.Promotion;

/**
 * 加入收藏夹
 *
 */
public class IsAddBookMark implements Action{
	public void execute(KCommand kcmd, Item item, Displayable dis, ActionForward forward,
			Hashtable parameters) throws Exception {
		Stack preScreens=(Stack)DataPool.getAttribute("SCREENSTACK");
		preScreens.push(dis);
		MsgResource msg=MsgResource.getInstance();
		// The parameters argument is replaced by the command's own table, which should hold
		// "promotion"; if the entry is missing, null is passed on.
		parameters=kcmd.getParameters();
		Promotion pro=(Promotion)parameters.get("promotion");
		Hashtable ps = new Hashtable();
		ps.put("promotion",pro);
		ps.put("addBookMark","yes");
		Form form=new Form("");
		form.append(msg.getMsg("BOOKMARKOUT"));
		form.addCommand(new KCommand(msg.getMsg("YES"),Command.ITEM,10,"AddToBookMark",ps));
		form.addCommand(new KCommand(msg.getMsg("NO"),Command.BACK,10,"BackFromAddBookMark",null));
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
	}

}

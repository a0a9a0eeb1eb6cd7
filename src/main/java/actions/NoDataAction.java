/*
 * Shows an error canvas with an empty message and one CLOSE command mapped to the EXIT action,
 * routed through the controller singleton. Full-screen mode is turned off so the canvas is drawn
 * in normal mode with its command shown.
 */
package actions;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import viewer.ErrorPage;

public class NoDataAction implements Action
{
    public void execute(KCommand cmd, Item item, Displayable display, ActionForward forward, Hashtable parameters) throws Exception
    {
		MsgResource msgRes = MsgResource.getInstance();
		Canvas ErrorPage1 = new ErrorPage("");
		ErrorPage1.addCommand(new KCommand(msgRes.getMsg("CLOSE"),Command.EXIT,10,"EXIT",null));
		ErrorPage1.setCommandListener(ActionController.getInstance());
		ErrorPage1.setFullScreenMode(false);
		forward.forward(ErrorPage1);
    }
}

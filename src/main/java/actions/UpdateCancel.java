package actions;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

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
 * Stops a running update download, if any, and shows the cancel message with a single BACK
 * command.
 */
public class UpdateCancel implements Action
{
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable paras) throws Exception {
		Stack stack=(Stack)DataPool.getAttribute("SCREENSTACK");
		stack.push(dis);
		// The thread may be absent from DataPool, hence the null check; interrupt() only requests
		// a stop, which the thread itself must honour.
		Thread updatethread=(Thread)DataPool.getAttribute("updateThread");
		if (updatethread!=null)
		{updatethread.interrupt();}
		MsgResource msgRes = MsgResource.getInstance();
		Form f;
		Image banner;
		f=new Form(null);
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
		} else {
			lang = "EN";
		}
		banner = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/hsbclogo.img");
		Item si = new ImageItem("", banner,
				ImageItem.LAYOUT_DEFAULT, null);
		f.append(si);
		f.append(msgRes.getMsg("UPDATCANCEL"));
		f.addCommand(new KCommand(msgRes.getMsg("BACK"), KCommand.BACK,
				20, "BackToIndexPage", null));	
		f.setCommandListener(ActionController.getInstance());
		forward.forward(f);
	}
}

/*
 * Builds an update-check form showing a banner image and a message. It then adds either a Back
 * command or Yes and No commands, and shows the form with ActionController as listener.
 */
package actions;

import com.quanotec.javamap.util.DataLoader;

import java.util.Hashtable;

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

public class CheckUpdate implements Action{
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
		String lang = "CN";
		// lang only picks the image folder: the English LANG value maps to CN and any other value
		// to EN.
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
		} else {
			lang = "EN";
		}
		
		Form form = new Form(msgRes.getMsg("UPDATEDATA"));
		
		// 添加banner
		Image banner = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.img");
		Item bannerItem = new ImageItem("", (Image) banner, Item.LAYOUT_DEFAULT,
				null);
		form.append(bannerItem);
		//测试分支是否已经是最新版本：1.1
		String localVersion = "1.0"; 
		String currentVersion = "1.1";
		// The two version strings are compared by value; equal strings give the up-to-date message
		// with a single Back command.
		if(localVersion.equals(currentVersion)){
			//已经是最新版本：	
			String message = "已经是最新版本";
			form.append(message);
			form.addCommand(new KCommand(msgRes.getMsg("BACK"),
					Command.BACK, 20, "BackToIndexPage", null));
		}else{
			//检测到最新版本，是否更新？
			String message = "检查到最新版本，是否更新？";
			form.append(message);
			// Yes is an ITEM command routed to the Update action at priority 10, and No is a BACK
			// command to BackToIndexPage at priority 20; in MIDP a lower number ranks higher.
			form.addCommand(new KCommand(msgRes.getMsg("YES"),
					Command.ITEM, 10, "Update", null));
			form.addCommand(new KCommand(msgRes.getMsg("NO"),
					Command.BACK, 20, "BackToIndexPage", null));
				

			
		}
		
		
		// The listener must be set for command presses on this form to reach ActionController.
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
	}

}

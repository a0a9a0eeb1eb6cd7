/*
 * Shows a network-failure notice: a form with the logo image, spacing and the NetConnectFalse
 * message. Its single BACK command goes to BackToIndexPage. Unlike the confirmation prompts, this
 * one does not push the current screen onto the screen stack first.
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

public class NetConnectFalse implements Action{
    public void execute(net.zenbevel.component.KCommand kcmd,
    		javax.microedition.lcdui.Item item,
    		Displayable dis,
    		ActionForward forward,
    		Hashtable ps)throws Exception{
        MsgResource msgRes = MsgResource.getInstance();
        Form form = new Form(null);
//  	 加上 logo  
		String lang="CN";
		//1 得到语言
		if(msgRes.getMsg("LANG").equals("English"))
			lang="CN";
		else
			lang="EN";
		DataLoader dataLoader=DataLoader.getInstance();
		Image banner = dataLoader.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.img");// 读入logo
		Item bannerItem = new ImageItem("", banner, Item.LAYOUT_DEFAULT, null);// 生成图片
		form.append(bannerItem);
		// The two newlines put vertical space between the logo and the message text.
		form.append("\n\n");
		form.append(msgRes.getMsg("NetConnectFalse"));
		form.addCommand(new KCommand(msgRes.getMsg("BACK"),Command.BACK,20,"BackToIndexPage",null));
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
		
    }
}

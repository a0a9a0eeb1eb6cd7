/*
 * Shows a yes/no form with the logo image and the SAVEMYFAVORITE message, routed through the
 * controller singleton. Both commands name the same UpdataNewVersion action and differ only in
 * label and type: ITEM for YES, CANCEL for NO. The screen stack is not touched here.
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

public class SaveMyFavorite implements Action{
	public void execute(KCommand kcmd,Item item,Displayable dis,ActionForward forward,Hashtable ps)
	throws Exception{
		MsgResource msgRes = MsgResource.getInstance();
		Form form = new Form(null);
		//加上 logo
		String lang="CN";
		if(msgRes.getMsg("LANG").equals("English"))
			lang="CN";
		else
			lang="EN";
		DataLoader dataLoader=DataLoader.getInstance();
		Image banner = dataLoader.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.img");// 读入logo
		Item bannerItem = new ImageItem("", banner, Item.LAYOUT_DEFAULT, null);// 生成图片
		form.append(bannerItem);	
		//end logo		
		form.append(msgRes.getMsg("SAVEMYFAVORITE"));
		form.addCommand(new KCommand(msgRes.getMsg("YES"),Command.ITEM,10,"UpdataNewVersion",null));
		form.addCommand(new KCommand(msgRes.getMsg("NO"),Command.CANCEL,10,"UpdataNewVersion",null));
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
	}
}

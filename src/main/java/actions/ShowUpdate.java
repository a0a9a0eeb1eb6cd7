package actions;

import com.quanotec.javamap.util.Configuration;
import com.quanotec.javamap.util.DataLoader;

import java.util.Hashtable;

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

import util.UpdateDownload;

/**
 * Compares the downloaded update config against the bundled one and offers the update only when
 * its version is strictly higher.
 */
public class ShowUpdate implements Action
{
	public void execute(KCommand kcmd, Item item, Displayable dis, ActionForward forward,
		Hashtable parameters) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
		new UpdateDownload();
		Configuration config=Configuration.getInstance();
		String currentfile="/CONFIG/update_CONFIG.db";
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
		} else {
			lang = "EN";
		}
		Form f;
		Image banner;
		f = new Form(null);
		banner = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/hsbclogo.img");
		Item si = new ImageItem("", banner,
				ImageItem.LAYOUT_DEFAULT, null);
		f.append(si);
		String oldfile="/CONFIG/newupdate_config.db";
		// One Configuration instance loads both files, so each file's values are read out before
		// clear() is called.
		Configuration newconfig=config.config(oldfile);
		double newversion=newconfig.getDouble("version");
		String newfilesize=newconfig.getString("totalfilelength");
		config.clear();
		config=Configuration.getInstance();
		Configuration currentconfig=config.config(currentfile); 
		double currentversion=currentconfig.getDouble("version");
		// Shows the size in units of 1024 with truncation, e.g. 5000 becomes "4"; a non-numeric
		// value throws NumberFormatException.
		newfilesize=Integer.toString(Integer.parseInt(newfilesize)/1024);
		config.clear();
		// Equal versions take the else branch, which offers only BACK.
		if ((newversion-currentversion)>0)
		{

			f.append(msgRes.getMsg("FOUNDNEWVERSION")+newfilesize+msgRes.getMsg("UPDATENEWVERSION"));
			f.addCommand(new KCommand(msgRes.getMsg("YES"),KCommand.ITEM, 10, "UpdataNewVersion", null));
			f.addCommand(new KCommand(msgRes.getMsg("NO"), KCommand.BACK, 20, "BackToIndexPage", null));

		}
		else
		{
			f.addCommand(new KCommand(msgRes.getMsg("BACK"), KCommand.BACK, 20, "BackToIndexPage", null));
			f.append(msgRes.getMsg("NEWVERSION"));
		}

		f.setCommandListener(ActionController.getInstance());

		forward.forward(f);

	}
	}

package actions;

import com.quanotec.javamap.util.Configuration;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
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

import util.Jump;
import util.UpdateDownload;

/**
 * Shows a checking screen, then fetches newupdate_config.db from the configured domain and either
 * starts Jump or shows an alert.
 */
public class Update implements Action {
	private String url1;

	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable paras) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
		Stack stack = (Stack) DataPool.getAttribute("SCREENSTACK");
		stack.push(dis);
		Form f;
		Image banner;
		f = new Form(null);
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

		Image gps;
		gps = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/connet.img");
		Item sii = new ImageItem("", gps,
				ImageItem.LAYOUT_DEFAULT, null);
		f.append(sii);

		f.append(msgRes.getMsg("CHECKING"));

		f.addCommand(new KCommand(msgRes.getMsg("CANCEL"), KCommand.BACK, 20,
				"BackToIndexPage", null));

		f.setCommandListener(ActionController.getInstance());

		// The checking form is forwarded before the network call, so it is on screen while the
		// download runs on this thread.
		forward.forward(f);

		try {

			UpdateDownload downloader = new UpdateDownload();

			Configuration config;
			config = Configuration.getInstance();
			String currentfile = "/CONFIG/update_CONFIG.db";
			String domain = config.config(currentfile).getString("domain");
			// The URL is the configured domain plus the file name, e.g. "x" becomes
			// "x/newupdate_config.db".
			domain += "/newupdate_config.db";
			config.clear();
			int result = downloader.getconfigfile(domain);
			// Only a result of 1 counts as success; any other value shows NetConnectFalse for 3.5
			// seconds, then returns to dis.
			if (result == 1) {
				Jump jump = new Jump();
				jump.start();
			} else {
				Alert alert = new Alert("", msgRes.getMsg("NetConnectFalse"),
						null, AlertType.INFO);
				alert.setTimeout(3500);
				forward.forward(alert, dis);
			}

		} catch (Exception e) {
		}
	}
}

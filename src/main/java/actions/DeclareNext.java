/*
 * Shows one page of a declaration text read from a language-specific config file, with commands
 * that rerun this action for the next or previous page. The page index comes from the command's
 * parameters and is 0 when absent. The config key page holds the page count, and the keys 1, 2 and
 * so on hold the page texts.
 */
package actions;

import com.quanotec.javamap.util.Configuration;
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

public class DeclareNext implements Action {

	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
		String lang = "CN";
		String fileName = "declare.property";
		// English LANG selects declare.property and any other value declareEn.property; both are
		// read from /config/.
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
			fileName = "declare.property";
		} else {
			lang = "EN";
			fileName = "declareEn.property";
		}
		int page = 0;
		Hashtable ps = kcmd.getParameters();
		Object pageObj = ps.get("page");
		if (pageObj == null)
			pageObj = new Integer(0);
		page = ((Integer) (pageObj)).intValue();
		Configuration conFig = Configuration.getInstance().config(
				"/config/" + fileName);
		String pageNum = conFig.getString("page");
		// Keys are one-based while page is zero-based, so page 0 reads key 1.
		String Declare = conFig.getString(Integer.toString(page + 1));
		// clear runs only after both strings have been taken into local variables.
		conFig.clear();
		Form form = new Form(null);

		// 添加banner
		Image banner = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.img");
		Item bannerItem = new ImageItem("", (Image) banner, Item.LAYOUT_DEFAULT,
				null);
		form.append(bannerItem);
		form.append("\n" + Declare);

		// With pageNum 3, page 0 shows only Next, page 1 shows Next and Previous, and page 2 shows
		// only Previous.
		if (page >= 0 && page < Integer.parseInt(pageNum) - 1) {
			Hashtable nextPagePs = new Hashtable();
			nextPagePs.put("page", new Integer(page + 1));
			// Each command carries its own new table holding the target page, and the # or * in
			// the label is replaced by a space.
			form.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE1").replace('#',
					' '), Command.ITEM, 20, "DeclareNext", nextPagePs));
		}
		if (page <= Integer.parseInt(pageNum) && page > 0) {
			Hashtable prePagePs = new Hashtable();
			prePagePs.put("page", new Integer(page - 1));
			form.addCommand(new KCommand(msgRes.getMsg("PREPAGE1").replace('*',
					' '), Command.ITEM, 20, "DeclareNext", prePagePs));
		}
		
		form.addCommand(new KCommand(msgRes.getMsg("MAINMENU"), Command.BACK, 10,
				"BackToIndexPage", null));
		
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);
		System.gc();
	}
}

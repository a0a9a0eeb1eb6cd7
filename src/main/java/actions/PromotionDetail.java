/*
 * Shows one promotion's full details. The current screen is pushed onto the shared stack. The
 * promotion passed in the command parameters supplies the restaurant name and the id. A fresh
 * search by that id returns the description, remark and date, and only a BACK command is added.
 */
package actions;

import com.quanotec.javamap.util.DataLoader;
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

import search.HSBCSearcher;
import search.Promotion;

public class PromotionDetail implements Action {
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable ps) throws Exception {
		Stack stack = (Stack) DataPool.getAttribute("SCREENSTACK");
		stack.push(dis);
		Hashtable ps1 = kcmd.getParameters();
		Promotion proTemp = (Promotion) ps1.get("promotion");
		MsgResource msgRes = MsgResource.getInstance();
		Form form = new Form(msgRes.getMsg("DETAILS"));
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English"))
			lang = "CN";
		else
			lang = "EN";
		DataLoader dataLoader = DataLoader.getInstance();
		dataLoader.loadImage("/HSBCIMAGES/" + lang + "/hsbclogo.img");// 读入logo
		//search method goes here .
		HSBCSearcher hsbcSearcher = new HSBCSearcher();
		Promotion promotion = (Promotion) kcmd.getParameters().get("promotion");
		// A null result from the detail search would throw NullPointerException on the first field
		// read below.
		Promotion pro = hsbcSearcher
				.searchPromotionDetailByPromotionId(promotion.getPromotionId());
		// The description and the remark are each left out when null, or when their trimmed text
		// is exactly "null" or "NULL"; other casings pass through. Otherwise the trimmed text is
		// followed by two newlines or one. Example: a description of " Free dessert " and a remark
		// of "NULL" give the title, the name, a blank line, then "Free dessert" and a blank line.
		form
				.append(msgRes.getMsg("DETAILS") + "\n" + proTemp.getRestaurantName() + "\n\n"
						+ (pro.getFulDesc() == null
								|| pro.getFulDesc().trim().equals("null")
								|| pro.getFulDesc().trim().equals("NULL") ? ""
								: pro.getFulDesc().trim() + "\n\n")
						+ (pro.getRemark() == null
								|| pro.getRemark().trim().equals("null")
								|| pro.getRemark().trim().equals("NULL") ? ""
								: pro.getRemark().trim() + "\n"));
		form.append(msgRes.getMsg("PRODETAILSDATE"));
		form.append("\n");
		form.append(pro.getDate());
		form.setCommandListener(ActionController.getInstance());
		form.addCommand(new KCommand(msgRes.getMsg("BACK"),
				Command.ITEM, 10, "BACK", null));
		forward.forward(form);
		System.gc();
	}
}

/*
 * Searches promotions near a Point carried in the command, takes one page of them and shows it
 * through the inherited createList. Paging state and the "COORDINATE" type are stored in DataPool.
 * Next and previous commands re-run "SearchByCoordinate" with the same Point, so each page repeats
 * the coordinate search before slicing.
 */
package actions;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.util.DataPool;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.HSBCSearcher;
import search.Promotion;

public class SearchByCoordinate extends GotoNewList {
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable b) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
		int start = 0, num = 5;

		Hashtable ps = kcmd.getParameters();

		// A missing "start" or "num" key keeps its default of 0 or 5.
		if (ps != null) {
			if (ps.containsKey("start"))
				start = ((Integer) ps.get("start")).intValue();
			if (ps.containsKey("num"))
				num = ((Integer) ps.get("num")).intValue();
		}
		DataPool.setAttribute("promotionStart", new Integer(start));
		DataPool.setAttribute("promotionNum", new Integer(num));
		DataPool.setAttribute("type", "COORDINATE");

		Point p = (Point) ps.get("point");

		double ln = p.getLn();
		double lat = p.getLat();
		Promotion[] pros = new HSBCSearcher()
				.searchPromotionByCoordinates(ln, lat);

		Stack stack = (Stack) DataPool.getAttribute("SCREENSTACK");
		// The screen stack is reduced to its bottom entry whenever it holds more than one screen.
		if (stack.size() > 1) {
			Object obj = stack.firstElement();
			stack.removeAllElements();
			stack.push(obj);
		}

		int totalSize = pros.length;
		// The last page is shortened. With 12 results, start 10 and num 5, minLength becomes 12 -
		// 10 = 2.
		int minLength = num;
		if (start + minLength > totalSize)
			minLength = totalSize - start;

		Promotion[] subPros = new Promotion[minLength];
		for (int i = 0; i < minLength; i++) {
			subPros[i] = pros[start + i];
		}

		pros = null;
		Form form;
		try {
			// The slice is passed with offset 0 and the full total. An IOException is rethrown
			// unchecked and keeps only its text.
			form = createList(subPros, 0, num, totalSize);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}

		// Next is offered while start + num < total. Previous is offered while start - num >= 0,
		// for example start 5 and num 5 going back to 0.
		if (start + num < totalSize) {
			Hashtable Ps = new Hashtable();
			Ps.put("start", new Integer(start + num));
			Ps.put("num", new Integer(num));
			Ps.put("point", p);

			form.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE"),
					KCommand.ITEM, 20, "SearchByCoordinate", Ps));
		}
		if (start - num >= 0) {
			Hashtable Ps = new Hashtable();
			Ps.put("start", new Integer(start - num));
			Ps.put("num", new Integer(num));
			Ps.put("point", p);

			form.addCommand(new KCommand(msgRes.getMsg("PREPAGE"),
					KCommand.ITEM, 30, "SearchByCoordinate", Ps));
		}

		form.addCommand(new KCommand(msgRes.getMsg("CLOSEJETSOALERT"),
				KCommand.ITEM, 15, "ClosePromt", null));
		form.addCommand(new KCommand(msgRes.getMsg("MAINMENU"),
				KCommand.ITEM, 50, "BackToIndexPage", null));
		form.addCommand(new KCommand(msgRes.getMsg("MAPVIEW"),
				KCommand.ITEM, 18, "Tips", null));
		// Both the BACK-type command and the main-menu command lead to "BackToIndexPage".
		form.addCommand(new KCommand(msgRes.getMsg("BACK"),
				KCommand.BACK, 20, "BackToIndexPage", null));

		forward.forward(form);

	}
}

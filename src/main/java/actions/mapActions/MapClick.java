/*
 * Shows the promotions for the buildings selected on the current area's map canvas, one page at a
 * time. The page offset and size come from the command's "start" and "num" parameters, or from the
 * config table's "1" and "2" entries, and default to 0 and 5. The selected marker indexes are
 * turned into address ids and searched for promotions. Earlier search state in DataPool is reset
 * and the screen stack is cut back to its bottom screen. The user then gets either an info alert
 * or a BranchList whose paging commands run this action again with new offsets. createList builds
 * the same kind of page as a Form of BranchItems instead.
 */
package actions.mapActions;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;
import search.Promotion;

import viewer.BranchItem;
import viewer.BranchList;

public class MapClick implements Action {

	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable psOfcfg) throws Exception {
		((Stack) DataPool.getAttribute("SCREENSTACK")).push(dis);

		MsgResource msgRes = MsgResource.getInstance();
		String area = (String) DataPool.getAttribute("currentArea");
		int start = 0;
		int num = 5;
		// Config entries take priority; the command's own parameter table is read only when no
		// config values were passed, and it is emptied after reading.
		if (psOfcfg == null || psOfcfg.size() == 0) {
			Hashtable ps = kcmd.getParameters();
			if (ps != null) {
				if (ps.containsKey("start")) {
					start = ((Integer) ps.get("start")).intValue();
				}
				if (ps.containsKey("num")) {
					num = ((Integer) ps.get("num")).intValue();
				}
				ps.clear();
				ps = null;
			}
		} else {
			// Config values are strings, so a missing or non-numeric entry makes Integer.valueOf
			// throw here.
			start = Integer.valueOf((String) psOfcfg.get("1")).intValue();
			num = Integer.valueOf((String) psOfcfg.get("2")).intValue();
			psOfcfg.clear();
			psOfcfg = null;
		}
		// The level-3 canvas is stored in DataPool under the area name followed by "mapL3"; it
		// must be present or the next calls fail.
		MapCanvas mc = (MapCanvas) DataPool.getAttribute(area + "mapL3");

		DataPool.setAttribute("ln", new Double(mc.getCurrentLn()));
		DataPool.setAttribute("lat", new Double(mc.getCurrentLat()));

		Vector v = mc.getShowOnMap();
		Vector selectedIndex = mc.getSelectedBuildingIndex();
		// Each entry of the selected-index vector points into the shown-on-map vector, whose
		// elements must be Address objects; with no selection the id array is empty.
		String[] ids = new String[selectedIndex.size()];
		for (int i = 0; i < selectedIndex.size(); i++) {
			ids[i] = ((Address) v.elementAt(((Integer) selectedIndex
					.elementAt(i)).intValue())).getAddressId();
		}
		v = null;
		selectedIndex = null;

		// Results of any earlier search are dropped before the new paging values and type are
		// stored.
		DataPool.removeAttribute("promotion");
		DataPool.removeAttribute("keyword");
		DataPool.removeAttribute("promotionNum");
		DataPool.removeAttribute("addressNum");
		DataPool.removeAttribute("promotions");
		DataPool.removeAttribute("point");
		DataPool.setAttribute("promotionStart",
				new Integer(start));
		DataPool.setAttribute("promotionNum", new Integer(
				num));
		DataPool.setAttribute("type", "MAPCLICK");
		// Only the bottom screen of the stack is kept, which also drops the screen pushed at the
		// start of this method.
		Stack stack = (Stack) DataPool.getAttribute("SCREENSTACK");
		Object first = stack.firstElement();
		stack.removeAllElements();
		stack.addElement(first);
		Promotion[] promotions = new HSBCSearcher()
				.searchPromotionByAddressIds(ids);
		DataPool.setAttribute("addressids", ids);
		ids = null;
		// No results shows an info alert for 1500 ms, then returns to the map screen.
		if (promotions == null || promotions.length == 0) {
			Alert alert = new Alert("", msgRes.getMsg("DISTRICTNOJETSO"), null, AlertType.INFO);
			alert.setTimeout(1500);
			forward.forward(alert, dis);
		} else {

			// Page length is num unless the page runs past the end: with 12 results, start 10 and
			// num 5, 12 > 15 is false, so the length is 12 - 10 = 2; with start 0 it is 5.
			int maxLength = promotions.length > (num + start) ? num
					: (promotions.length - start);
			Promotion[] subPromotions = new Promotion[maxLength];
			for (int i = 0; i < (maxLength); i++) {
				subPromotions[i] = promotions[i + start];
			}
			int totalSize = promotions.length;
			promotions = null;
			String prePageLabel = msgRes.getMsg("PREPAGE1");
			String nextPageLabel = msgRes.getMsg("NEXTPAGE1");
			// All results on one page get the single-page label and no next label. The last page
			// shows only the previous label, and the first page only the next label. Middle pages
			// keep both.
			if (totalSize <= num) {
				prePageLabel = msgRes.getMsg("ONEPAGE");
				nextPageLabel = "";
			} else {
				if ((start + num) >= totalSize) {
					prePageLabel = msgRes.getMsg("PREPAGE1");
					nextPageLabel = "";
				}
				if (start == 0) {
					nextPageLabel = msgRes.getMsg("NEXTPAGE1");
					prePageLabel = "";
				}
			}

			// get current font settings
			Font font = Font.getDefaultFont();
			// Colours are ARGB with full alpha.
			int fontColor = 0xFF000000; // black
			int bgColor = 0xFFFFFFFF; // white
			int selectedBGColor = 0xFF960606;

			BranchList branch = new BranchList(subPromotions,
					"PROMOTIONLIST",
					font, prePageLabel, nextPageLabel, fontColor, bgColor, selectedBGColor);
			DataPool.setAttribute("branch", branch);
			DataPool.setAttribute("promotions",
					subPromotions);

			// The select command resets the offset to 0 for the screen it opens and passes the
			// page size on.
			Hashtable parameters = new Hashtable();
			parameters.put("start", new Integer(0));
			parameters.put("num", new Integer(num));
			branch.addCommand(new KCommand(msgRes.getMsg("SELECT"),
					Command.ITEM,
					5, "SelectRestaurant", parameters));

			// A next-page command exists only if results remain: start 5, num 5, total 12 gives 10
			// < 12, so it re-runs MapClick with start 10.
			if ((start + num) < totalSize) {
				Hashtable nextPagePs = new Hashtable();
				nextPagePs.put("start", new Integer(start + num));
				nextPagePs.put("num", new Integer(num));

				branch.addCommand(new KCommand(msgRes
						.getMsg("NEXTPAGE"), Command.ITEM, 10,
						"MapClick",
						nextPagePs));
			}
			// A previous-page command is added only when a full page fits before the current one,
			// e.g. start 5 and num 5 gives start 0.
			if ((start - num) >= 0) {
				Hashtable prePagePs = new Hashtable();
				prePagePs.put("start", new Integer(start - num));
				prePagePs.put("num", new Integer(num));
				branch.addCommand(new KCommand(msgRes
						.getMsg("PREPAGE"), Command.ITEM, 10,
						"MapClick1", prePagePs));
			}
			branch.addCommand(new KCommand(
					msgRes.getMsg("MAINMENU"), Command.ITEM, 40,
					"BackToIndexPage", null));
			branch.addCommand(new KCommand(
					msgRes.getMsg("BACK"), Command.BACK, 10,
					"BackToMap", null));
			branch.addCommand(new KCommand(msgRes.getMsg("HELP"),
					Command.ITEM, 50, "HelpOfList", null));

			branch.setCommandListener(ActionController.getInstance());
			forward.forward(branch);
			// Requests a collection after the references to the full result array and the id array
			// were cleared.
			System.gc();
		}

	}

	/**
	 * Returns null when start is at or past the end of the array, though the hint image has
	 * already been loaded by then.
	 */
	protected Form createList(Promotion[] promotions, int start, int num,
			int totalSize, ActionForward forward) throws IOException {
		MsgResource msgRes = MsgResource.getInstance();
		Form form = new Form(null);

		Image image = null;
		image = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/tips.img");
		// The hint image follows the same cases as the paging labels: one page, last page, or
		// first page, with the first-page image winning when both of the last two apply.
		if (promotions.length <= num) {
			image = DataLoader.getInstance()
					.loadImage("/HSBCIMAGES/alltips.img");
		} else {
			if ((start + num) >= promotions.length) {
				image = DataLoader.getInstance()
						.loadImage("/HSBCIMAGES/pretips.img");
			}
			if (start == 0) {
				image = DataLoader.getInstance()
						.loadImage("/HSBCIMAGES/nexttips.img");
			}
		}
		if (start >= promotions.length) {
			return null;
		}
		form.append(image);
		boolean isOdd = false;
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		// Rows cover indexes start up to start + num - 1, stopping at the array end.
		for (int i = start; i < promotions.length && i < (start + num); i++) {
			// Row backgrounds alternate, starting with the non-white colour.
			int color = (isOdd ? 0xFFFFFFFF : 0xFFF1D4D9);
			isOdd = !isOdd;
			Image logo = Image.createImage("/restaurant1.png");
			Item item = new BranchItem("",
					"PROMOTIONLIST",
					logo, promotions[i].getRestaurantName(), promotions[i]
							.getBriefDesc(), font, 0xFF000000, color,
					0xFFFA757C, 5, 3, true);
			form.append(item);

			Hashtable parameters = new Hashtable();
			// Each row's default select command carries its own promotion, plus offset 0 and the
			// page size.
			parameters.put("promotion", promotions[i]);
			parameters.put("start", new Integer(0));
			parameters.put("num", new Integer(num));

			item.setDefaultCommand(new KCommand(msgRes.getMsg("SELECT"),
					Command.ITEM, 10, "SelectRestaurant", parameters));
			item.setItemCommandListener(ActionController.getInstance());
			item = null;
			logo = null;
		}

		form.setCommandListener(ActionController.getInstance());
		return form;
	}
}

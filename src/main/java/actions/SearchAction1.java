/*
 * Runs a promotion search from a command's parameters, cuts the results down to one page and shows
 * that page as a form of selectable branch rows. Paging comes either from a config table or from
 * the command. The "type" parameter picks the search: food type, area, or plain keyword. The full
 * count, the page slice and the paging state go into DataPool for later screens. Next and previous
 * commands re-run "SearchRestaurant" with the same keyword, area and type.
 */
package actions;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;
import search.Promotion;

import viewer.BranchItem;

public class SearchAction1 implements Action {

	public SearchAction1() {
	}

	@Override
	public void execute(KCommand kcmd, Item commandItem, Displayable dis, ActionForward forward,
			Hashtable psOfcfg) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
		// Default page is five results from index zero; one of the two branches below replaces
		// both values.
		int start = 0, num = 5;

		Hashtable ps = kcmd.getParameters();
		// A non-empty config table wins: its values are Strings under keys "1" and "2", parsed to
		// ints. Otherwise the command's own "start" and "num" are read as Integer objects.
		if(psOfcfg!=null&&psOfcfg.size()!=0){
			start=Integer.valueOf((String)psOfcfg.get("1"));
			num=Integer.valueOf((String)psOfcfg.get("2"));
		}else{
			start = (Integer) ps.get("start");
			num = (Integer) ps.get("num");
		}
		String searchType = (String) ps.get("type");
		String keyword = checkOutKeyWord(kcmd);
		// For type "rst" an empty keyword shows a 2.5 second prompt; execution then stops at the
		// empty-keyword return just below.
		if (searchType.equals("rst")
				&& (keyword == null || keyword.length() == 0)) {
			Alert alert = new Alert("", msgRes.getMsg("INPUTKEYWORD"), null,
					AlertType.INFO);
			alert.setTimeout(2500);
			forward.forward(alert, dis);
		}

		String mainArea = "";
		if (keyword == null || keyword.length() == 0) {
			return;
		}

		Promotion[] pros = null;

		// The old "promotions" entry is dropped before searching, so a search with no hits returns
		// without leaving the previous results in the pool.
		DataPool.removeAttribute("promotions");
		DataPool.setAttribute("type", searchType);
		System.gc();
		if (searchType.equals("foodType")) {
			pros = searchPromotionByFoodType(keyword);
		} else if (searchType.equals("area")) {
			// The area search also looks up addresses in the same main area and keyword, and
			// stores the first address's longitude and latitude.
			mainArea = getMainAreaName(kcmd);
			pros = searchPromotionByDistrict(mainArea, keyword);
			Address[] addresss = new HSBCSearcher().searchAddressByDistrict(mainArea, keyword);
			DataPool.setAttribute("ln", new Double(addresss[0].getLn()));
			DataPool.setAttribute("lat", new Double(addresss[0].getLat()));
		} else {
			pros = searchPromotion(keyword);
		}

		// check out the result of search
		if (pros == null || pros.length == 0) {
			Alert alert = new Alert("", msgRes.getMsg("RSTNOJETSO"), null,
					AlertType.INFO);
			alert.setTimeout(1500);
			forward.forward(alert, dis);
			return;
		}

		DataPool.setAttribute("promotions", pros);

		// now let's get the sub promotions

		if (start >= pros.length) {
			Alert alert = new Alert("", msgRes.getMsg("RSTNOJETSO"), null,
					AlertType.INFO);
			alert.setTimeout(1500);
			forward.forward(alert, dis);
			return;
		}

		// The page is cut short at the end. With 12 results, start 10 and num 5, subNum = min(5,
		// 12 - 10) = 2, which copies pros[10] and pros[11].
		int subNum = (num < pros.length - start) ? num : pros.length - start;
		Promotion[] subPros = new Promotion[subNum];
		for (int i = 0; i < subNum; i++) {
			subPros[i] = pros[i + start];
		}

		int promotionsNum = pros.length;
		// "total" keeps the full count while "promotions" is overwritten with only the page slice.
		DataPool.setAttribute("total", new Integer(pros.length));
		pros = null;
		DataPool.setAttribute("promotions", subPros);

		// A missing "isFirst" flag pushes the calling screen onto SCREENSTACK and is then treated
		// as false.
		Object isFirstObj = ps.get("isFirst");
		// no isFirst flag: remember the calling screen
		if (isFirstObj == null) {
			((Stack) DataPool.getAttribute("SCREENSTACK")).push(dis);
			isFirstObj = new Boolean(false);
		}
		boolean isFirst = ((Boolean) isFirstObj).booleanValue();

		Form form = new Form(null);
		Image image = null;

		// The tip image is chosen by position. The default is tips. When all results fit on one
		// page it is alltips. On the last page it is pretips. On the first page (isFirst or start
		// 0) it is nexttips, which overrides pretips. With 12 results and num 5, start 0 gives
		// nexttips and start 10 gives pretips.
		image = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/tips.img");
		if (promotionsNum <= num) {
			image = DataLoader.getInstance()
					.loadImage("/HSBCIMAGES/alltips.img");
		} else {
			if (start + num >= promotionsNum) {
				image = DataLoader.getInstance()
						.loadImage("/HSBCIMAGES/pretips.img");
			}
			if (isFirst || start == 0) {
				image = DataLoader.getInstance()
						.loadImage("/HSBCIMAGES/nexttips.img");
			}
		}
		form.append(image);

		boolean isOdd = false;
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		BranchItem item = null;
		Image ima = null;
		Hashtable parameters = null;

		for (int i = 0; i < subNum; i++) {
			// Rows alternate between the two background colours, starting with 0xFFF1D4D9 because
			// isOdd begins false.
			int background = isOdd ? 0xFFFFFFFF : 0xFFF1D4D9;
			isOdd = !isOdd;
			ima = Image.createImage("/restaurant1.gif");
			parameters = new Hashtable();
			item = new BranchItem("", "PROMOTIONLIST", ima, subPros[i]
					.getRestaurantName(), subPros[i].getBriefDesc(), font,
					0xFF000000, background, 0xFFFA757C, 5, 3, true);
			form.append(item);
			// Selecting a row runs "SelectRestaurant" with that promotion and a fresh paging of
			// start 0 and the same num.
			parameters.put("promotion", subPros[i]);
			parameters.put("start", new Integer(0));
			parameters.put("num", new Integer(num));
			item
					.setDefaultCommand(new KCommand(msgRes
							.getMsg("SELECT"),
							KCommand.SCREEN,
							10, "SelectRestaurant", parameters));
			item.setItemCommandListener(ActionController.getInstance());
			item = null;
			ima = null;
			parameters = null;
		}
		font=null;

		// give some parameters to the destination
		DataPool.setAttribute("promotionStart", new Integer(start));
		DataPool.setAttribute("promotionNum", new Integer(num));
		DataPool.setAttribute("promotionKeyword", checkOutKeyWord(kcmd));
		if (searchType.equals("area")) {
			DataPool.setAttribute("promotionMainArea", mainArea);
		}

		// add the next and pre commands
		if (start + num < promotionsNum) {
			Hashtable Ps = new Hashtable();
			Ps.put("start", new Integer(start + num));
			Ps.put("num", new Integer(num));
			TextField tf = new TextField("", "", 100, TextField.ANY);
			TextField tf1 = new TextField("", "", 100, TextField.ANY);
			tf.setString(keyword);
			tf1.setString(mainArea);
			Ps.put("keyword", tf);
			Ps.put("mainArea", tf1);
			Ps.put("type", searchType);
			Ps.put("isFirst", new Boolean(false));

			form.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE"),
					KCommand.ITEM, 20, "SearchRestaurant", Ps));
		}
		// A previous page exists only when a full step back stays at zero or above: start 5 with
		// num 5 goes back to 0, but start 3 gets no previous command.
		if (start - num >= 0) {
			Hashtable Ps = new Hashtable();
			Ps.put("start", new Integer(start - num));
			Ps.put("num", new Integer(num));
			TextField tf = new TextField("", "", 100, TextField.ANY);
			TextField tf1 = new TextField("", "", 100, TextField.ANY);
			tf.setString(keyword);
			tf1.setString(mainArea);
			Ps.put("keyword", tf);
			Ps.put("mainArea", tf1);
			Ps.put("type", searchType);
			Ps.put("isFirst", new Boolean(false));
			form.addCommand(new KCommand(msgRes.getMsg("PREPAGE"),
					KCommand.ITEM, 30, "SearchRestaurant", Ps));
		}

		form
				.addCommand(new KCommand(msgRes.getMsg("MAINMENU"),
						KCommand.ITEM, 18, "BackToIndexPage", null));
		form.addCommand(new KCommand(
				msgRes.getMsg("BACK"), KCommand.ITEM,
				15, "BackFromSearchAction", null));
		form.addCommand(new KCommand(
				msgRes.getMsg("HELP"), KCommand.ITEM,
				50, "HelpOfList", null));
		form.setCommandListener(ActionController.getInstance());

		forward.forward(form);
		if (isFirstObj == null) {
			Stack stack = (Stack) DataPool.getAttribute("SCREENSTACK");
			stack.push(form);
		}
		System.gc();
	}

	protected String checkOutKeyWord(KCommand kcmd) {
		// The keyword is the text of the ChoiceGroup entry that is currently selected.
		ChoiceGroup cg = (ChoiceGroup)(kcmd.getParameters().get("keyword"));
		String keyword = cg.getString(cg.getSelectedIndex());
		return keyword;
	}

	protected String checkOutSubDistrict(KCommand kcmd) {
		// Always returns "ALL"; the command is ignored.
		String keyword = "ALL";
		return keyword;
	}

	protected String getMainAreaName(KCommand kcmd) {
		// Here the main area is a plain String parameter, not a field.
		Hashtable parameters = kcmd.getParameters();
		String keyWord = (String) parameters.get("mainArea");
		return keyWord;
	}

	protected Promotion[] searchPromotion(String keyword) {
		return new HSBCSearcher().searchPromotionByKeyWord(
				keyword);
	}

	protected Promotion[] searchPromotionByFoodType(String keyword) {
		return new HSBCSearcher().searchPromotionByFoodType(
				keyword);
	}

	/**
	 * The one-argument form searches the whole district by passing "ALL" as the sub-area.
	 */
	protected Promotion[] searchPromotionByDistrict(String keyword) {
		return new HSBCSearcher().searchPromotionByDistrict(
				keyword, "ALL");
	}

	protected Promotion[] searchPromotionByDistrict(String keyword,
			String subArea) {
		return new HSBCSearcher().searchPromotionByDistrict(
				keyword, subArea);
	}

}

/*
 * Turns a food category picked on the FoodSearch screen into a category search. The screen's map
 * name selects one localized label, and that label becomes the only entry of a preselected popup
 * ChoiceGroup. Paging values for the first five results are then set on the command before
 * SearchAction runs.
 */
package actions;

import java.util.Hashtable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import viewer.FoodSearch;

/**
 * 根据食物类别查询
 *
 */
public class FoodSearchGoAction implements Action {
	public void execute(KCommand cmd, Item item, Displayable display, ActionForward forward, Hashtable parameters)
		throws Exception {
	    FoodSearch mp=(FoodSearch)display;
		MsgResource msgRes=MsgResource.getInstance();
		
		String mapName=mp.getMapName();
		
		Hashtable parametersOfSearchDetail=new Hashtable();
		// A LANG message of "English" selects the CN label set; any other value selects EN.
		String lang="CN";
		if(msgRes.getMsg("LANG").equals("English"))
			lang="CN";
		else
			lang="EN";
		// A map name that matches no check keeps this default label; mapName must not be null,
		// since every check calls equals on it.
		String []foodList={"中菜"};
		if(lang.equals("CN")){
			if (mapName.equals("food1")) {
				foodList = new String[]{"中菜"};
			}
			if (mapName.equals("food2")) {
				foodList = new String[]{"西餐"};
			}
			if (mapName.equals("food3")) {
				foodList = new String[]{"亞洲菜"};
			}
			if (mapName.equals("food4")) {
				foodList = new String[]{"甜品"};
			}
			if (mapName.equals("food5")) {
				foodList = new String[]{"酒店"};
			}
			if (mapName.equals("food6")) {
				foodList = new String[]{"其他"};
			}
			if (mapName.equals("food7")) {
				foodList = new String[]{"美心"};
			}
			// "food" maps to the literal "no" in both label sets.
			if (mapName.equals("food")) {
				foodList = new String[]{"no"};
			}
		}
		if(lang.equals("EN")){
			if (mapName.equals("food1")) {
				foodList = new String[]{"Chinese"};
			}
			if (mapName.equals("food2")) {
				foodList = new String[]{"Western"};
			}
			if (mapName.equals("food3")) {
				foodList = new String[]{"Asian"};
			}
			if (mapName.equals("food4")) {
				foodList = new String[]{"Cake/Dessert"};
			}
			if (mapName.equals("food5")) {
				foodList = new String[]{"Hotel"};
			}
			if (mapName.equals("food6")) {
				foodList = new String[]{"Others"};
			}
			if (mapName.equals("food7")) {
				foodList = new String[]{"Maxim"};
			}
			if (mapName.equals("food")) {
				foodList = new String[]{"no"};
			}
		}
		
		// Putting the label in a ChoiceGroup with index 0 selected gives the keyword the same form
		// as a user choice, which is how checkOutKeyWord in GoMapFromAreaList reads a keyword.
		ChoiceGroup cg=new ChoiceGroup("",ChoiceGroup.POPUP,foodList,null);
		cg.setSelectedIndex(0,true);
				
		parametersOfSearchDetail.put("keyword",cg);
		parametersOfSearchDetail.put("start",new Integer(0));
		parametersOfSearchDetail.put("num", new Integer(5));
		parametersOfSearchDetail.put("type", "foodType");
		// The search settings travel on cmd; the parameters argument is passed on unchanged.
		cmd.setParameters(parametersOfSearchDetail);
		new SearchAction().execute(cmd, item, display, forward, parameters);
	}

	
}

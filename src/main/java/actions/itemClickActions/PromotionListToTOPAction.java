/*
 * Jumps the restaurant list to a page fixed in the configuration and runs the search that built it
 * again. The start and page size come from config keys "1" and "2". The stored keyword and main
 * area go into TextFields and are sent with the search type. Only foodType, area and BOOKMARK are
 * dispatched; for any other type the parameters are set, but no action runs.
 */
package actions.itemClickActions;

import actions.SearchRestaurantAction;
import actions.ShowBookMark;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

//返回餐馆列表首页
public class PromotionListToTOPAction implements Action{
	
	public void execute(KCommand kcmd,Item item, Displayable dis,
			ActionForward forward, Hashtable psOfcfg) throws Exception {
		String searchType = (String)DataPool.getAttribute("type");
		
		Integer start = Integer.valueOf((String) psOfcfg.get("1")); 
		Integer num = Integer.valueOf((String) psOfcfg.get("2"));	
		// A negative configured start is clamped to 0, which gives the first page.
		if (start.intValue() < 0) {
			start = new Integer(0);
		}
		String keyword = (String) DataPool.getAttribute("promotionKeyword");  //获取餐馆名字关键词
		String mainArea = (String) DataPool.getAttribute("promotionMainArea");  //获取主要地区
		
		Hashtable ps=new Hashtable();
		ps.put("start",start);
		ps.put("num",num);		
		TextField keywordField=new TextField("","",100,TextField.ANY);
		TextField mainAreaField=new TextField("","",100,TextField.ANY);
		// A null stored string becomes "", so setString always receives text.
		keywordField.setString(keyword == null? "" : keyword);
		mainAreaField.setString(mainArea == null? "" : mainArea);
		ps.put("keyword",keywordField);		
		ps.put("mainArea",mainAreaField);		
		ps.put("type", searchType);
		// isFirst is false even when the configured start is 0.
		ps.put("isFirst",new Boolean(false));		
		kcmd.setParameters(ps);
		// foodType and area both go to the same search action.
		if (searchType.equals("foodType")){
			new SearchRestaurantAction().execute(kcmd, item, dis, forward, null);
		}else if (searchType.equals("area")){
			new SearchRestaurantAction().execute(kcmd, item, dis, forward, null);
		} else if (searchType.equals("BOOKMARK")){
			new ShowBookMark().execute(kcmd, item, dis, forward, null);
		}
	}
}

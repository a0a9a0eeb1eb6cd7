/*
 * Pages the restaurant list forward or back and runs again whichever search produced it. The new
 * start is computed from DataPool paging state with wraparound at both ends. The search parameters
 * are rebuilt: keyword and main area as TextFields, the search type, the point for coordinate
 * searches, and a first-page flag. Control then goes by the stored type: COORDINATE to
 * GotoNewList, MAPCLICK to GoListFromMap, BOOKMARK to ShowBookMark, and any other type to
 * SearchRestaurantAction.
 */
package actions.itemClickActions;

import actions.GotoNewList;
import actions.SearchRestaurantAction;
import actions.ShowBookMark;
import actions.mapActions.GoListFromMap;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

//餐馆列表翻页
public class PromotionItemClickAction implements Action {	
	public void execute(KCommand kcmd,Item item, Displayable dis,
			ActionForward forward, Hashtable psOfcfg ) throws Exception{
		// The stored type must not be null, because equals is called on it below.
		String searchType = (String)DataPool.getAttribute("type");
		int direct=Integer.valueOf((String)psOfcfg.get("1")).intValue();	
		Integer num =(Integer)DataPool.getAttribute("promotionNum");
		Integer total = (Integer)DataPool.getAttribute("total"); //获取总数
		int totalNum = total.intValue();	
		Integer start=(Integer)DataPool.getAttribute("promotionStart");
		// Stepping past the end wraps to the first page: with total 7, num 5 and start 5, a
		// forward step gives 10, which is at least 7, so start is 0.
		if((start.intValue()+direct*num.intValue())>=totalNum){			
			start=new Integer(0);
		}else if((start.intValue()<totalNum)||(start.intValue()>=0)){
			start=new Integer(start.intValue()+direct*num.intValue());
		}
		// Stepping back from the first page reaches the last page: with total 7 and num 5 the
		// remainder is 2, so start is 5; with total 10 the remainder is 0, so start is (2-1)*5=5.
		if(start.intValue()<0){
			if(totalNum%num.intValue()==0){
				start=new Integer((totalNum/num.intValue()-1)*num.intValue());
			}else{
				start=new Integer((totalNum/num.intValue())*num.intValue());
			}
		}		
		Object keywordObj=DataPool.getAttribute("promotionKeyword"); //获取餐馆名字关键词
		Object MainDistrictObj=DataPool.getAttribute("promotionMainArea");  //获取主要地区
		String keyword = keywordObj == null? "" : (String)keywordObj;
		String SubDistrict = MainDistrictObj == null? "" : (String)MainDistrictObj;
		Point point = null;
		// The point is read and passed on only for coordinate searches.
		if (searchType.equals("COORDINATE")){
			point = (Point)DataPool.getAttribute("point"); //获取位置信息
		}		
		
		Hashtable ps=new Hashtable();
		ps.put("start",start);
		ps.put("num",num);
		TextField keywordField=new TextField("","",100,TextField.ANY);
		TextField mainAreaField=new TextField("","",100,TextField.ANY);
		keywordField.setString(keyword);
		mainAreaField.setString(SubDistrict);
		ps.put("keyword",keywordField);
		ps.put("mainArea",mainAreaField);
		ps.put("type",searchType);
		if (searchType.equals("COORDINATE"))
			ps.put("point",point);		
		// isFirst is true whenever the result is start 0, including after a wrap from the end.
		if(start.intValue()==0){
			ps.put("isFirst",new Boolean(true));	
		}else{
			ps.put("isFirst",new Boolean(false));	
		}	
		kcmd.setParameters(ps);
		if (searchType.equals("COORDINATE")){
			// Only the coordinate search receives the parameter table as its configuration; the
			// other searches get null.
			new GotoNewList().execute(kcmd, item, dis, forward, ps);
		} else if (searchType.equals("MAPCLICK")){
			new GoListFromMap().execute(kcmd, item, dis, forward, null);
		} else if (searchType.equals("BOOKMARK")){
			new ShowBookMark().execute(kcmd, item, dis, forward, null);
		} else {
			new SearchRestaurantAction().execute(kcmd, item, dis, forward, null);
		}
	}
}

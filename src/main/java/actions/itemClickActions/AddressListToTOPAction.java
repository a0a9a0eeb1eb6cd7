/*
 * Jumps the restaurant list to a page fixed in the configuration and runs SelectRestaurant again.
 * The start and page size come from config keys "1" and "2". The stored keyword and main area are
 * put into new TextFields under "keyword" and "mainArea", and the stored promotion is added only
 * when one exists.
 */
package actions.itemClickActions;

import actions.SelectRestaurant;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import viewer.BranchListDetail;

//返回餐馆列表首页
public class AddressListToTOPAction implements Action{
	
	public void execute(KCommand kcmd,Item item, Displayable dis,
			ActionForward forward, Hashtable psOfcfg) throws Exception {		
		Integer start = Integer.valueOf((String) psOfcfg.get("1")); 
		Integer num = Integer.valueOf((String) psOfcfg.get("2"));	
		// A negative configured start is clamped to 0, which gives the first page.
		if (start.intValue() < 0) {
			start = new Integer(0);
		}		
		String keyword = (String) DataPool.getAttribute("promotionKeyword");  //获取餐馆名字关键词
		String MainDistrict = (String) DataPool.getAttribute("promotionMainArea");  //获取主要地区
				
		Hashtable ps=new Hashtable();
		ps.put("start",start);
		ps.put("num",num);		
		if (DataPool.getAttribute("promotion") != null) ps.put("promotion", DataPool.getAttribute("promotion"));//选中的餐馆编号
		TextField keywordField=new TextField("","",100,TextField.ANY);
		TextField mainAreaField=new TextField("","",100,TextField.ANY);
		// A null stored string becomes "", so setString always receives text.
		mainAreaField.setString(MainDistrict == null? "" : MainDistrict);		
		keywordField.setString(keyword == null? "" : keyword);
		ps.put("keyword",keywordField);		
		ps.put("mainArea",mainAreaField);
		kcmd.setParameters(ps);		
		// The screen beneath is popped from the shared stack only when leaving a branch-list
		// detail screen. Any other screen is passed on as it is.
		if (dis instanceof BranchListDetail) {  //分店列表按0：如同#和*，取出下层画面，当前页不入栈
			dis=(Displayable)((Stack)DataPool.getAttribute("SCREENSTACK")).pop();
		}
		new actions.SelectRestaurant().execute(kcmd, item, dis, forward, null);	
	}
}

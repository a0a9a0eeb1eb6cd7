/*
 * Opens branch selection for the first promotion in the current list. It looks up that promotion's
 * addresses with HSBCSearcher and puts them in the parameters under "addresses". It then records
 * index 0 as selected in DataPool and passes the original configuration table on to SelectBranch.
 */
package actions.itemClickActions;

import actions.SelectBranch;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;
import search.Promotion;

//查找列表中第一个优惠的分店地址并进入分店选择
public class GoMapFromListByKey implements Action{
	public void execute(KCommand kcmd,Item item, Displayable dis,
						ActionForward forward, Hashtable psOfcfg ) throws Exception{
		Promotion[] promotions=(Promotion[])DataPool.getAttribute("promotions");
		HSBCSearcher hsbcSe=new HSBCSearcher();		
		// Only promotions[0] is used, so the array stored under "promotions" needs at least one
		// entry.
		Address[] add=hsbcSe.searchAddressBypromotionId(promotions[0].getPromotionId());	
		Hashtable ps=new Hashtable();
		ps.put("addresses",add);
	    DataPool.setAttribute("selectedIndex",new Integer(0));
	    kcmd.setParameters(ps);   
		new SelectBranch().execute(kcmd, item, dis, forward, psOfcfg);		
	}
}

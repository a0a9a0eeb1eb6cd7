/*
 * Moves the branch-address list one page forward or back, wrapping around at both ends, and then
 * shows it again. It reads the total, the page size and the current start from DataPool and
 * computes the new start. It puts that start, the page size and the selected promotion into the
 * command's parameters, pops a screen from the shared stack and passes everything to
 * SelectRestaurant.
 */
package actions.itemClickActions;

import actions.SelectRestaurant;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

//地址列表翻页
public class AddressItemClickAction implements Action {
	public void execute(KCommand kcmd,Item item, Displayable dis,
			ActionForward forward, Hashtable psOfcfg ) throws Exception{
		Integer total =(Integer)DataPool.getAttribute("totalA");				
		int totalNum = total.intValue();		
		// Config key "1" gives the step direction; the new start is start plus direction times
		// page size.
		int direct=Integer.valueOf((String)psOfcfg.get("1")).intValue();	
		Integer num =(Integer)DataPool.getAttribute("addressNum");
		Integer start =(Integer)DataPool.getAttribute("addressStart");
		// Stepping past the end wraps to the first page: with total 12, num 5, start 10 and direct
		// 1, the sum is 15, which is at least 12, so start becomes 0.
		if((start.intValue()+direct*num.intValue())>=totalNum){			
			start=new Integer(0);
		}else if((start.intValue()<totalNum)||(start.intValue()>=0)){
			start=new Integer(start.intValue()+direct*num.intValue());
		}		
		// Stepping back from the first page wraps to the start of the last page: with total 12 and
		// num 5 the remainder is 2, so start is (12/5)*5=10; with total 10 the remainder is 0, so
		// start is (2-1)*5=5, which avoids an empty page.
		if(start.intValue()<0){
			if(totalNum%num.intValue()==0){
				start=new Integer((totalNum/num.intValue()-1)*num.intValue());
			}else{
				start=new Integer((totalNum/num.intValue())*num.intValue());
			}
		}		
		Hashtable ps=new Hashtable();
		ps.put("start",start);
		ps.put("num",num);			
		ps.put("promotion", DataPool.getAttribute("promotion"));
		kcmd.setParameters(ps);
		// Stack.pop throws if the shared screen stack is empty.
		dis=(Displayable)((Stack)DataPool.getAttribute("SCREENSTACK")).pop();				
		new SelectRestaurant().execute(kcmd, item,dis, forward, null);	
	}

}

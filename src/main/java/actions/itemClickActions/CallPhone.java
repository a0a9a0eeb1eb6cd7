/*
 * Dials the number stored under "phone" through a tel: platform request. The entry is removed
 * before dialling, so the next call needs a new number stored.
 */
package actions.itemClickActions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class CallPhone implements Action {
	
	public void execute(KCommand kcmd,Item item, Displayable dis,
			ActionForward forward, Hashtable psOfcfg ) throws Exception{
		String priPhone = (String)DataPool.getAttribute("phone");
		String areaCode = "";
		String phone = "";
		int locOfArea;
		int locOfAreaEnd;
		//如果电话号码带有括号内的区号，则去掉括号并加上"+"
		if ((locOfArea=priPhone.indexOf('('))!=-1 &&
				(locOfAreaEnd=priPhone.indexOf(')'))!=-1){
			// An area code in brackets becomes a plus prefix: "(12)3456" gives areaCode "+12" and
			// phone "3456".
			areaCode = "+"+priPhone.substring(locOfArea+1,locOfAreaEnd);
			phone = priPhone.substring(locOfAreaEnd+1);
		} else {
			// Without both brackets, the stored number is dialled unchanged.
			phone = priPhone;
		}
		DataPool.removeAttribute("phone");
		forward.getForward().platformRequest("tel:"+areaCode+phone);
	}

}

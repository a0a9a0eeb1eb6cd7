/*
 * Searches addresses by a main area name and a sub-district chosen in a ChoiceGroup, reading both
 * from the command's parameters. An empty result shows an info alert. Otherwise the addresses are
 * added to the command with the selection set to the first, and SelectBranch takes over.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;

/**
 * 通过次级地区名称查询
 *
 */
public class GoMapFromAreaList implements Action {
	public void execute(KCommand kcmd, Item item, Displayable dis, ActionForward forward,
			Hashtable parameters) throws Exception {
		MsgResource msgRes=MsgResource.getInstance();
		
		String keyword=this.checkOutKeyWord(kcmd);
		String mainArea=getMainAreaName(kcmd);
		
		Address[]addresses=new HSBCSearcher().searchAddressByDistrict(mainArea,keyword);
		
		DataPool.setAttribute("selectedIndex", new Integer(0));
		
		if(addresses.length==0){
			Alert alert=new Alert("",msgRes.getMsg("DISTRICTNOJETSO"),null,AlertType.INFO);
			// The alert closes itself after 2500 ms.
			alert.setTimeout(2500);
			forward.forward(alert,dis);
		}else{
			// These entries go into the command's own table, so SelectBranch receives them through
			// kcmd.
			kcmd.getParameters().put("addresses",addresses);
			kcmd.getParameters().put("selectedIndex",new Integer(0));
		
			System.out.println("mainArea:"+mainArea+":subDistrict:"+keyword);
			new SelectBranch().execute(kcmd, item, dis, forward, parameters);
		}
		
	}
	
	protected  String checkOutKeyWord(KCommand kcmd){
		// Precondition: "keyword" holds a ChoiceGroup with an entry selected; the text at that
		// index is the sub-district.
		ChoiceGroup cg=(ChoiceGroup)kcmd.getParameters().get("keyword");
		String keyword=cg.getString(cg.getSelectedIndex());
		return keyword;
	}
	/**
	 * 抽出主区域名称
	 * @param kcmd
	 * @return
	 */
	protected String getMainAreaName(KCommand kcmd){
		Hashtable parameters=kcmd.getParameters();
		// Returns null when the command has no "mainArea" entry.
		String keyWord=(String)parameters.get("mainArea");
		return keyWord;
	}
	
}

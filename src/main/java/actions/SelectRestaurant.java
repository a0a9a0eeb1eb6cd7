/*
 * Shows one page of at most three branch addresses for the promotion selected in the stored branch
 * list. It reads the page start from the command parameters and fetches the promotion's addresses,
 * limited to the stored address ids when present. It sorts them by distance from the stored
 * position, copies out the page slice and builds a BranchListDetail screen with paging labels and
 * commands. It writes the paging state to DataPool and pushes the current screen onto the screen
 * stack before forwarding.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;
import search.Promotion;

import util.SortUtil;

import viewer.BranchList;
import viewer.BranchListDetail;

//搜索的selectaction
public class SelectRestaurant implements Action{

	public void execute(KCommand kcmd, Item item, Displayable disp,
			ActionForward forward, Hashtable dynamicResultMap) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();		
		Hashtable ps = kcmd.getParameters();
		int start=0;

		// The "start" parameter must be present and an Integer, otherwise the cast or unboxing
		// throws.
		start=((Integer)ps.get("start")).intValue();

		// Page size is fixed here; any "num" value in the incoming parameters is not read.
		int num=3;
				

		BranchList branch = (BranchList)DataPool.getAttribute("branch");
		Promotion[] promotions = (Promotion[])DataPool.getAttribute("promotions");
		// The index selected in the branch list chooses the promotion from the stored array, so
		// the two must stay in step.
		Promotion pro = promotions[branch.getSelected()];
		
		
		//搜索Addresses
		System.gc();
		Address[] addresses = null;
		String[] ids = (String[])DataPool.getAttribute("addressids");
		// When an id list is stored, the search is restricted to those ids.
		if(ids!=null){
			addresses=new HSBCSearcher().searchAddressBypromotionId(pro.getPromotionId(),ids);
		}else{
			addresses=new HSBCSearcher().searchAddressBypromotionId(pro.getPromotionId());
		}
		// On an empty result, or a start past the end, the method returns without forwarding, so
		// the current screen stays.
		if (addresses==null || addresses.length==0) return;
		if (start>=addresses.length) return;
		Object lnObj = DataPool.getAttribute("ln");
		Object latObj= DataPool.getAttribute("lat");
		double ln=0;
		double lat=0;
		// Without a stored position both coordinates stay 0, and sorting measures distance from
		// (0,0).
		if(lnObj!=null&&latObj!=null){
			 ln = ((Double)lnObj).doubleValue();
			 lat= ((Double)latObj).doubleValue();
		}
		if (addresses.length>1 ){
			addresses=SortUtil.sortByDistance(addresses,ln, lat);
		}
		// Example: with 7 addresses, start 6 gives a slice of 1 and start 3 gives 3.
		int minLength=num>addresses.length-start?addresses.length-start:num;
		Address[] subAddresses=new Address[minLength];
		for(int i=0;i<minLength;i++){
			subAddresses[i]=addresses[i+start];
		}
		int totalSize=addresses.length;
		addresses=null;
		((Stack)DataPool.getAttribute("SCREENSTACK")).push(disp);		
		Object isFirstObj=ps.get("isFirst");
		if(isFirstObj==null){
			isFirstObj=new Boolean(false);
		}
		boolean isFirst=((Boolean)isFirstObj).booleanValue();
		String prePageLabel = msgRes.getMsg("PREPAGE1");
		String nextPageLabel =msgRes.getMsg("NEXTPAGE1");		
		// Example with 7 addresses: start 0 shows only the next label, start 6 only the previous
		// label, start 3 both; the first-page test runs last, so it wins when both apply.
		if (totalSize<=num){
							
			prePageLabel = msgRes.getMsg("ONEPAGE");
			nextPageLabel = "";
			
		}else{
			if(start+num>=totalSize){
				prePageLabel = msgRes.getMsg("PREPAGE1");
				nextPageLabel = "";
			}
			if(isFirst||start==0){
				nextPageLabel  = msgRes.getMsg("NEXTPAGE1");					
				prePageLabel ="";
			}
		}
		
		Font font = Font.getDefaultFont();
		// ARGB values: opaque black text, white background and dark red selection.
		int fontColor =0xff000000;
		int bgColor =0xffffffff;
		int selectedBGColor =0xff960606;
		BranchListDetail branchDetail = new BranchListDetail(pro,subAddresses,"ADDRESSLIST",font,prePageLabel,nextPageLabel,fontColor, bgColor, selectedBGColor);
		DataPool.setAttribute("branchDetail",branchDetail);			
		
		Hashtable psOfDetail=new Hashtable();
		psOfDetail.put("promotion",pro);
		psOfDetail.put("addresses", subAddresses);
		// The OK and favourite commands share one table holding the promotion and the current page
		// slice.
		branchDetail.addCommand(new KCommand(msgRes.getMsg("OK"), KCommand.ITEM, 10, "JumpAction", psOfDetail));
		branchDetail.addCommand(new KCommand(msgRes.getMsg("ADDTOFAVOR"),KCommand.ITEM,20,"AddToBookMark",psOfDetail));	
		DataPool.setAttribute("addressStart",new Integer(start));
		DataPool.setAttribute("addressNum",new Integer(num));
		DataPool.setAttribute("promotion",pro);
		DataPool.setAttribute("totalA",new Integer(totalSize));
		// Offered only while addresses remain, e.g. start 3 of 7 leads to start 6.
		if(start+num<totalSize){
			//next page address
			Hashtable nextPagePs=new Hashtable();
			nextPagePs.put("start",new Integer(start+num));
			nextPagePs.put("num",new Integer(num));
			nextPagePs.put("promotion",pro);
			branchDetail.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE"),KCommand.ITEM,20,"SelectRestaurant",nextPagePs));
		}
		// Offered only from the second page on, e.g. start 3 leads back to 0.
		if(start-num>=0){					
				Hashtable prePagePs=new Hashtable();
				prePagePs.put("start",new Integer(start-num));
				prePagePs.put("num",new Integer(num));
				prePagePs.put("promotion",pro);
				branchDetail.addCommand(new KCommand(msgRes.getMsg("PREPAGE"),KCommand.ITEM,30,"SelectRestaurant1",prePagePs));
		}										
		Hashtable psOfBookMark=new Hashtable();
		psOfBookMark.put("promotion",pro);
		
		branchDetail.addCommand(new KCommand(msgRes.getMsg("MAINMENU"),KCommand.ITEM,15,"BackToIndexPage",null));
		branchDetail.addCommand(new KCommand(msgRes.getMsg("BACK"), KCommand.BACK, 10, "BACK", null));
		branchDetail.addCommand(new KCommand(msgRes.getMsg("HELP"), KCommand.BACK, 50, "HelpOfDetail", null));
		
		branchDetail.setCommandListener(ActionController.getInstance());
		forward.forward(branchDetail);	
		System.gc();
	}

}

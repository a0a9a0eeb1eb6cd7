/*
 * Lists restaurants near the current centre of the map, five per page by default, with paging
 * commands that come back to this action. It reads the centre from the current area's "mapL3"
 * canvas, clears earlier query state in DataPool and trims the shared screen stack. It then
 * searches promotions by coordinates and removes duplicates. Paging state is stored under the keys
 * that PromotionItemClickAction reads, with the type MAPCLICK. Finally it builds a BranchList of
 * the current slice with page labels and commands and shows it. A null search result shows a timed
 * alert instead.
 */
package actions.mapActions;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;

import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.HSBCSearcher;
import search.Promotion;

import viewer.BranchList;

//显示地图当前位置附近的餐馆列表
public class GoListFromMap extends MapClick {
	public void execute(KCommand kcmd,Item item, Displayable dis,
					ActionForward forward, Hashtable psOfcfg ) throws Exception{
		try{
			MsgResource msgRes=MsgResource.getInstance();
			String area = (String)DataPool.getAttribute("currentArea");	
			// The canvas key is the current area name followed by "mapL3". A missing canvas raises
			// a NullPointerException, which the handler at the end wraps.
			MapCanvas mc=(MapCanvas)(DataPool.getAttribute(area+"mapL3"));			
			
			Hashtable ps = kcmd.getParameters();
			double ln = mc.getCurrentLn();
			double lat = mc.getCurrentLat();
			DataPool.removeAttribute("promotion");  //清空之前的查询参数
			DataPool.removeAttribute("keyword");
			DataPool.removeAttribute("promotionNum");
			DataPool.removeAttribute("addressNum");
			DataPool.removeAttribute("promotions");
			
			Stack stack=(Stack)DataPool.getAttribute("SCREENSTACK");			
			// Keeps only the bottom screen: a stack [A,B,C] becomes [A]. An empty stack is left as
			// it is.
			if(stack.size()!=0){
				Object obj=stack.firstElement();
				stack.removeAllElements();
				stack.addElement(obj);
			}
			Promotion[] pros =new HSBCSearcher().searchPromotionByCoordinates(ln,lat);
			if(pros==null){
				javax.microedition.lcdui.Alert alert=new  javax.microedition.lcdui.Alert("",msgRes.getMsg("DISTRICTNOJETSO"), null, javax.microedition.lcdui.AlertType.INFO);
				alert.setTimeout(1500);
				// The alert stays for 1500 ms and then returns to the screen that was showing.
				forward.forward(alert, dis);
				return;
			}
			pros=new HSBCSearcher().distinctPromotion(pros);						
			
			int totalSize= pros.length;
			int start=0;
			int num=5;	
			// Values from a paging command's parameters replace the defaults, and a supplied
			// MapPros array replaces the fresh search result.
			if(ps!=null){
				if(ps.containsKey("start")){
					start=(Integer)ps.get("start");
				}	
				if(ps.containsKey("num")){
					num=(Integer)ps.get("num");
				}	
				if(ps.containsKey("MapPros")){
					pros=(Promotion[])ps.get("MapPros");
				}
			}			
			DataPool.setAttribute("ln",new Double(ln));
			DataPool.setAttribute("lat",new Double(lat));
			DataPool.setAttribute("MapPros",pros);			
			// For an empty result, the coordinates and results are stored, but no list is shown.
			if((pros==null)||(pros.length==0))return;
			DataPool.setAttribute("promotionStart",new Integer(start));
			DataPool.setAttribute("promotionNum",new Integer(num));
			DataPool.setAttribute("type", "MAPCLICK");
			DataPool.setAttribute("total",new Integer(totalSize));
			// The slice is the page size cut at the end: with 12 results, num 5 and start 10,
			// subNum is min(5, 2) = 2.
			int subNum = num < pros.length-start ? num : pros.length-start;
			Promotion[] subPros = new Promotion[subNum];
			for (int i = 0; i < subNum; i++){
				subPros[i] = pros[i+start];
			}
			String prePageLabel=msgRes.getMsg("PREPAGE1");
			String nextPageLabel=msgRes.getMsg("NEXTPAGE1");
			// A single page shows only ONEPAGE. On the last page only the previous label remains,
			// and on the first page only the next label: with total 12 and num 5, start 10 gives
			// previous only and start 0 gives next only.
			if(totalSize<=num){
				prePageLabel=msgRes.getMsg("ONEPAGE");
				nextPageLabel="";
			}else{
				if(start+num>=totalSize){
					prePageLabel=msgRes.getMsg("PREPAGE1");
					nextPageLabel="";
				}
				if(start==0){
					nextPageLabel=msgRes.getMsg("NEXTPAGE1");
					prePageLabel="";
				}
			}
			Font font=Font.getDefaultFont();
			int fontColor=0xff000000;
			int bgColor=0xffffffff;
			int selectedBGColor=0xff960606;				
			BranchList branch=new BranchList(subPros,"PROMOTIONLIST",font,prePageLabel,nextPageLabel,fontColor,bgColor,selectedBGColor);
			DataPool.setAttribute("branch",branch);
			DataPool.setAttribute("promotions",subPros);
			Hashtable parameters=new Hashtable();
			// SELECT carries start 0 and the current page size.
			parameters.put("start",new Integer(0));
			parameters.put("num",new Integer(num));
			branch.addCommand(new KCommand(msgRes.getMsg("SELECT"),
					Command.ITEM, 10, "SelectRestaurant",parameters));
			// Next page is offered only while results remain: with start 5, num 5 and total 12, 10
			// is less than 12, so the next page starts at 10.
			if (start+num<totalSize){
				Hashtable nextPagePs=new Hashtable();
				nextPagePs.put("start",new Integer(start+num));
				nextPagePs.put("num",new Integer(num));				
				branch.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE"),
						Command.ITEM, 10, "GoListFromMap",nextPagePs));
			}			
			// Previous page is offered only when start is at least num, so it never goes below 0.
			if (start-num>=0){
				Hashtable prePagePs=new Hashtable();
				prePagePs.put("start",new Integer(start-num));
				prePagePs.put("num",new Integer(num));
				branch.addCommand(new KCommand(msgRes.getMsg("PREPAGE"),
						Command.ITEM, 10, "GoListFromMap1",prePagePs));
			}						
			branch.addCommand(new KCommand(msgRes.getMsg("MAINMENU"),
					Command.ITEM, 40, "BackToIndexPage",null));
			branch.addCommand(new KCommand(msgRes.getMsg("BACK"),
					Command.BACK, 10, "BackToMap",null));
			branch.addCommand(new KCommand(msgRes.getMsg("HELP"), Command.ITEM,
					50, "HelpOfList", null));	
			branch.setCommandListener(ActionController.getInstance());
			forward.forward(branch);	
			System.gc();
		}catch(NullPointerException ne){
			// A NullPointerException is rethrown as an Exception that names this method and
			// carries its text. Other exceptions propagate unchanged.
			throw new Exception("GoListFromMap.execute()\n"+ne.toString()+"\n"+ne.getMessage()+"\n");
		}
	}
}

/*
 * Repeats the address lookup, distance sort and paging of the other address action, but builds a
 * Form instead of a list screen. The form holds a hint image chosen by page position, a header
 * item for the promotion, then a phone row and an address row for each address on the page. The
 * promotion comes from the selection of the screen that raised the command. Paging state goes to
 * DataPool, the current screen is pushed onto the screen stack, and the next and previous commands
 * both target SelectRestaurant with a new start.
 */
package actions;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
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

import viewer.BranchItem;
import viewer.BranchItemDetail;
import viewer.BranchList;

//搜索的selectaction
public class SelectRestaurant1 implements Action{

	public void execute(KCommand kcmd, Item item, Displayable disp,
			ActionForward forward, Hashtable dynamicResultMap) throws Exception {
		
		MsgResource msgRes = MsgResource.getInstance();		
		Hashtable ps = kcmd.getParameters();
		int start=0;

		start=((Integer)ps.get("start")).intValue();

		int num=3;
				

		// The calling screen must be a BranchList; its selected index picks the promotion.
		BranchList branch = (BranchList)disp;
		Promotion[] promotions = (Promotion[])DataPool.getAttribute("promotions");
		Promotion pro = promotions[branch.getSelected()];
		
		
		//搜索Addresses
		System.gc();
		System.out.println("Sort resdsfds");
		Address[] addresses = null;
		String[] ids = (String[])DataPool.getAttribute("addressids");
		if(ids!=null){
			addresses=new HSBCSearcher().searchAddressBypromotionId(pro.getPromotionId(),ids);
		}else{
			addresses=new HSBCSearcher().searchAddressBypromotionId(pro.getPromotionId());
		}
		if (addresses==null || addresses.length==0) return;
		// When nothing is found or start is past the end, no form is built and no screen is
		// pushed.
		if (start>=addresses.length) return;
		Object lnObj = DataPool.getAttribute("ln");
		Object latObj= DataPool.getAttribute("lat");
		double ln=0;
		double lat=0;
		if(lnObj!=null&&latObj!=null){
			 ln = ((Double)lnObj).doubleValue();
			 lat= ((Double)latObj).doubleValue();
		}
		if (addresses.length>1 ){
			addresses=SortUtil.sortByDistance(addresses,ln, lat);
		}
		// Same slice rule: 7 addresses with start 6 leave a single address on the page.
		int minLength=num>addresses.length-start?addresses.length-start:num;
		Address[] subAddresses=new Address[minLength];
		for(int i=0;i<minLength;i++){
			subAddresses[i]=addresses[i+start];
		}
		int totalSize=addresses.length;
		addresses=null;
		((Stack)DataPool.getAttribute("SCREENSTACK")).push(disp);	
		
		Image logo = Image.createImage("/restaurant1.gif");
		Object isFirstObj=ps.get("isFirst");
		if(isFirstObj==null){
			isFirstObj=new Boolean(false);
		}
		boolean isFirst=((Boolean)isFirstObj).booleanValue();
		Image phoneLogo=null;
		Image addressLogo=null;		
		// The phone and address icons are needed for every row, so a load failure is rethrown as a
		// RuntimeException and stops the action.
		try {
			phoneLogo = Image.createImage(getClass().getResourceAsStream("/phone.png"));
			addressLogo=Image.createImage(getClass().getResourceAsStream("/address.png"));
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
		Form form=new Form(null);
		//add a top image
		Image image=null;
		// The default hint suits a middle page. It is replaced for a single page, then for the
		// last page, and finally for the first page, so with 7 addresses start 0 gets the
		// next-only hint.
		image = 	DataLoader.getInstance().loadImage("/HSBCIMAGES/tips1.img");
		if (totalSize<=num){
			image = 	DataLoader.getInstance().loadImage("/HSBCIMAGES/alltips1.img");		
		}else{
			if(start+num>=totalSize){
				image = 	DataLoader.getInstance().loadImage("/HSBCIMAGES/pretips1.img");			
			}
			if(isFirst||start==0){
				image = 	DataLoader.getInstance().loadImage("/HSBCIMAGES/nexttips1.img");		
			}		
		}		
		form.append(image);
		
		// A small monospace font is shared by the header and every row.
		Font font =	Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		// The header shows the promotion's restaurant name and brief description.
		Item item2=new BranchItemDetail("", "ADDRESSLIST", logo, pro.getRestaurantName(),pro.getBriefDesc(),font,0xffffffff, 0xff960606, 0xfffa757c, 8, 6,true);
		// This table passes the promotion to the header's commands.
		Hashtable psOfDetail=new Hashtable();
		psOfDetail.put("promotion",pro);	
		item2.setDefaultCommand(new KCommand(msgRes.getMsg("ADDTOFAVOR"),KCommand.ITEM,20,"AddToBookMark",psOfDetail));
		item2.setDefaultCommand(new KCommand(msgRes.getMsg("DETAILS"), KCommand.ITEM, 10, "PromotionDetail", psOfDetail));
		item2.setItemCommandListener(ActionController.getInstance());
		form.append(item2);
		
		// The colour flips once per address, so both rows of an address share a colour, starting
		// with pink and then white.
		boolean isOdd=false;	
		// The bound on num repeats the slice limit, since the slice is never longer than num.
		for(int i=0;i<subAddresses.length&&i<num;i++){
			int color= isOdd?0xffffffff:0xfff1d4d9;
			isOdd=!isOdd;
			Item item3 = new BranchItem("","ADDRESSLIST",phoneLogo,subAddresses[i].getPhone(),null,font,0xff000000,color,0xfffa757c,5,0xffffffff,false);
			item3.setDefaultCommand(new KCommand(msgRes.getMsg("DIAL"), KCommand.ITEM, 10, "CallPhone", null));
			item3.setItemCommandListener(ActionController.getInstance());
			form.append(item3);
			item3 = new BranchItem("","ADDRESSLIST",addressLogo,subAddresses[i].getAddress(),null,font,0xff000000,color,0xfffa757c,5,0xffffffff,true);
			// Selecting an address passes the whole page slice plus its position, e.g. the second
			// row sends index 1 to SelectBranch.
			Hashtable address=new Hashtable();
			address.put("addresses",subAddresses);
			address.put("selectedIndex",new Integer(i));
			item3.setDefaultCommand(new KCommand(msgRes.getMsg("SELECT"), KCommand.ITEM, 10, "SelectBranch", address));
			item3.setItemCommandListener(ActionController.getInstance());
			form.append(item3);
			
		}
		
		
				
		// Other actions read these values to rebuild or page the same list.
		DataPool.setAttribute("addressStart",new Integer(start));
		DataPool.setAttribute("addressNum",new Integer(num));
		DataPool.setAttribute("promotion",pro);
		DataPool.setAttribute("totalA",new Integer(totalSize));
		// Example with 7 addresses and start 3: next goes to start 6 and previous to start 0.
		if(start+num<totalSize){
			//next page address
			Hashtable nextPagePs=new Hashtable();
			nextPagePs.put("start",new Integer(start+num));
			nextPagePs.put("num",new Integer(num));
			nextPagePs.put("promotion",pro);
			form.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE"),KCommand.ITEM,20,"SelectRestaurant",nextPagePs));
		}
		if(start-num>=0){					
				Hashtable prePagePs=new Hashtable();
				prePagePs.put("start",new Integer(start-num));
				prePagePs.put("num",new Integer(num));
				prePagePs.put("promotion",pro);
				form.addCommand(new KCommand(msgRes.getMsg("PREPAGE"),KCommand.ITEM,30,"SelectRestaurant",prePagePs));
		}										
		Hashtable psOfBookMark=new Hashtable();
		psOfBookMark.put("promotion",pro);
		
		form.addCommand(new KCommand(msgRes.getMsg("MAINMENU"),KCommand.ITEM,15,"BackToIndexPage",null));
		form.addCommand(new KCommand(msgRes.getMsg("BACK"), KCommand.BACK, 10, "BACK", null));
		form.addCommand(new KCommand(msgRes.getMsg("HELP"), KCommand.BACK, 50, "HelpOfDetail", null));
		
		// The controller handles all form commands, which are dispatched by the action names set
		// above.
		form.setCommandListener(ActionController.getInstance());
		forward.forward(form);	
		System.gc();
	}
	

}

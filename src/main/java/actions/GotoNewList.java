/*
 * Shows one page of promotions found near a point as a BranchList. Paging values (start, page
 * size, point) come from the command's parameters, and they are written to the DataPool together
 * with the total. Each page adds next and previous commands whose parameters hold the neighbouring
 * start offsets for GotoNewList and GotoNewList1. createList builds a Form that lists one page of
 * promotions.
 */
package actions;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.HSBCSearcher;
import search.Promotion;

import viewer.BranchItem;
import viewer.BranchList;

/**
 * 转到下一页
 *
 */
public class GotoNewList implements Action {
	public void execute(KCommand kcmd, Item item, Displayable dis, ActionForward forward,
			Hashtable psOfcfg) throws Exception {
		Stack stack=(Stack)DataPool.getAttribute("SCREENSTACK");
		// Pops one entry only when more than one is on the stack, so the bottom screen is never
		// removed.
		if(stack.size()>1)
			stack.pop();
		MsgResource msgRes=MsgResource.getInstance();
		int start=0;
		int num=5;
		Hashtable ps = kcmd.getParameters();
		Object startObj=ps.get("start");
		Object numObj=ps.get("num");
		Object isFirstObj=ps.get("isFirst");
		// Missing values default to start 0, a page size of 5 and isFirst false.
		if(startObj==null)
			startObj=new Integer(0);
		if(numObj==null)
			numObj=new Integer(5);
		if(isFirstObj==null)
			isFirstObj=new Boolean(false);
		start=((Integer)startObj).intValue();
		num=((Integer)numObj).intValue();
		boolean isFirst=((Boolean)isFirstObj).booleanValue();
		// "point" is required: a missing point fails at p.getLn().
		Point p=(Point)ps.get("point");
		double ln=(p.getLn());
		double lat=(p.getLat());
		// Promotions are fetched again from the coordinates on every page.
		Promotion[] promotions = new HSBCSearcher().searchPromotionByCoordinates(ln,lat);

		// Page size is the smaller of num and the results left after start: with 12 results, start
		// 10 and num 5 it is 2, which copies entries 10 and 11.
		int subNum=(num<promotions.length-start)?num:(promotions.length-start);
		Promotion[]subPros=new Promotion[subNum];
		for(int i=0;i<subNum;i++){
			subPros[i]=promotions[i+start];
		}
		int promotionsNum=promotions.length;
		DataPool.setAttribute("promotionStart",new Integer(start));
		DataPool.setAttribute("promotionNum",new Integer(num));
		DataPool.setAttribute("point", p);
		DataPool.setAttribute("type", "COORDINATE");
		DataPool.setAttribute("total", new Integer(promotions.length));
		
		String prePageLabel=msgRes.getMsg("PREPAGE1");
		String nextPageLabel=msgRes.getMsg("NEXTPAGE1");
		// With 12 results and num 5, start 0 gives a next label and no previous label, start 5
		// keeps both defaults, and start 10 gives a previous label only. Five or fewer results
		// give the one-page label. isFirst forces the first-page labels at any start.
		if(promotionsNum<=num){
			prePageLabel=msgRes.getMsg("ONEPAGE");
			nextPageLabel="";
		}else{
			if(start+num>=promotionsNum){
				prePageLabel=msgRes.getMsg("PREPAGE1");
				nextPageLabel="";
			}
			if(isFirst==true||start==0){
				nextPageLabel=msgRes.getMsg("NEXTPAGE1");
				prePageLabel="";
			}
		}
		Font font=Font.getDefaultFont();
		// Colors are opaque ARGB: black text, white background, dark red selection.
		int fontColor=0XFF000000;
		int bgColor=0XFFFFFFFF;
		int selectedBGColor=0XFF960606;
		BranchList branch=new BranchList(subPros,"PROMOTIONLIST",font,prePageLabel,nextPageLabel,fontColor,bgColor,selectedBGColor);
		DataPool.setAttribute("branch", branch);
		DataPool.setAttribute("promotions", subPros);
		Hashtable parameters = new Hashtable();
		parameters.put("start",new Integer(0));
		parameters.put("num",new Integer(num));
		// A next command appears only when results remain past this page. With start 5 and num 5
		// it carries start 10, and the previous command carries start 0.
		if(start+num<promotionsNum){
			Hashtable nextPagePs = new Hashtable();
			nextPagePs.put("promotions", promotions);
			nextPagePs.put("start", new Integer(start+num));
			nextPagePs.put("num", new Integer(num));
			nextPagePs.put("point", ps.get("point"));
			nextPagePs.put("isFirst",new Boolean(false));
			branch.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE"),Command.ITEM,20,"GotoNewList", nextPagePs));
		}
		if(start-num>=0){
			Hashtable prePagePs = new Hashtable();
			prePagePs.put("promotions", promotions);
			prePagePs.put("start", new Integer(start-num));
			prePagePs.put("num", new Integer(num));
			prePagePs.put("point", ps.get("point"));
			prePagePs.put("isFirst",new Boolean(false));
			branch.addCommand(new KCommand(msgRes.getMsg("PREPAGE"),Command.ITEM,20,"GotoNewList1", prePagePs));	
		}
		branch.addCommand(new KCommand(msgRes.getMsg("SELECT"),Command.OK,5,"SelectRestaurant", parameters));
		branch.addCommand(new KCommand(msgRes.getMsg("CLOSEJETSOALERT"),Command.ITEM,25,"ClosePromt", null));
		branch.addCommand(new KCommand(msgRes.getMsg("BACK"),Command.BACK,10,"BACK", null));
		branch.addCommand(new KCommand(msgRes.getMsg("MAINMENU"),Command.ITEM,30,"BackToIndexPage",null));
		branch.setCommandListener(ActionController.getInstance());
		forward.forward(branch);
	}
	
	/**
	 * Builds a Form with two header images and then one BranchItem per promotion, from start up to
	 * start+num or the end of the array. Rows alternate pink and white, starting with pink. Each
	 * item's default command runs SelectRestaurant with its promotion. That array slot is then set
	 * to null, so the caller's array loses those entries.
	 */
	protected Form createList(Promotion[] promotions,int start,int num,int totalSize) throws IOException{
		MsgResource msgRes=MsgResource.getInstance();
		Image banner = DataLoader.getInstance().loadImage("/HSBCIMAGES/hsbclogo.img");
		Form form=new Form(null);
		Item bannerItem=new ImageItem("", banner,Item.LAYOUT_DEFAULT,null);
		banner=null;
		Image search1=DataLoader.getInstance().loadImage("/HSBCIMAGES/search1.png");
		Image search11=DataLoader.getInstance().loadImage("/HSBCIMAGES/search2.png");
		Item search1Item=new ImageItem("", search11,Item.LAYOUT_DEFAULT,null);
		form.append(search1Item);
		String str = msgRes.getMsg("TIPS");	
		Item TipsItem = new ImageItem(str, search1,Item.LAYOUT_DEFAULT,null);
		form.append(TipsItem);
		boolean isOdd = false;
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		for(int i =start;i<promotions.length&&i<start+num;i++){
			int color = (isOdd== true)? 0xFFFFFFFF:0xFFF1D4D9;
			isOdd = !isOdd;
			Image logo = Image.createImage("/restaurant1.gif");
			Item item = new BranchItem("","PROMOTIONLIST",logo,promotions[i].getRestaurantName(),promotions[i].getBriefDesc(),font,0xFF000000,color,0xFFFA757C,5,3,true);
			form.append(item);
			Hashtable parameters = new Hashtable();
			parameters.put("promotion",promotions[i]);
			parameters.put("start",new Integer(0));
			parameters.put("num",new Integer(num));
			item.setDefaultCommand(new KCommand(msgRes.getMsg("SELECT"),Command.ITEM,10,"SelectRestaurant", parameters));
			item.setItemCommandListener(ActionController.getInstance());
			item = null;
			logo = null;
			promotions[i]=null;
		}
		form.setCommandListener(ActionController.getInstance());
		return form;
	}
	
}

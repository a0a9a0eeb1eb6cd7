/*
 * Shows one page of saved bookmark records as a BranchList. execute reads start and num from the
 * command parameters (defaults 0 and 5), stores them in DataPool, loads every record from a store
 * chosen by language, copies the requested slice and attaches select, delete, clear, paging and
 * main-menu commands. Paging commands carry the new start value back into ShowBookMark or
 * ShowBookMark1. RetSetRecord separately rewrites the stored "system" settings record with its
 * last field set to "N" and republishes the settings array in DataPool.
 */
package actions;

import actions.settings.Setting;
import actions.settings.SettingByRMS;

import com.quanotec.javamap.util.DataPool;

import entry.TestMIDlet;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Promotion;
import search.PromotionHomeByRMS;

import util.FindFilter;

import viewer.BranchList;

public class ShowBookMark implements Action {
	@SuppressWarnings("unchecked")
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		MsgResource msgRes=MsgResource.getInstance();
		int start=0;
		int num=5;
		Hashtable ps=cmd.getParameters();
		Object startObj=ps.get("start");
		Object numObj=ps.get("num");
		//控制分页
		if(startObj==null)
			startObj=new Integer(0);
		if(numObj==null)
			numObj=new Integer(5);
		start=((Integer)startObj).intValue();
		num=((Integer)numObj).intValue();
		//将分页数存入数据池中
		DataPool.setAttribute("promotionStart",new Integer(start));
		DataPool.setAttribute("promotionNum",new Integer(num));
		DataPool.setAttribute("type", "BOOKMARK");
		Stack preScreens=(Stack)DataPool.getAttribute("SCREENSTACK");
		preScreens.push(dis);
		
		Object isResetObj=ps.get("isReset");
		Object isNextObj=ps.get("isNext");
		//表明是否重置记录
		if(isResetObj==null)
			isResetObj=new Boolean(true);
		if(isNextObj==null)
			isNextObj=new Boolean(true);
		//标记是否为返回第一页
		Object isFirstObj=ps.get("isFirst");
		if(isFirstObj==null)
			isFirstObj=new Boolean(true);
		
		boolean isFirst=((Boolean)isFirstObj).booleanValue();
		boolean isNext=((Boolean)isNextObj).booleanValue();
		if(forward.getForward() instanceof TestMIDlet)
			((TestMIDlet)forward.getForward()).setSetting();
		//获取收藏夹的结果集
		PromotionHomeByRMS home=PromotionHomeByRMS.getInstance();
		// When LANG equals "English" the store is "BookMark", otherwise "BookMark_En".
		if(msgRes.getMsg("LANG").equals("English"))
			home.setRecordStoreName("BookMark");
		else
			home.setRecordStoreName("BookMark_En");
		Promotion[] promotions=home.checkOutBookMark1();
		//检査参数
		int subNum=0;
		// subNum is the smaller of num and the records left after start; with 12 records, start 10
		// and num 5 it is 2, copying records 10 and 11.
		if(num<promotions.length-start)
			subNum=num;
		else
			subNum=promotions.length-start;
		Promotion[] subPros=new Promotion[subNum];
		for(int i=0;i<subNum;i++){
			subPros[i]=promotions[i+start];
		}
		System.out.println("start:"+start+" num:"+num);
		// With no records an info alert shows for 3500 ms and then returns to the calling screen.
		if(promotions==null || promotions.length==0){
			Alert alert=new Alert("",msgRes.getMsg("NOFAVOR"),null,AlertType.INFO);
			alert.setTimeout(3500);
			forward.forward(alert,dis);
		}else{
			//检査上一页和下一页的情况
			String prePageLabel = msgRes.getMsg("PREPAGE1");
			String nextPageLabel = msgRes.getMsg("NEXTPAGE1");
			
			// One-page label when everything fits; on the last page only the previous label, on
			// the first page only the next label, and a middle page keeps both.
			if(promotions.length<=num){
				prePageLabel=msgRes.getMsg("ONEPAGE");
				nextPageLabel="";
			}else{
				if(start+num>=promotions.length){
					prePageLabel=msgRes.getMsg("PREPAGE1");
					nextPageLabel="";
				}
				if(start==0){
					nextPageLabel=msgRes.getMsg("NEXTPAGE1");
					prePageLabel="";
				}
			}
			Font font=Font.getDefaultFont();
			int fontColor = 0xff000000;
			int bgColor = 0xffffffff;
			int selectedBGColor =0xff960606;
			
			BranchList branch =new BranchList(subPros,"ShowBookMark",font,prePageLabel,nextPageLabel,fontColor,bgColor,selectedBGColor);
			//结果集存入数据池
			DataPool.setAttribute("branch",branch);
			DataPool.setAttribute("promotions", subPros);
			DataPool.setAttribute("total",new Integer(promotions.length));
			Hashtable hashtable=new Hashtable();
			hashtable.put("promotions",subPros);
			// Record actions receive only the current page slice, with start reset to 0.
			hashtable.put("start", new Integer(0));
			hashtable.put("num", new Integer(num));
			branch.addCommand(new KCommand(msgRes.getMsg("SELECT"), Command.ITEM,10,"SelectRestaurant",hashtable));
			branch.addCommand(new KCommand(msgRes.getMsg("DELRECORD"), Command.ITEM, 40, "DelBookMark",hashtable));
			branch.addCommand(new KCommand(msgRes.getMsg("CLEARRECORD"), Command.ITEM, 50, "IsClearBookMark",hashtable));
			
			// Next page only while records remain past this page, e.g. start 5, num 5 and 12
			// records gives next start 10; previous only when start-num is not negative.
			if(start+num<promotions.length){
				Hashtable nextPagePs=new Hashtable();
				nextPagePs.put("start", new Integer(start+num));
				nextPagePs.put("num", new Integer(num));
				branch.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE"), Command.ITEM,10,"ShowBookMark",nextPagePs));
			}
			if(start-num>=0){
				Hashtable prePagePs=new Hashtable();
				prePagePs.put("start", new Integer(start-num));
				prePagePs.put("num", new Integer(num));
				branch.addCommand(new KCommand(msgRes.getMsg("PREPAGE"), Command.ITEM,10,"ShowBookMark1",prePagePs));
			}
			
			branch.addCommand(new KCommand(msgRes.getMsg("MAINMENU"), Command.BACK,20, "BackToIndexPage",null));
			branch.setCommandListener(ActionController.getInstance());
			forward.forward(branch);
		}
	}
	
	/**
	 * Finds records matching "system" with FindFilter, deserializes the first, and writes a new
	 * Setting with the same fields except the last, set to "N", back at the same record id; the
	 * store is closed and reopened between read and write. Afterwards the "settings" attribute is
	 * replaced with a fresh checkSetting result.
	 */
	public void RetSetRecord() throws Exception{
		RecordStore rs=null;
		Setting setting=new Setting();
		SettingByRMS s=SettingByRMS.getInstance();
		rs=s.openRecordStore();
		RecordFilter rf=new FindFilter("system");
		RecordEnumeration re=null;
		try {
			re=rs.enumerateRecords(rf,null,false);
		} catch (Exception e) {}
		
		try {
		if(re.numRecords()>0){
			setting=null;
			int recordId=re.nextRecordId();
			byte[] rec=rs.getRecord(recordId);
			setting=Setting.deserialize(rec);
			s.closeRecordStore(rs);
			rs=s.openRecordStore();
			Setting settings = new Setting("system",setting.getAutoJetso(),setting.getAutoRunHSBC(),setting.getIsVibrationAlert(),setting.getIsSoundAlert(),setting.getDefaultLang(),"N");
			rec=settings.serialize();
			rs.setRecord(recordId,rec,0,rec.length);
		}
		} finally {
		re.destroy();
		s.closeRecordStore(rs);
		}
		DataPool.removeAttribute("settings");
		Setting[] settingArray=s.checkSetting();
		DataPool.setAttribute("settings",settingArray);
	}
}

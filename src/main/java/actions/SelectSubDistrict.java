/*
 * Builds the sub-district picker screen for an area chosen on an AreaList page. execute maps the
 * page's map name to a display name and sets the areaNo field through District. subDistrict1 then
 * reads that area's dot-separated sub-district list from a per-language property file and splits
 * it into choice entries. The form offers a popup of those entries plus map-view and list-view
 * items whose commands all share one parameter table, so the next action reads the live popup
 * selection. District must run before subDistrict1 because the area number reaches it only through
 * the areaNo field.
 */
package actions;

import com.quanotec.javamap.util.Configuration;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import viewer.AreaList;

public class SelectSubDistrict implements Action {
	/**
	 * Area number written by District and read by execute when it calls subDistrict1; a keyword
	 * District does not recognise leaves the earlier value in place.
	 */
	private String areaNo="";
	@SuppressWarnings("unchecked")
	public void execute(KCommand cmd, Item item, Displayable display,
			ActionForward forward, Hashtable parameters) throws Exception {
		((Stack)DataPool.getAttribute("SCREENSTACK")).push(display);
		MsgResource msgRes=MsgResource.getInstance();
		String areaName="";
		String lang="CN";
		// When the LANG message equals "English" lang becomes "CN", otherwise "EN"; that value
		// picks the property files, image folder and font size used below.
		if(msgRes.getMsg("LANG").equals("English"))
			lang="CN";
		else
			lang="EN";
		// The cast requires the triggering screen to be an AreaList; its map name is the imgN
		// keyword that District matches on.
		AreaList areaPage=(AreaList)display;
		String keyword=areaPage.getMapName();
		areaName=District(msgRes,keyword,lang);
	    String[] sub_district=new String[0];
		Configuration config=Configuration.getInstance();
		sub_district=subDistrict1(config,areaNo,lang);
		// Called only after subDistrict1 has finished reading the district file through this
		// Configuration.
		config.clear();
		
		// District loaded a district property file into the shared MsgResource, so the regular
		// message file is reloaded here before the OK, MAPVIEW, LISTVIEW and BACK labels below are
		// fetched.
		if(lang.equals("CN"))
	    	msgRes.loadRes();
		if(lang.equals("EN"))
			msgRes.loadRes("/resEn.property");
	    Form form = new Form(null);
		Image title = DataLoader.getInstance().loadImage("/HSBCIMAGES/"+lang+"/selectdistrict1.img");
		Image select=DataLoader.getInstance().loadImage("/HSBCIMAGES/"+lang+"/select.img");
	    Image mapView = DataLoader.getInstance().loadImage("/HSBCIMAGES/"+lang+"/map_view.img");
		Image listView = DataLoader.getInstance().loadImage("/HSBCIMAGES/"+lang+"/list_view.img");
		form.append(title);
		Font font=null;
		if(lang.equals("CN"))
			font=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_LARGE);
		else
			font=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
		form.append(select);
		StringItem areaItem=new StringItem(" ",areaName,Item.PLAIN);
		areaItem.setFont(font);
		areaItem.setLayout(Item.LAYOUT_NEWLINE_BEFORE);
		form.append(areaItem);
		
		Font cgFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_LARGE);
		// Popup entries come straight from sub_district: index 0 is the "ALL" entry, the rest are
		// the parsed sub-district names.
		ChoiceGroup cg = new ChoiceGroup("", ChoiceGroup.POPUP, sub_district,
				null);
		// setFont with index 0 changes only the first element, the "ALL" entry; the other entries
		// keep the default font.
		cg.setFont(0, cgFont);
		cg.setLayout(Item.LAYOUT_CENTER);
		// One table is shared by both image items and both menu commands, so every route to
		// GoMapFromAreaList or SearchByArea gets the same keyword, area name and paging values.
		Hashtable parametersOfSearchDetail=new Hashtable();
		form.append(cg);
		// The ChoiceGroup itself is stored rather than its text, so the receiving action reads
		// whatever is selected when the command fires, as checkOutKeyWord does.
		parametersOfSearchDetail.put("keyword",cg);
		parametersOfSearchDetail.put("mainArea",areaName);
		// Paging begins at the first result with five results per page.
		parametersOfSearchDetail.put("start",new Integer(0));
		parametersOfSearchDetail.put("num",new Integer(5));
		parametersOfSearchDetail.put("type","area");
		ImageItem mapViewItem = new ImageItem("", mapView,Item.LAYOUT_LEFT, "MapView",
				Item.PLAIN);
		ImageItem listViewItem = new ImageItem("", listView,Item.LAYOUT_LEFT, "ListView",
				Item.PLAIN);
		// 为每个选项添加命令监听器
		mapViewItem.setDefaultCommand(new KCommand(msgRes.getMsg("OK"), Command.ITEM,
				10, "GoMapFromAreaList",parametersOfSearchDetail));
		mapViewItem.setItemCommandListener(ActionController.getInstance());
		mapViewItem.setLayout(Item.LAYOUT_NEWLINE_BEFORE);
		form.append(mapViewItem);
		
		listViewItem.setDefaultCommand(new KCommand(msgRes.getMsg("OK"),
				Command.ITEM, 10, "SearchByArea",parametersOfSearchDetail));
		listViewItem.setItemCommandListener(ActionController.getInstance());
		listViewItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		
		
		form.append(listViewItem);
		// These menu commands repeat the two image items' actions so the same searches are
		// reachable from the soft-key menu.
		form.addCommand(new KCommand(msgRes.getMsg("MAPVIEW"), Command.ITEM,
				10, "GoMapFromAreaList",parametersOfSearchDetail));
		form.addCommand(new KCommand(msgRes.getMsg("LISTVIEW"), Command.ITEM,
				20, "SearchByArea",parametersOfSearchDetail));
		form.addCommand(new KCommand(msgRes.getMsg("BACK"), Command.BACK,
				20, "BACK", null));

		form.setCommandListener(ActionController.getInstance());
		// Requests garbage collection after the images and parsed strings have been created and
		// before the form is shown.
		System.gc();
		forward.forward(form);
	}

	/**
	 * Returns the text of the currently selected popup entry from the "keyword" parameter; a
	 * command without that parameter gives a null ChoiceGroup and throws.
	 */
	protected String checkOutKeyWord(KCommand kcmd) {
		ChoiceGroup cg =(ChoiceGroup) kcmd.getParameters().get("keyword"); 
		String keyword = cg.getString(cg.getSelectedIndex());
		return keyword;
	}
	
	/**
	 * Splits the same way as subDistrict1, but the list comes from the message key areaNo and the
	 * first entry from the "ALL" message.
	 */
	public String[] subDistrict(MsgResource msgRes,String areaNo){
		String[] sub_district=null;
		String districtList=msgRes.getMsg(areaNo);
		int start=0;
		int end=-1;
		int len=0;
		int j=0;
		for(int i=1;i<districtList.length();i++){
			char index=districtList.charAt(i);
			if(String.valueOf(index).equals(".")){
				len++;
			}
		}
		sub_district = new String[len+1];
		sub_district[0]	= msgRes.getMsg("ALL");
		for(int i=1;i<districtList.length();i++){
			char index=districtList.charAt(i);
			if(String.valueOf(index).equals(".") && i>0){
				start=end+1;
				end=i;
				j++;
				sub_district[j]=districtList.substring(start,end);
			}
		}
		return sub_district;
	}
	
	/**
	 * Reads the entry keyed by areaNo from district.property for "CN" or districtEn.property
	 * otherwise, under /config/, and splits it at dots; index 0 comes from the "ALL" key of the
	 * base config, not the district file.
	 */
	public String[] subDistrict1(Configuration config,String areaNo,String lang){
		String[] sub_district=null;
		String fileName="district.property";
		if(lang.equals("CN"))
			fileName="district.property";
		else
			fileName="districtEn.property";
		Configuration district=config.config("/config/"+fileName);
		String districtList=district.getString(areaNo);
		int start=0;
		int end=-1;
		int len=0;
		int j=0;
		// Counting starts at index 1, so a dot at position 0 never adds a slot.
		for(int i=1;i<districtList.length();i++){
			char index=districtList.charAt(i);
			if(String.valueOf(index).equals(".")){
				len++;
			}
		}
		// One slot per counted dot plus slot 0 for the "ALL" entry, matching the segments cut
		// below.
		sub_district = new String[len+1];
		sub_district[0]	= config.getString("ALL");
		// Each dot closes a segment running from just after the previous dot up to it; end starts
		// at -1 so the first segment starts at index 0. For "A.BB.C." the dots at 1, 4 and 6 give
		// "A", "BB" and "C"; text after the last dot is dropped.
		for(int i=1;i<districtList.length();i++){
			char index=districtList.charAt(i);
			if(String.valueOf(index).equals(".") && i>0){
				start=end+1;
				end=i;
				j++;
				sub_district[j]=districtList.substring(start,end);
			}
		}
		return sub_district;
	}
	
	/**
	 * Loads the per-language district file into the shared MsgResource, then matches keyword
	 * against img1 to img19: imgN yields the message under two-digit key N as the name and N
	 * followed by "0" as areaNo, so img7 gives key "07" and areaNo "070". An unmatched keyword
	 * returns an empty name. The district file stays loaded until the caller reloads the regular
	 * one.
	 */
	public String District(MsgResource msgRes,String keyword,String lang){
		if(lang.equals("CN"))
			msgRes.loadRes("/district.property");
		else
			msgRes.loadRes("/districtEn.property");
		String areaName="";
		
		if (keyword.equals("img1")) {
			areaName=msgRes.getMsg("01");
			areaNo="010";
		}
		if (keyword.equals("img2")) {
			areaName=msgRes.getMsg("02");
			areaNo="020";
		}
		if (keyword.equals("img3")) {
			areaName=msgRes.getMsg("03");
			areaNo="030";
		}
		if (keyword.equals("img4")) {
			areaName=msgRes.getMsg("04");
			areaNo="040";
		}
		if (keyword.equals("img5")) {
			areaName=msgRes.getMsg("05");
			areaNo="050";
		}
		if (keyword.equals("img6")) {
			areaName=msgRes.getMsg("06");
			areaNo="060";
		}
		
		if (keyword.equals("img7")) {
			areaName=msgRes.getMsg("07");
			areaNo="070";
		}
		if (keyword.equals("img8")) {
			areaName=msgRes.getMsg("08");
			areaNo="080";
		}
		if (keyword.equals("img9")) {
			areaName=msgRes.getMsg("09");
			areaNo="090";
		}
		if (keyword.equals("img10")) {
			areaName=msgRes.getMsg("10");
			areaNo="100";
		}
		if (keyword.equals("img11")) {
			areaName=msgRes.getMsg("11");
			areaNo="110";
		}
		
		if (keyword.equals("img12")) {
			areaName=msgRes.getMsg("12");
			areaNo="120";
		}
		if (keyword.equals("img13")) {
			areaName=msgRes.getMsg("13");
			areaNo="130";
		}
		if (keyword.equals("img14")) {
			areaName=msgRes.getMsg("14");
			areaNo="140";
		}
		if (keyword.equals("img15")) {
			areaName=msgRes.getMsg("15");
			areaNo="150";
		}
		if (keyword.equals("img16")) {
			areaName=msgRes.getMsg("16");
			areaNo="160";
		}
		if (keyword.equals("img17")) {
			areaName=msgRes.getMsg("17");
			areaNo="170";
		}
		if (keyword.equals("img18")) {
			areaName=msgRes.getMsg("18");
			areaNo="180";
		}
		if (keyword.equals("img19")) {
			areaName=msgRes.getMsg("19");
			areaNo="190";
		}
		return areaName;
	}

	/**
	 * Picks a fixed array of escaped names for the given area name; every array begins with the
	 * same first string. A name not listed returns null. execute does not call this method.
	 */
	public String[] subDistrict(String areaName) {
		String[] sub_district = null;
		
		if (areaName.equals("\u5357\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u8202\u574e\u89d2", "\u8d64\u67f1", "\u77f3\u6fb3",
					"\u9d28\u8137\u6d32", "\u8584\u6276\u6797", "\u9ec3\u7af9\u5751", "\u58fd\u81e3\u5c71",
					"\u9999\u6e2f\u4ed4", "\u6dfa\u6c34\u7063", "\u5927\u6f6d" };
		}
		if (areaName.equals("\u7063\u4ed4\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u5927\u5751", "\u8dd1\u99ac\u5730", "\u7063\u4ed4",
					"\u9285\u947c\u7063", "\u6e23\u7538\u5c71" };
		}
		if (areaName.equals("\u6cb9\u5c16\u65fa\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u4f50\u6566", "\u5c16\u6c99\u5480\u6771",
					"\u5c16\u6c99\u5480", "\u6cb9\u9ebb\u5730", "\u65fa\u89d2", "\u5927\u89d2\u5480" };
		}
		if (areaName.equals("\u4e2d\u897f\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u5c71\u9802", "\u91d1\u9418", "\u897f\u5340", "\u4e0a\u74b0",
					"\u4e2d\u74b0", "\u534a\u5c71" };
		}
		if (areaName.equals("\u89c0\u5858\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u9806\u5229", "\u8336\u679c\u5dba", "\u6cb9\u5858",
					"\u5f69\u8679", "\u4e5d\u9f8d\u7063", "\u725b\u982d\u89d2", "\u89c0\u5858", "\u85cd\u7530",
					"\u79c0\u8302\u576a" };
		}
		if (areaName.equals("\u6c99\u7530\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u4e5d\u809a", "\u99ac\u978d\u5c71", "\u706b\u70ad",
					"\u5927\u570d", "\u6c99\u7530" };
		}
		if (areaName.equals("\u8343\u7063\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u6c40\u4e5d", "\u9752\u9f8d\u982d", "\u6df1\u4e95",
					"\u8343\u7063", "\u99ac\u7063" };
		}
		if (areaName.equals("\u5317\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u4e0a\u6c34", "\u7c89\u5dba", "\u5317\u5340",
					"\u9285\u947c\u7063", "\u6e23\u7538\u5c71" };
		}
		if (areaName.equals("\u6771\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u5c0f\u99ac\u5c71", "\u5c0f\u897f\u7063",
					"\u9c02\u9b5a\u6d8c", "\u7b72\u7b95\u7063", "\u5929\u540e", "\u67f4\u7063", "\u7562\u67b6\u5c71",
					"\u5317\u89d2", "\u5317\u89d2\u534a\u5c71" };
		}
		if (areaName.equals("\u9ec3\u5927\u4ed9\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u65b0\u84b2\u5d17", "\u98db\u9d5d\u5c71",
					"\u9ec3\u5927\u4ed9", "\u6a6b\u982d\u78e1", "\u6148\u96f2\u5c71", "\u947d\u77f3\u5c71",
					"\u725b\u6c60\u7063" };
		}
		if (areaName.equals("\u6df1\u6c34\u57d7\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u6df1\u6c34\u57d7", "\u957f\u6c99\u6e7e",
					"\u8354\u679d\u89d2", "\u82cf\u5c4b", "\u77f3\u7856\u5c3e", "\u53c8\u4e00\u6751",
					"\u7b14\u67b6\u5c71", "\u6602\u8239\u6d32" };
		}
		if (areaName.equals("\u5c6f\u9580\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u5c6f\u9580\u5340" };
		}
		if (areaName.equals("\u5143\u6717\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u5929\u6c34\u570d", "\u9326\u7e61\u82b1\u5712",
					"\u9326\u7530", "\u5143\u6717" };
		}
		if (areaName.equals("\u897f\u8ca2\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u6e05\u6c34\u7063", "\u5c07\u8ecd\u6fb3", "\u897f\u8ca2",
					"\u897f\u8ca2\u5e02\u4e2d\u5fc3" };
		}
		if (areaName.equals("\u5927\u57d4\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u5927\u57d4" };
		}
		if (areaName.equals("\u8475\u9752\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u9752\u8863", "\u8475\u6d8c" };
		}
		if (areaName.equals("\u4e5d\u9f8d\u57ce\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u571f\u74dc\u7063", "\u7d05\u78e1", "\u4f55\u6587\u7530",
					"\u4e5d\u9f8d\u57ce", "\u99ac\u982d\u570d", "\u4e5d\u9f8d\u5858" };
		}
		if (areaName.equals("\u96e2\u5cf6\u5340")) {
			sub_district = new String[] { "\u5168\u90e8", "\u6771\u6d8c", "\u8d64\u9c72\u89d2", "\u5357\u4e2b\u5cf6",
					"\u9577\u6d32", "\u576a\u6d32", "\u5927\u5dbc\u5c71" };
		}
		if (areaName.equals("\u6fb3\u9580")) {
			sub_district = new String[] { "\u5168\u90e8" };
		}
		return sub_district;
	}
}

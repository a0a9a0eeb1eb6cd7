/*
 * Builds ready-to-use map canvases for one area from the per-area config file
 * "/CONFIG/<area>/MAP_CONFIG.db". createMapCanvas creates the level-1 canvas and then one finer
 * canvas for each consecutive "L<n>.BLOCKX" key, starting at n = 2. It links them with
 * setNextMapCanvas into a ring whose last level points back to level 1, and adds a command set to
 * each canvas. Every canvas gets the ActionController singleton as its command listener, and the
 * last level is also stored in DataPool. The createNested overloads take either Configuration or
 * ConfigurationMA, read the same keys and build the canvas in the same way.
 */
package com.quanotec.javamap.map;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.util.Configuration;
import com.quanotec.javamap.util.ConfigurationMA;
import com.quanotec.javamap.util.CoordinateTool;
import com.quanotec.javamap.util.DataPool;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;

import net.zenbevel.ActionController;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

/**
 * 此類用於產生 MapCanvas 物件,並同時處理 Command 及事件註冊，負責的原則是產生完整可用之
 * MapCanvas物件，使用者無須在作其餔事件的註冊，及 MapCanvas 的連接。
 */
public class MapCanvasFactory {
	/**
	 * Registry of every command built by createMapCanvas, keyed by its label. Later calls put the
	 * same labels again, so each entry holds the command from the most recent call.
	 */
	protected Hashtable defaultCmd = new Hashtable();
	MsgResource msgRes = MsgResource.getInstance();

	/**
	 * 建立一張第一層的地圖。
	 */
	public MapCanvas createNestedLV1MapCanvas(String area, Configuration config) {
		// 以下參數從配置檔來
		double width = config.getDouble("L1.MAP_W");
		double height = config.getDouble("L1.MAP_H");
		double top_left_ln = config.getDouble("L1.LT_LN");
		double top_left_lat = config.getDouble("L1.LT_LAT");
		double bottom_right_ln = config.getDouble("L1.RB_LN");
		double bottom_right_lat = config.getDouble("L1.RB_LAT");

		// Rate is screen pixels per unit that CoordinateTool returns for the span from top-left to
		// bottom-right. For example, a width of 480 over a getDX of 240 gives a rate of 2.0 on x.
		MapLV1Canvas mapL1 = new MapLV1Canvas("MAPL1");
		mapL1.setArea(area);
		mapL1.setLV(1);
		mapL1.setRate(width
				/ CoordinateTool.getDX(top_left_ln, top_left_lat,
						bottom_right_ln, bottom_right_lat), height
				/ CoordinateTool.getDY(top_left_ln, top_left_lat,
						bottom_right_ln, bottom_right_lat));

		// The top-left corner becomes the reference point from which the canvas measures positions
		// given in longitude and latitude.
		mapL1.setFixLn(top_left_ln);
		mapL1.setFixLat(top_left_lat);

		// Command 事件註冊
		mapL1.setCommandListener(ActionController.getInstance());

		return mapL1;
	}

	/**
	 * 建立一張第一層的地圖。
	 */
	public MapCanvas createNestedLV1MapCanvas(String area, ConfigurationMA config) {
		// 以下參數從配置檔來
		double width = config.getDouble("L1.MAP_W");
		double height = config.getDouble("L1.MAP_H");
		double top_left_ln = config.getDouble("L1.LT_LN");
		double top_left_lat = config.getDouble("L1.LT_LAT");
		double bottom_right_ln = config.getDouble("L1.RB_LN");
		double bottom_right_lat = config.getDouble("L1.RB_LAT");

		MapLV1Canvas mapL1 = new MapLV1Canvas("MAPL1");
		mapL1.setArea(area);
		mapL1.setLV(1);
		// Same scale rule as the Configuration overload: the configured pixel size divided by the
		// coordinate span.
		mapL1.setRate(width
				/ CoordinateTool.getDX(top_left_ln, top_left_lat,
						bottom_right_ln, bottom_right_lat), height
				/ CoordinateTool.getDY(top_left_ln, top_left_lat,
						bottom_right_ln, bottom_right_lat));

		mapL1.setFixLn(top_left_ln);
		mapL1.setFixLat(top_left_lat);

		// Command 事件註冊

		mapL1.setCommandListener(ActionController.getInstance());

		return mapL1;
	}

	/**
	 * 建立第n層的地圖。
	 */
	public MapCanvas createNestedLV2MapCanvas(String area, int lv,
			Configuration config) {
		// 以下參數從配置檔來
		// 地圖的個數
		int blockx = config.getInt("L" + lv + ".BLOCKX");
		int blocky = config.getInt("L" + lv + ".BLOCKY");
		// 每塊地圖的寬高
		int block_width = config.getInt("L" + lv + ".BLOCK_W");
		int block_height = config.getInt("L" + lv + ".BLOCK_H");
		// 經緯度的資料
		double tl_ln = config.getDouble("L" + lv + ".LT_LN");
		double tl_lat = config.getDouble("L" + lv + ".LT_LAT");
		double br_ln = config.getDouble("L" + lv + ".RB_LN");
		double br_lat = config.getDouble("L" + lv + ".RB_LAT");

		// 以下為配置第n層地圖
		MapLV2Canvas mapL2 = new MapLV2Canvas("MAPL2");
		// Block counts and block sizes are set before the rate, because the rate is computed from
		// the full tiled size.
		mapL2.setMaxBlockX(blockx);
		mapL2.setMaxBlockY(blocky);
		mapL2.setMapBlockWidth(block_width);
		mapL2.setMapBlockHeight(block_height);

		mapL2.setArea(area);
		mapL2.setLV(lv);
		// The full map width is block_width * blockx, an int product that is then divided by a
		// double. For example, 4 blocks of 200 pixels give 800 pixels; over a getDX of 400 the
		// rate is 2.0.
		mapL2.setRate((block_width * blockx)
				/ CoordinateTool.getDX(tl_ln, tl_lat, br_ln, br_lat),
				(block_height * blocky)
						/ CoordinateTool.getDY(tl_ln, tl_lat, br_ln, br_lat));

		// Positions given in longitude and latitude are measured from this level's own top-left
		// corner, not the level-1 corner.
		mapL2.setFixLn(tl_ln);
		mapL2.setFixLat(tl_lat);

		// 註冊 Command 事件
		mapL2.setCommandListener(ActionController.getInstance());
		return mapL2;
	}

	/**
	 * 建立第n層的地圖。
	 */
	public MapCanvas createNestedLV2MapCanvas(String area, int lv,
			ConfigurationMA config) {
		// 以下參數從配置檔來
		// 地圖的個數
		int blockx = config.getInt("L" + lv + ".BLOCKX");
		int blocky = config.getInt("L" + lv + ".BLOCKY");
		// 每塊地圖的寬高
		int block_width = config.getInt("L" + lv + ".BLOCK_W");
		int block_height = config.getInt("L" + lv + ".BLOCK_H");
		// 經緯度的資料
		double tl_ln = config.getDouble("L" + lv + ".LT_LN");
		double tl_lat = config.getDouble("L" + lv + ".LT_LAT");
		double br_ln = config.getDouble("L" + lv + ".RB_LN");
		double br_lat = config.getDouble("L" + lv + ".RB_LAT");

		// 以下為配置第n層地圖
		MapLV2Canvas mapL2 = new MapLV2Canvas("MAPL2");
		mapL2.setMaxBlockX(blockx);
		mapL2.setMaxBlockY(blocky);
		mapL2.setMapBlockWidth(block_width);
		mapL2.setMapBlockHeight(block_height);

		mapL2.setArea(area);
		mapL2.setLV(lv);
		mapL2.setRate((block_width * blockx)
				/ CoordinateTool.getDX(tl_ln, tl_lat, br_ln, br_lat),
				(block_height * blocky)
						/ CoordinateTool.getDY(tl_ln, tl_lat, br_ln, br_lat));

		mapL2.setFixLn(tl_ln);
		mapL2.setFixLat(tl_lat);

		// 註冊 Command 事件
		
		mapL2.setCommandListener(ActionController.getInstance());
		return mapL2;
	}

	/**
	 * Adds the commands in vector order. Every element must be a Command, otherwise the cast
	 * throws ClassCastException.
	 */
	protected void addCmd(MapCanvas mc, Vector cmds) {
		Enumeration e = cmds.elements();
		while (e.hasMoreElements())
			mc.addCommand((Command) e.nextElement());
	}

	/**
	 * 依區域代號產生一張已配制及事件注冊完成的地圖第一層 (區域圖)。
	 * 
	 * @param area
	 *            區域代號。
	 * @return MapCanvas Instance
	 */
	public MapCanvas createMapCanvas(String area) {
		// Fails before any commands are built or any config is read, since area is used to build
		// the config path and the command parameters.
		if (area == null)
			throw new RuntimeException("The area is null!");

		// Command 註冊
		KCommand exit = new KCommand(msgRes.getMsg("EXIT"), Command.EXIT, 10, "EXIT", null);
		KCommand origin = new KCommand("返回原點", Command.ITEM, 50, "ORIGIN", null);
		KCommand zoom = new KCommand(msgRes.getMsg("ZOOM"), Command.ITEM, 0, "ZOOM", null);
		//附近餐廳
		KCommand viclist = new KCommand("附近餐廳", Command.ITEM, 30, "VICLIST",null);

		// Both search commands use the same action key, CREATE_SEARCHFIELD. They differ only in
		// the query factory class name in their parameters.
		Hashtable parametersOfSearchIndex = new Hashtable();
		parametersOfSearchIndex.put("queryFactoryClass",
				"com.quanotec.javamap.query.QueryFactoryOfIndex");
		KCommand searchIndex = new KCommand("地點搜尋", Command.ITEM,
				10, "CREATE_SEARCHFIELD", parametersOfSearchIndex);
		Hashtable parametersOfSearchDetail = new Hashtable();
		parametersOfSearchDetail.put("queryFactoryClass",
				"com.quanotec.javamap.query.QueryFactoryOfDetail");
		KCommand searchDetail = new KCommand(msgRes.getMsg("RSTSEARCH"),
				Command.ITEM, 20, "CREATE_SEARCHFIELD", parametersOfSearchDetail);
		Hashtable parametersOfOpenBookMark = new Hashtable();
		parametersOfOpenBookMark.put("isReset", new Boolean(true));
		parametersOfOpenBookMark.put("isNext", new Boolean(true));
		KCommand openBookmark = new KCommand(msgRes.getMsg("MYFAVOR"),
				Command.ITEM, 60, "OPENBOOKMARK", parametersOfOpenBookMark);
		Hashtable parametersOfMyLocations = new Hashtable();
		Vector myLocations = new Vector();
		// myLocation carries a one-element vector holding this single fixed Point.
		Point p = new Point(114.168778, 22.297047);
		myLocations.addElement(p);

		parametersOfMyLocations.put("myLocations", myLocations);
		KCommand myLocation = new KCommand(msgRes.getMsg("MYLOCATION"), Command.ITEM, 40, "MYLOCATION", parametersOfMyLocations);

		Hashtable parametersOfSwitchArea = new Hashtable();
		parametersOfSwitchArea.put("area", area);
		System.out.println("area:" + area);
		KCommand switchArea = new KCommand(msgRes.getMsg("SWITCHAREA"),
				Command.ITEM, 70, "SWITCHAREA", parametersOfSwitchArea);

		// default Command 註冊
		defaultCmd.put(exit.getLabel(), exit);
		// Together with exit on the line above, all nine commands are registered, including the
		// three that only the finer levels receive.
		defaultCmd.put(zoom.getLabel(), zoom);
		defaultCmd.put(searchIndex.getLabel(), searchIndex);
		defaultCmd.put(searchDetail.getLabel(), searchDetail);
		defaultCmd.put(openBookmark.getLabel(), openBookmark);
		defaultCmd.put(switchArea.getLabel(), switchArea);
		defaultCmd.put(myLocation.getLabel(), myLocation);
		defaultCmd.put(origin.getLabel(), origin);
		defaultCmd.put(viclist.getLabel(), viclist);

		// MapL1 Command 註冊
		Vector mapL1Cmd = new Vector();
		// Level 1 gets six commands. myLocation, origin and viclist are left off, and are added
		// only to the finer levels.
		mapL1Cmd.addElement(exit);
		mapL1Cmd.addElement(zoom);
		mapL1Cmd.addElement(searchIndex);
		mapL1Cmd.addElement(searchDetail);
		mapL1Cmd.addElement(openBookmark);
		mapL1Cmd.addElement(switchArea);

		// MapL2 Command 註冊
		Vector mapL2Cmd = new Vector();
		// The same command instances are shared by every canvas that receives them.
		mapL2Cmd.addElement(exit);
		mapL2Cmd.addElement(zoom);
		mapL2Cmd.addElement(searchIndex);
		mapL2Cmd.addElement(searchDetail);
		mapL2Cmd.addElement(openBookmark);
		mapL2Cmd.addElement(switchArea);
		mapL2Cmd.addElement(myLocation);
		mapL2Cmd.addElement(origin);
		mapL2Cmd.addElement(viclist);

		String configPath = "/CONFIG/" + area + "/MAP_CONFIG.db";
		Configuration config = Configuration.getInstance().config(configPath);

		// Must run after config is loaded, because the level-1 keys come from that file.
		MapCanvas mapL1 = createNestedLV1MapCanvas(area, config);
		// 註冊指令
		addCmd(mapL1, mapL1Cmd);

		int lv = 2; // "lv":存取cfg 層數, 與 地圖層數lv 的數字含意相同
		MapCanvas mapPre = mapL1;
		// Each level exists as long as its BLOCKX key is present. For example, with L2 and L3
		// present and L4 absent, two canvases are built and the chain is L1 → L2 → L3.
		while (config.getString("L" + lv + ".BLOCKX") != null) {
			MapCanvas mapL2 = createNestedLV2MapCanvas(area, lv, config);
			// The previous canvas links forward to the new one before it is replaced, so the chain
			// is built in level order.
			mapPre.setNextMapCanvas(mapL2);
			mapPre = mapL2; // 上一張進化為目前的地圖；在下一個lv時會再被進化成上上一張
			lv++;
			addCmd(mapL2, mapL2Cmd);
		}
		// 最後一層再連回第一層
		mapPre.setNextMapCanvas(mapL1);
		// mapPre is now the deepest level. If no L2 key exists, it is mapL1 itself, which then
		// links to itself and is the one stored under area + "mapL3".
		DataPool.setAttribute(area + "mapL3", mapPre); // 最後一層即街道圖

		// Runs only after the loop, because the loop reads level keys from config until one is
		// missing.
		config.clear();
		System.gc();
		return mapL1;
	}
}

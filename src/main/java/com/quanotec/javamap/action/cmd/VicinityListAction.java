/*
 * Lists the buildings inside the area currently visible on a map canvas. It converts the screen
 * corners from map coordinates to longitude and latitude, then queries the current area's building
 * data within that rectangle. When nothing is found, it shows a timed alert followed by the map.
 * Otherwise it shows a selectable list of building names. The SHOWDETAIL and BACK commands carry
 * the results, the list and the query. The map is pushed onto the shared screen stack so
 * BackAction can return to it.
 */
package com.quanotec.javamap.action.cmd;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.query.QueryDetailBuilding;
import com.quanotec.javamap.query.QueryFactoryOfDetail;
import com.quanotec.javamap.util.CoordinateTool;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class VicinityListAction implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) {

		MapCanvas mc = (MapCanvas) dis;
		int x = mc.getCurrentX();
		int y = mc.getCurrentY();
		// Half the screen size divided by the canvas rate gives the half extent in map units. The
		// (int) cast truncates that result before it is stored as a double.
		double halfWidth = (int) (mc.getWidth() / 2 / mc.getRateX());
		double halfHeight = (int) (mc.getHeight() / 2 / mc.getRateY());
		double leftTopX = x - halfWidth;
		double leftTopY = y - halfHeight;
		double bottomRightX = x + halfWidth;
		double bottomRightY = y + halfHeight;
		
		// Longitude is added to the canvas's fixed longitude, while latitude is subtracted from
		// the fixed latitude, because a larger map y means a lower latitude.
		double leftLn = CoordinateTool.getLn(0, 0, leftTopX, leftTopY)
				+ mc.getFixLn();
		double leftLat = mc.getFixLat() - CoordinateTool.getLat(0, 0, leftTopX, leftTopY);
		double rightLn = CoordinateTool.getLn(0, 0, bottomRightX, bottomRightY)
				+ mc.getFixLn();
		double rightLat = mc.getFixLat() - CoordinateTool.getLat(0, 0, bottomRightX, bottomRightY);
		
		String area = (String)DataPool.getAttribute("currentArea");
		QueryDetailBuilding query = (QueryDetailBuilding) new QueryFactoryOfDetail().createQuery(area, false);
		Vector buildings = query.searchByCoordinate(leftLn,leftLat,rightLn,rightLat);
		// Both a null and an empty result lead to the alert, and dis is passed as the screen to
		// follow it.
		if (buildings == null || buildings.size() == 0) {
			Alert alert = new Alert("找不到相關記錄!",
					"找不到相關記錄，1秒后將回到原頁面。", null, AlertType.INFO);
			alert.setTimeout(1500);
			forward.forward(alert,dis);
		} else {
			String[] resultName = new String[buildings.size()];
			for (int i = 0; i < resultName.length; i++) {
				resultName[i] = ((Building) buildings.elementAt(i)).getName();
			}
			List buildingList = new List("當前地圖上的建筑:",List.IMPLICIT,resultName,null);
			Hashtable parameterOfGotoMap = new Hashtable();
			parameterOfGotoMap.put("results",buildings);
			parameterOfGotoMap.put("resultList",buildingList);
			parameterOfGotoMap.put("query",query);
			buildingList.setSelectCommand(new KCommand("確定", Command.HELP,
					1, "SHOWDETAIL", parameterOfGotoMap));
			buildingList.addCommand(new KCommand("返回", Command.BACK,
					1, "BACK", parameterOfGotoMap));
			buildingList.addCommand(new KCommand("退出程序", Command.EXIT,
					1, "EXIT", null));
			buildingList.setCommandListener(ActionController.getInstance());
			
			Stack screenStack = (Stack)DataPool.getAttribute("SCREENSTACK");
			// The map is pushed only on this branch, because only here does a new screen replace
			// it.
			screenStack.push(dis);
			forward.forward(buildingList);
		}
	}	
}

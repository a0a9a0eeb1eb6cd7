/*
 * Moves to the next, larger-scale map canvas while keeping the same place in view. It takes the
 * cursor position on a level-1 canvas, or the canvas centre otherwise. That position is converted
 * to longitude and latitude against the current canvas's fixed origin. The point and the next
 * canvas are then passed to GotoMapAction.
 */
package com.quanotec.javamap.action.cmd;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.util.CoordinateTool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

/**
 * 放大地圖， 跳到另外一個更大比例的MapCanvas.
 */
public class ZoomAction implements Action {

	/* (非 Javadoc)
	 * @see net.zenbevel.Action#execute(net.zenbevel.component.KCommand, javax.microedition.lcdui.Item, javax.microedition.lcdui.Displayable, net.zenbevel.ActionForward, java.util.Hashtable)
	 */
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		
		MapCanvas mc = (MapCanvas)dis;
		MapCanvas nextMc = mc.getNextMapCanvas();
		// 获得地图坐标
		int x,y;
		if(mc instanceof MapLV1Canvas) {
			x = ((MapLV1Canvas)mc).getCusorX();
			y = ((MapLV1Canvas)mc).getCusorY();
		}else {
			x = mc.getCurrentX();
			y = mc.getCurrentY();
		}
		
		// 地圖坐标转经纬度
		double ln = CoordinateTool.getLn(x, 0, 0, 0)+mc.getFixLn();
		double lat = mc.getFixLat()-CoordinateTool.getLat(0, y, 0, 0);
		// 产生经纬度Point
		Point p = new Point(ln, lat);
		parameters = new Hashtable();
		parameters.put("point", p);
		parameters.put("mapCanvas", nextMc);
		// GotoMapAction reads the command's parameters, so they must be set on cmd before the
		// call.
		cmd.setParameters(parameters);
		new GotoMapAction().execute(cmd,null,nextMc,forward,parameters);
	}
}

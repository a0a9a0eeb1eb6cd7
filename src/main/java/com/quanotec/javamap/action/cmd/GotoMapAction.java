/*
 * Centres a map canvas on a point and shows it. The Point and MapCanvas are read from the
 * command's own parameter table under "point" and "mapCanvas". The first point ever shown is kept
 * in the DataPool as "firstPoint", which OriginAction later reads to pan back. Level-1 canvases
 * also move their cursor to the point before the map is drawn, flushed and forwarded.
 */
package com.quanotec.javamap.action.cmd;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

/**
 * 在指定的 MapCanvas 上顯示參數中的 Point.
 */
public class GotoMapAction implements Action {

	/* (非 Javadoc)
	 * @see net.zenbevel.Action#execute(net.zenbevel.component.KCommand, javax.microedition.lcdui.Item, javax.microedition.lcdui.Displayable, net.zenbevel.ActionForward, java.util.Hashtable)
	 */
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {

		// The table passed in is discarded and values always come from cmd.getParameters(), so
		// callers must store "point" and "mapCanvas" on the command first.
		parameters=null;
		System.gc();
		// 取得參數
		parameters = cmd.getParameters();
		// Each missing value is logged and then raised as a NullPointerException, so nothing is
		// drawn.
		if(parameters == null) {
			String msg = "[ERROR]Null parameters in GotoMapAction:\n";
			System.out.println(msg);
			throw new NullPointerException(msg);	
		}
		
		// 取得mapCanvas
		Object map = parameters.get("mapCanvas");
		if(map == null) {
			String msg = "[ERROR]Null mapCanvas in GotoMapAction:\n";
			System.out.println(msg);
			throw new NullPointerException(msg);	
		}
		MapCanvas mapCanvas = (MapCanvas)map;
		
		// 取得Point
		Object pObj = parameters.get("point");
		if(pObj == null) {
			String msg = "[ERROR]Null point in GotoMapAction:\n";
			System.out.println(msg);
			throw new NullPointerException(msg);	
		}
		Point p = (Point)pObj;
		
		Object pObject = DataPool.getAttribute("firstPoint");
		// Only the first call records firstPoint; later calls leave it unchanged.
		if(pObject == null) {
			DataPool.setAttribute("firstPoint", p);
		}
		
		if(mapCanvas.getLV() == 1) {
			MapLV1Canvas map1 = (MapLV1Canvas)mapCanvas;
			map1.setCusorByPoint(p);
		}
		mapCanvas.showMapByPoint(p);
		mapCanvas.flushGraphics();
		parameters = null;
		System.gc();
		forward.forward(mapCanvas);
	}

}

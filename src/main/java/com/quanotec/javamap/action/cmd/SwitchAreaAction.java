/*
 * Toggles the current area in the DataPool between "MA" and "HK". It looks up that area's canvas
 * under the key area+"map", centres it on a fixed starting longitude and latitude, and forwards to
 * it. If drawing raises NullAreaException, an error page is shown instead.
 */
package com.quanotec.javamap.action.cmd;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapCanvasFactory;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;
import net.zenbevel.component.KErrorPage;

public class SwitchAreaAction implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis, ActionForward forward,
			Hashtable parameters) {
		
		new MapCanvasFactory();
		Object areaObj = DataPool.getAttribute("currentArea");
		if(areaObj == null) {
			throw new NullPointerException("[ERROR]area is null");
		}
		String area = (String)areaObj;
		double initLn = 0.0;
		double initLat = 0.0;
		
		// Any value other than "MA", including "HK", switches to "MA".
		if(area.equals("MA")) {
			area = "HK";
			initLn = 114.168778;
			initLat = 22.297047;
		} else {
			area = "MA";
			initLn = 113.5644385;
			initLat = 22.1555315;
		}
		DataPool.setAttribute("currentArea",area);
		MapCanvas map = (MapCanvas)DataPool.getAttribute(area+"map");
		// Level-1 canvases also need their cursor moved to the starting coordinate. A missing
		// canvas fails this instanceof test.
		if(map instanceof MapLV1Canvas) {
			((MapLV1Canvas)map).setCusorBy84(initLn,initLat);
		}
		try {
			map.showMapBy84(initLn,initLat);
		}catch(NullAreaException e) {
			e.printStackTrace();
			String msg = e.toString();
			System.err.println(msg);
			Form errorPage = new KErrorPage("[ERROR]-",msg);
			forward.forward(errorPage);
			// Returning here keeps the map from being forwarded over the error page.
			return;
		}
		forward.forward(map);
	}
}

/*
 * Pans the current map canvas back to the point stored as "firstPoint". It draws ten intermediate
 * frames along a straight line in longitude and latitude. The canvas's overlay Vector is removed
 * during this animation and restored afterwards. The target point is then handed to GotoMapAction
 * for the final render and forward.
 */
package com.quanotec.javamap.action.cmd;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class OriginAction implements Action {

	/* (非 Javadoc)
	 * @see net.zenbevel.Action#execute(net.zenbevel.component.KCommand, javax.microedition.lcdui.Item, javax.microedition.lcdui.Displayable, net.zenbevel.ActionForward, java.util.Hashtable)
	 */
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		Object pObject = DataPool.getAttribute("firstPoint");
		if(pObject == null) {
			String msg = "[ERROR]Null firstPoint in GotoMapAction:\n";
			System.out.println(msg);
			throw new NullPointerException(msg);	
		}
		Point p = (Point)pObject;
		double ln1 = ((MapCanvas)dis).getCurrentLn();
		double lat1 = ((MapCanvas)dis).getCurrentLat();
		double ln2 = p.getLn();
		double lat2 = p.getLat();
		// Each step is a tenth of the distance. For example, going from longitude 113.0 to 114.0
		// gives a step of 0.1, so after ten iterations the canvas reaches the target.
		double lnStep = (ln2-ln1)/10;
		double latStep = (lat2-lat1)/10;
		MapCanvas mc = (MapCanvas)dis;
		Vector buildings = mc.getShowOnMap();
		mc.setShowOnMap(null);
		for(int i =0; i<10; i++) {
			ln1 += lnStep;
			lat1 += latStep;	
			mc.showMapBy84(ln1,lat1);
		}
		mc.setShowOnMap(buildings);
		Hashtable parametersOfOrigin = new Hashtable();
		parametersOfOrigin.put("point", p);
		parametersOfOrigin.put("mapCanvas", dis);
		// GotoMapAction reads its values from the command, so they are stored there instead of
		// being passed as the last argument.
		cmd.setParameters(parametersOfOrigin);
		new GotoMapAction().execute(cmd,null,dis,forward,null);
	}
}

/*
 * Shows the first entry of the "myLocations" Vector on the current screen. It adds that entry as
 * "point" and the current Displayable as "mapCanvas" to the command's parameter table, then
 * delegates to GotoMapAction.
 */
package com.quanotec.javamap.action.cmd;

import com.quanotec.javamap.location.Point;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class MyLocationAction implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		
		parameters = cmd.getParameters();
		Vector myLocations = (Vector)parameters.get("myLocations");
		// firstElement throws NoSuchElementException when the vector is empty.
		Point p = (Point)myLocations.firstElement();
		parameters.put("point", p);
		parameters.put("mapCanvas", dis);
		new GotoMapAction().execute(cmd,null,dis,forward,parameters);
	}
}

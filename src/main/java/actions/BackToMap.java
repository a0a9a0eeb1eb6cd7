/*
 * Shows the level-3 map for the current area, found in DataPool by adding mapL3 to currentArea.
 */
package actions;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class BackToMap implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		String area = (String) DataPool.getAttribute("currentArea");
		// For example, currentArea HK gives the key HKmapL3, while a missing area gives nullmapL3
		// by string concatenation.
		MapCanvas mc = (MapCanvas) DataPool.getAttribute(area + "mapL3");
		forward.forward(mc);
	}

}

/*
 * Stops the GPS thread kept under gps, interrupting it while it is alive, removes it from
 * DataPool, and returns to the index page.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import gps.GPSThread;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class CloseLocation implements Action{
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		Object obj = DataPool.getAttribute("gps");
		if (obj != null) {
			GPSThread gps = (GPSThread) obj;
			gps.stopThread();
			if (gps.isAlive())
				gps.interrupt();
			// With the entry gone, BackToIndexPage finds no gps entry and skips its own stop step.
			DataPool.removeAttribute("gps");
		}
		new BackToIndexPage().execute(kcmd, item, dis, forward, parameters);
	}
}

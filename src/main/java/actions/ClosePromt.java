/*
 * Stops the prompt GPS thread kept under gpsForPromt, interrupting it while alive, and removes it
 * before returning to the index page.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import gps.GPSThreadForPromt;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class ClosePromt implements Action {
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		Object obj = DataPool.getAttribute("gpsForPromt");
		if (obj != null) {
			GPSThreadForPromt gpsForPromt = (GPSThreadForPromt) obj;
			gpsForPromt.stopThread();
			if (gpsForPromt.isAlive())
				gpsForPromt.interrupt();
			// This removal matters because BackToIndexPage carries gpsForPromt across its DataPool
			// clear and would otherwise keep the stopped thread.
			DataPool.removeAttribute("gpsForPromt");
		}
		new BackToIndexPage().execute(kcmd, item, dis, forward, parameters);
	}
}

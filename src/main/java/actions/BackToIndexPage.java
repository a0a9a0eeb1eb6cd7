/*
 * Resets the app to its first screen. SCREENSTACK is cut down to its bottom entry, and the GPS
 * thread and timer are stopped. The four map canvases are cleared and DataPool is wiped, keeping
 * the maps, the prompt GPS thread, the point and the current area. With nothing on the stack it
 * hands over to IndexAction.
 */
package actions;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.util.DataPool;

import gps.GPSThread;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class BackToIndexPage implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		Stack screenStack = (Stack) DataPool.getAttribute("SCREENSTACK");
		// 软按键返回主界面，清除（DataPool）数据，只返回第一个displayable
		if (screenStack.size() == 0) {
			new IndexAction().execute(cmd, item, dis, forward, parameters);
			return;
		}
		// firstElement is the bottom of the stack, the earliest screen pushed.
		Displayable preDis = (Displayable) screenStack.firstElement();
		screenStack.removeAllElements();
		screenStack.push(preDis);
		
		Object gpsObj = DataPool.getAttribute("gps");
		if (gpsObj != null) {
			GPSThread gps = (GPSThread) gpsObj;
			gps.stopThread();
			// The thread is also interrupted while still alive, which wakes it from sleep or wait.
			if (gps.isAlive())
				gps.interrupt();
			DataPool.removeAttribute("gps");
		}

		Timer timer = (Timer) DataPool.getAttribute("timer");
		if (timer != null) {
			timer.cancel();
			DataPool.removeAttribute("timer");
		}
		// HKmap and HKmapL3 are used without a null check, so both must be in DataPool; the MA
		// maps may be absent.
		MapCanvas mc = (MapCanvas)DataPool.getAttribute("HKmap");
		mc.clearData(true);
		
		MapCanvas mcMA = (MapCanvas)DataPool.getAttribute("MAmap");
		if (mcMA != null)
			mcMA.clearData(true);
		
		MapCanvas mc3 = (MapCanvas)DataPool.getAttribute("HKmapL3");
		mc3.clearData(true);
		
		MapCanvas mc3MA = (MapCanvas)DataPool.getAttribute("MAmapL3");
		if (mc3MA != null)
			mc3MA.clearData(true);
		
		// These values are read before DataPool.clear and written back after it, each only when
		// non-null; the four maps are put back either way.
		Object gpsForPromt = DataPool.getAttribute("gpsForPromt");
		Object point = DataPool.getAttribute("point");
		Object area = DataPool.getAttribute("currentArea");
		DataPool.clear();
		DataPool.setAttribute("HKmap",mc);
		DataPool.setAttribute("MAmap",mcMA);
		DataPool.setAttribute("HKmapL3",mc3);
		DataPool.setAttribute("MAmapL3",mc3MA);
		if(gpsForPromt != null)	DataPool.setAttribute("gpsForPromt",gpsForPromt);
		if(point != null)	DataPool.setAttribute("point",point);
		if(area != null)	DataPool.setAttribute("currentArea",area);
		// When the bottom screen is the HK region map, currentArea is reset from that map and the
		// map is pushed onto SCREENSTACK again, so it stays the first screen.
		if (preDis == mc) {// MapMIDlet：回到香港区域图，区域图仍为画面栈的第一个画面
			DataPool.setAttribute("currentArea", mc.getArea());
			((Stack) DataPool.getAttribute("SCREENSTACK")).push(preDis);
		}
		
		
		forward.forward(preDis);
		System.gc();
	}

}

/*
 * Runs the library's level-2 move and then, when no address loader is running and the canvas is
 * not at level 1, starts a low-priority thread. The thread fetches addresses around the new map
 * centre, installs them as the canvas markers and redraws.
 */
package actions.mapActions;

import com.quanotec.javamap.action.key.MapL2_MoveAction;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;

public class MapL2Move extends MapL2_MoveAction {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		super.execute(cmd, item, dis, forward, parameters);
		final MapCanvas mc = (MapCanvas) dis;
		// The thread stored under "LoadingBuildingThread" is shared with MoveSlowly, so a search
		// starts only when none was started or the last one has finished.
		Object loadingObj = DataPool.getAttribute("LoadingBuildingThread");
		if ((loadingObj == null || !((Thread) loadingObj).isAlive())
				&& mc.getLV() != 1) {
			// load the addresses around the new map centre in the background
			Thread t = new Thread() {
				public void run() {
					Address[] as = new HSBCSearcher().searchAddressByCoordinate(mc
							.getCurrentLn(), mc.getCurrentLat(), 0.0036);
					// A null result leaves the current markers unchanged.
					if (as == null) {
						return;
					}
					Vector showOnMap = new Vector(as.length);
					for (int i = 0; i < as.length; i++) {
						showOnMap.addElement(as[i]);
					}
					mc.setShowOnMap(showOnMap);
					try {
						mc.reflash();
					} catch (NullAreaException e) {
						throw new RuntimeException(e.toString());
					}
				}
			};

			DataPool.setAttribute("LoadingBuildingThread", t);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

}

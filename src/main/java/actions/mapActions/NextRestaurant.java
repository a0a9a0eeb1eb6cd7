/*
 * Moves the map selection to the building before or after the current one in the shown list,
 * wrapping at the ends. It slides the map to that building in ten steps, marks it as the only
 * selection and offers the details command. With no buildings, or a single one that is already
 * selected, a message is drawn at the bottom and a thread redraws the map after 2.2 seconds. The
 * whole step holds the displayable's lock, so presses do not interleave.
 */
package actions.mapActions;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

public class NextRestaurant implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		synchronized (dis) {
			MsgResource msgRes = MsgResource.getInstance();
			// Parameter "1" is the offset within the list, for example 1 for the next building and
			// -1 for the previous.
			int add = Integer.valueOf((String) parameters.get("1")).intValue();

			MapCanvas mc = (MapCanvas) dis;
			Vector buildings = mc.getShowOnMap();
			if (buildings == null || buildings.size() == 0) {
				mc.drawString("          " + msgRes.getMsg("NONEARBYJETSO"), 0,
						mc.getHeight() - 20, 0x00D90000,
						0x00FFFFFF);
				final MapCanvas fmc = mc;
				// redraw the map once the message has been shown for a while
				Thread t = new Thread() {
					public void run() {
						try {
							Thread.sleep(2200);
						} catch (InterruptedException e1) {
							throw new RuntimeException(e1.toString());
						}
						try {
							fmc.reflash();
						} catch (NullAreaException e) {
							throw new RuntimeException(e.toString());
						}
					}
				};
				t.start();
				return;
			}
			// The move starts from the first selected index, or from index 0 when nothing is
			// selected.
			int selectedBuildingIndex;
			if (mc.getSelectedBuildingIndex() == null
					|| mc.getSelectedBuildingIndex().size() == 0) {
				selectedBuildingIndex = 0;
			} else {
				selectedBuildingIndex = ((Integer) mc
						.getSelectedBuildingIndex().firstElement()).intValue();
			}
			int sizeOfAll = buildings.size();
			// The move goes ahead with two or more buildings, or with one that is not yet
			// selected.
			if ((sizeOfAll > 1)
					|| ((sizeOfAll == 1) && (mc.getSelectedBuildingIndex() == null || mc
							.getSelectedBuildingIndex().size() == 0))) {

				Building preBuilding = (Building) buildings
						.elementAt(selectedBuildingIndex);
				double ln1 = preBuilding.getLn();
				double lat1 = preBuilding.getLat();
				// Adding sizeOfAll keeps the result non-negative for offsets down to -sizeOfAll:
				// with 4 buildings, index 0 and add -1, (0 - 1 + 4) % 4 = 3.
				selectedBuildingIndex = ((selectedBuildingIndex + add + sizeOfAll) % sizeOfAll);
				Building currentBuilding = (Building) buildings
						.elementAt(selectedBuildingIndex);
				double ln2 = currentBuilding.getLn();
				double lat2 = currentBuilding.getLat();
				// Each of the ten steps covers a tenth of the distance, so the last step lands on
				// the target up to floating-point rounding.
				double lnStep = (ln2 - ln1) / 10;
				double latStep = (lat2 - lat1) / 10;
				// Markers are hidden during the slide and put back once it ends.
				mc.setShowOnMap(null);
				// The target centre is stored under the same "ln" and "lat" keys that MapClick
				// writes.
				DataPool.setAttribute("ln", new Double(
						ln2));
				DataPool.setAttribute("lat", new Double(
						lat2));
				// slide the map to the next building in ten steps
				for (int i = 0; i < 10; i++) {
					ln1 += lnStep;
					lat1 += latStep;

					mc.showMapBy84(ln1, lat1);
				}
				mc.setShowOnMap(buildings);
				// The new selection holds only the target index.
				Vector selectedIndex = new Vector();
				selectedIndex.addElement(new Integer(selectedBuildingIndex));
				if (selectedIndex.size() != 0) {
					KCommand kcmd = new KCommand(msgRes.getMsg("PRODETAILS"),Command.ITEM,15,
							"MapClick",null);
					mc.addCommand(kcmd);
				}else{
					mc.removeKCommand("MapClick");
				}
				mc.setSelectedBuildingIndex(selectedIndex);
			} else {
				// Reached with one building that is already selected; shows the same message and
				// delayed redraw as the empty case.
				mc.drawString("          " + msgRes.getMsg("NONEARBYJETSO"), 0,
						mc.getHeight() - 20, 0x00D90000,
						0x00FFFFFF);
				final MapCanvas fmc = mc;
				Thread t = new Thread() {
					public void run() {
						try {
							Thread.sleep(2200);
						} catch (InterruptedException e1) {
							throw new RuntimeException(e1.toString());
						}
						try {
							fmc.reflash();
						} catch (NullAreaException e) {
							throw new RuntimeException(e.toString());
						}
					}
				};
				t.start();
				return;
			}

			// A final redraw shows the restored markers and the new selection.
			mc.reflash();
		}

	}
}

/*
 * Pans a level-2 map in response to a direction key. It clears the current selection and markers,
 * then scrolls 24 steps of ten units along one axis. Next it starts the shared background address
 * loader and restores the old markers if nothing new has arrived yet. Finally, buildings very
 * close to the new centre become the selection, which decides whether the details command is
 * offered. Two static flags tell the scroll loops which axis may move.
 */
package actions.mapActions;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Ticker;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;

public class MoveSlowly implements Action {
	/**
	 * Each flag, when true, makes the loop for its axis exit at once; execute sets both before
	 * every scroll.
	 */
	private static boolean isHMoveStop = false;

	private static boolean isVMoveStop = false;

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		// Parameter "1" is the sign of the movement: -1 gives a step of -10, so 24 steps shift the
		// position by -240.
		int direct = Integer.valueOf((String) parameters.get("1")).intValue();
		final MapLV2Canvas mc = (MapLV2Canvas) dis;
		MsgResource msgRes = MsgResource.getInstance();
		String keyName = cmd.getUniqueID();
		MapCanvas.setCurrentBuilding(null);
		// The old markers are kept so they can be put back if the loader has not replaced them by
		// the end of the scroll.
		Vector buildings = mc.getShowOnMap();
		mc.setShowOnMap(null);
		mc.setShowOnMap(null);
		String wlcMsg = MsgResource.getInstance().getMsg("MAPTIPS");
		// The canvas must already have a ticker. It is replaced with the map tips text only when
		// showing something else.
		String oldMsg = mc.getTicker().getString();
		if (oldMsg != null) {
			if (!oldMsg.equals(wlcMsg)) {
				mc.setTicker(null);
				mc.setTicker(new Ticker(wlcMsg));
			} 
		}
		mc.setSelectedBuildingIndex(null);
		// Keys "4" and "6" scroll horizontally; any other key name scrolls vertically.
		if (keyName.equals("4") || keyName.equals("6")) {
			isHMoveStop = false;
			isVMoveStop = true;
			hMove(direct * 10, mc, 24);
		} else {
			isHMoveStop = true;
			isVMoveStop = false;
			vMove(direct * 10, mc, 24);
		}
		// Same single-loader guard as MapL2Move: the search starts only if no loader thread is
		// alive and the canvas is not at level 1.
		Object loadingObj = DataPool.getAttribute("LoadingBuildingThread");
		if ((loadingObj == null || !((Thread) loadingObj).isAlive())
				&& mc.getLV() != 1) {
			Thread t = new Thread() {
				public void run() {
					Address[] as = new HSBCSearcher().searchAddressByCoordinate(mc
							.getCurrentLn(), mc.getCurrentLat(), 0.0036);
					if (as != null) {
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
				}
			};

			DataPool.setAttribute("LoadingBuildingThread", t);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
		// If the loader has not set a list yet, the old list returns; the loader may still replace
		// it later.
		if (mc.getShowOnMap() == null) {
			mc.setShowOnMap(buildings);
		}
		double currentLn = mc.getCurrentLn();
		double currentLat = mc.getCurrentLat();
		/*
		 * select the addresses which are close to the center of the screen. if
		 * one or more is found, offer the details command for them
		 */
		if (buildings != null) {
			Vector selectedBuildingIndexs = new Vector();
			for (int i = 0; i < buildings.size(); i++) {
				Building building = (Building) buildings.elementAt(i);
				double addLn = Math.abs(building.getLn() - currentLn);
				double addLat = Math.abs(building.getLat() - currentLat);
				// A building counts as near only when both its ln and lat lie within 0.000045 of
				// the centre: differences of 0.00003 and 0.00005 fail on lat.
				if (addLn < 0.000045 && addLat < 0.000045) {
					selectedBuildingIndexs.addElement(new Integer(i));
				}
			}
				// The details command, which runs MapClick, is added when any building is near and
				// removed otherwise.
				if (selectedBuildingIndexs.size() != 0) {
					KCommand kcmd = new KCommand(msgRes.getMsg("PRODETAILS"),Command.ITEM,15,
							"MapClick",null);
					mc.addCommand(kcmd);
				}else{
					mc.removeKCommand("MapClick");
				}
				mc.setSelectedBuildingIndex(selectedBuildingIndexs);
		}
		mc.reflash();
	}

	/**
	 * Moves x by step times times from the current position, redrawing at each step; being static
	 * and synchronized, two scrolls never run together.
	 */
	private static synchronized void hMove(int step, MapCanvas mc, int times)
			throws NullAreaException {
		int x = mc.getCurrentX();
		int y = mc.getCurrentY();
		for (int i = 0; i < times && !isHMoveStop; i++) {
			x += step;
			mc.showMap(x, y);
		}

	}

	/**
	 * Same as hMove but along y, stopped by the vertical flag.
	 */
	private static synchronized void vMove(int step, MapCanvas mc, int times)
			throws NullAreaException {
		int x = mc.getCurrentX();
		int y = mc.getCurrentY();
		for (int i = 0; i < times && !isVMoveStop; i++) {
			y += step;
			mc.showMap(x, y);
		}

	}
}

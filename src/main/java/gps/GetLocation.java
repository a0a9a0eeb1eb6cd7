package gps;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;
import util.Area;

/**
 * Centres the level-three map for the area of the "point" parameter on that point, and moves the
 * position marker there.
 */
public class GetLocation implements Action {

	public void execute(KCommand kcmd, Item item, Displayable display,
			final ActionForward forward, Hashtable parameters) throws Exception {
		Hashtable ps = kcmd.getParameters();
		final Point p = (Point) ps.get("point");
		String area = Area.getArea(p.getLn());
		final MapCanvas mc = (MapCanvas) DataPool
				.getAttribute(area + "mapL3");
		// If no map is cached for this area, the action returns without forwarding any screen.
		if (mc == null)
			return;
		if (mc.getPersons() == null)
			mc.setPersons(new Vector());
		// The first element of the persons list is the position marker. It is created once and
		// then only moved.
		if (mc.getPersons().size() == 0)
			mc.getPersons().addElement(new Building());
		Building person = (Building) mc.getPersons().firstElement();
		person.setLat(p.getLat());
		person.setLn(p.getLn());
		// Assumes the cached map canvas is a MapLV2Canvas.
		final MapLV2Canvas mcl2 = (MapLV2Canvas) mc;
		try {
			if (mcl2.getLV() == 3) {
				System.out.println("loading building...");
				// Loads the buildings around the current position in the background
				Thread t = new Thread() {
					public void run() {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							throw new RuntimeException(e1.toString());
						}
						// The search radius is 0.0036 degrees around the map's current centre, not
						// around p.
						Address[] as = new HSBCSearcher()
								.searchAddressByCoordinate(mcl2.getCurrentLn(), mcl2.getCurrentLat(), 0.0036);
						Vector showOnMap = new Vector();
						if (as != null) {
							for (int i = 0; i < as.length; i++) {
								Address building = new Address();
								building.setName(as[i].getName());
								building.setAddress(as[i].getAddress());
								building.setLat(as[i].getLat());
								building.setLn(as[i].getLn());
								building.setAddressId(as[i].getAddressId());
								showOnMap.addElement(building);
							}
						}
						mcl2.setShowOnMap(showOnMap);
						final double currentLn = mcl2.getCurrentLn();
						final double currentLat = mcl2.getCurrentLat();
						Vector buildings = mcl2.getShowOnMap();
						if (buildings != null) {
							Vector selectedBuildingIndexs = new Vector();
							for (int i = 0; i < buildings.size(); i++) {
								// Each element was added above as an Address but is read back as a
								// Building.
								Building building = (Building) buildings
										.elementAt(i);
								double addLn = Math.abs(building.getLn()
										- currentLn);
								double addLat = Math.abs(building.getLat()
										- currentLat);
								// A building is selected when both coordinates lie within 0.000045
								// degrees of the centre, so several can be selected at once.
								if (addLn < 0.000045 && addLat < 0.000045)
									selectedBuildingIndexs.addElement(new Integer(i));
							}
							mcl2.setSelectedBuildingIndex(selectedBuildingIndexs);
						}
						try {
							mcl2.reflash();
						} catch (NullAreaException e) {
							throw new RuntimeException(e.toString());
						}
					}
				};
				// Each call replaces the pooled reference to the loader thread.
				DataPool.setAttribute("LoadingBuildingThread", t);
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
			mcl2.showMapBy84(p.getLn(), p.getLat());
		} catch (NullAreaException e) {
			// On a map error the message is drawn and the canvas is still forwarded.
			mcl2.drawString("[ERROR]Map Error!", 0, 0);
			forward.forward(mcl2);
			return;
		}
		forward.forward(mcl2);
	}

}

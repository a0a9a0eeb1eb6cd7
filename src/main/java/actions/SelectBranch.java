/*
 * Centres the area map canvas on the address picked from a list. The index comes from DataPool
 * "selectedIndex" and the addresses from the command's "addresses" parameter. The chosen
 * coordinates are saved as "ln", "lat" and "firstPoint". When the canvas level is not 1, a
 * minimum-priority thread loads nearby addresses onto the map. It then marks those lying at the
 * canvas's current position as selected and redraws.
 */
package actions;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;

import util.Area;

public class SelectBranch implements Action{
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable b) throws Exception{
		MsgResource msgRes =MsgResource.getInstance();
		Hashtable parameters = kcmd.getParameters();
		Address[] addresses=(Address[]) parameters.get("addresses");
		Integer selectedIndex = (Integer) DataPool
				.getAttribute("selectedIndex");
		// The Integer is unboxed here, so "selectedIndex" must be present and within the array's
		// range.
		Address address= addresses[selectedIndex];
		Vector v = new Vector();
		for(int i=0;i<addresses.length;i++){
			v.addElement(addresses[i]);
		}
		addresses=null;
		// The command's parameter table is emptied, so this command no longer carries the address
		// array afterwards.
		parameters.clear();
		parameters=null;
		System.gc();
		final double ln = address.getLn();
		final double lat = address.getLat();
		DataPool.setAttribute("ln", new Double(ln));
		DataPool.setAttribute("lat", new Double(lat));

		String area= Area.getArea(ln);
		// The canvas is found under the area name derived from the longitude plus the suffix
		// "mapL3".
		final MapLV2Canvas mcl2 = (MapLV2Canvas)DataPool.getAttribute(area+"mapL3");
		mcl2.clearData(false);
		DataPool.removeAttribute("filename");
		DataPool.getAttribute("LoadingBuildingThread");

		try {
			
			if (mcl2.getLV() != 1) {
				final double ln2 =ln;
				final double lat2 =lat;
				// load the nearby buildings in the background
				Thread t = new Thread() {

					public void run() {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							throw new RuntimeException(e1.toString());
						}
						// Searches addresses within 0.0036 of the chosen point.
						Address[] as = new HSBCSearcher()
								.searchAddressByCoordinate(ln2, lat2, 0.0036d);
						Vector showOnMap = new Vector();
						if (as != null) {
							for (int i = 0; i < as.length; i++) {
								// Each hit is copied field by field into a new Address before it
								// goes on the map.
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
						double currentLn = mcl2.getCurrentLn();
						double currentLat = mcl2.getCurrentLat();
						Vector buildings = mcl2.getShowOnMap();
						if (buildings != null) {
							Vector selectedBuildingIndexs = new Vector();
							for (int i = 0; i < buildings.size(); i++) {
								Building building = (Building) buildings
										.elementAt(i);
								double addLn = Math.abs(building.getLn()
										- currentLn);
								double addLat = Math.abs(building.getLat()
										- currentLat);

								// select buildings lying at the current position
								if (addLn < 4.5e-05
										&& addLat < 4.5e-05) {
									selectedBuildingIndexs.addElement(new Integer(i));
								}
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

				// The thread is stored under "LoadingBuildingThread" before it starts.
				DataPool.setAttribute("LoadingBuildingThread", t);
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
			// A "MapClick" details command is added to the canvas and kept as "promtDetailKCMD".
			kcmd = new KCommand(msgRes.getMsg("PRODETAILS"),
					KCommand.ITEM, 10, "MapClick", null);
			mcl2.addCommand(kcmd);
			DataPool.setAttribute("promtDetailKCMD", kcmd);
			Point p = new Point();
			p.setLat(lat);
			p.setLn(ln);
			DataPool.setAttribute("firstPoint", p);
			mcl2.showMapBy84(ln, lat);
			System.gc();
		} catch (NullAreaException e1) {
			// On a NullAreaException the canvas still shows, with an error string drawn at its
			// top-left corner.
			mcl2.drawString("[ERROR]Map Error!", 0, 0);
			forward.forward(mcl2);
			return;
		}
		System.gc();
		forward.forward(mcl2);
	}

}

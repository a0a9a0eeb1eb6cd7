/*
 * Draws a map view on a canvas. Longitude/latitude pairs become pixel offsets from a reference
 * point (fixLn, fixLat) through CoordinateTool, are scaled by rateX/rateY, and are then clamped
 * and handed to the subclass's drawMap. Over the map it draws person markers, building markers, a
 * flashing point and, for selected buildings, a name label plus a ticker of names and addresses.
 * With several buildings selected, a background thread cycles their labels on the shared graphics
 * object and stops when isRollStop is set or the thread field is replaced. Every conversion reads
 * the reference point and rates at call time, so they must be set before coordinates are shown.
 */
package com.quanotec.javamap.map;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.util.CoordinateTool;
import com.quanotec.javamap.util.DataLoader;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

import net.zenbevel.common.MsgResource;

public abstract class MapCanvas extends Map {

	protected String area;

	public final Graphics graphics;

	/**
	 * Half the canvas size, fixed at construction; showMap uses these as margins so the view
	 * centre never comes closer than half a screen to a map edge.
	 */
	protected final int halfWidth, halfHeight;

	protected MapCanvas nextMapCanvas;

	/**
	 * Multipliers from unscaled map offsets to pixels; both start at 1.
	 */
	protected double rateX, rateY;

	/**
	 * Unscaled offset of the view centre from the reference point, as last stored or corrected by
	 * showMap.
	 */
	protected int currentX, currentY;

	protected int LV;

	/**
	 * Reference longitude/latitude from which every getDX/getDY offset in this class is measured.
	 */
	protected double fixLn, fixLat;

	/**
	 * Static, so one value is shared by every canvas instance.
	 */
	private static Building currentBuilding;

	private Vector persons;

	/**
	 * Buildings drawn as markers by showBuildings; null means there is nothing to draw and stops
	 * the label thread.
	 */
	private Vector showOnMap;

	/**
	 * Static, so an image set through any instance replaces it for all of them.
	 */
	protected static Image photo;

	private FlashPoint flashPoint;

	/**
	 * Integer positions into showOnMap; the first entry is the building that gets the highlighted
	 * marker and label position.
	 */
	private Vector selectedBuildingIndex;

	public void setPhoto(String path) {
		photo = DataLoader.getInstance().loadImage(path);
	}

	/**
	 * Receives the view centre already scaled and clamped by showMap.
	 */
	protected abstract void drawMap(int x, int y) throws NullAreaException;

	public abstract int getMaxMapWidth() throws NullAreaException;

	public abstract int getMaxMapHeight() throws NullAreaException;

	public abstract MapCanvas getNextMapCanvas() throws NullAreaException;

	/**
	 * Screen halves are taken from the canvas size here and never updated afterwards.
	 */
	public MapCanvas(String uniqueID) {
		super(uniqueID);
		graphics = getGraphics();
		halfHeight = getHeight() / 2;
		halfWidth = getWidth() / 2;
		rateX = 1;
		rateY = 1;
		persons = new Vector();
	}

	public void showMapBy84(double ln, double lat) throws NullAreaException {
		double ln1 = fixLn, lat1 = fixLat, ln2 = ln, lat2 = lat;
		int x = (int) CoordinateTool.getDX(ln1, lat1, ln2, lat2);
		int y = (int) CoordinateTool.getDY(ln1, lat1, ln2, lat2);
		showMap(x, y);
	}

	public void showMapByPoint(Point p) throws NullAreaException {
		showMapBy84(p.getLn(), p.getLat());
	}

	/**
	 * Stores the unscaled centre, scales it, and clamps it to the map bounds, writing the
	 * corrected value back so currentX/currentY stay consistent with what was drawn. Example:
	 * halfWidth 120, rateX 2, x 40 gives 80, below 120, so x becomes 120 and currentX becomes 60.
	 */
	public void showMap(int x, int y) throws NullAreaException {

		{
			currentX = x;
			currentY = y;
			x = (int) (currentX * getRateX());
			y = (int) (currentY * getRateY());
		}

		if (x < halfWidth) {
			x = halfWidth;
			currentX = (int) (x / rateX);
		} else if (x > getMaxMapWidth() - halfWidth) {
			x = getMaxMapWidth() - halfWidth;
			currentX = (int) (x / rateX);
		}
		if (y < halfHeight) {
			y = halfHeight;
			// Here y equals halfHeight, so this is the same as y / rateY.
			currentY = (int) (halfHeight / rateY);
		} else if (y > getMaxMapHeight() - halfHeight) {
			y = getMaxMapHeight() - halfHeight;
			currentY = (int) (y / rateY);
		}
		drawMap(x, y);
	}

	/**
	 * Converts the coordinate to an unscaled offset from the reference point; showPoint applies
	 * the scaling.
	 */
	public void showPointBy84(String name, double ln, double lat) {
		double ln1 = fixLn, lat1 = fixLat, ln2 = ln, lat2 = lat;
		int x = (int) CoordinateTool.getDX(ln1, lat1, ln2, lat2);
		int y = (int) CoordinateTool.getDY(ln1, lat1, ln2, lat2);
		showPoint(name, x, y);
	}

	/**
	 * Starts a flashing marker at the given map coordinates.
	 * @param buildingName
	 * @param x
	 * @param y
	 */
	public void showPoint(String buildingName, int x, int y) {
		x = (int) (x * getRateX());
		y = (int) (y * getRateY());
		if (flashPoint != null && flashPoint.isAlive()) {
			flashPoint.stopThread();
			flashPoint = null;
		}
		flashPoint = new FlashPoint();
		flashPoint.setMc(this);
		flashPoint.setCoordinate(x, y);
		flashPoint.start();
	}

	/**
	 * Each Building in persons is converted relative to the reference point and drawn through
	 * showPersion; a null list draws nothing.
	 */
	public void showPersionBy84() {
		double ln1 = fixLn, lat1 = fixLat;
		if (persons == null) return;
		Enumeration emu = persons.elements();
		while (emu.hasMoreElements()) {
			Building building = (Building) emu.nextElement();
			double ln2 = building.getLn();
			double lat2 = building.getLat();
			int x = (int) CoordinateTool.getDX(ln1, lat1, ln2, lat2);
			int y = (int) CoordinateTool.getDY(ln1, lat1, ln2, lat2);
			showPersion(x, y);
		}
	}

	/**
	 * The offset is scaled and then used directly as the screen centre of a 16 px disc with rings
	 * of 14 and 16 px. The screen is flushed after each marker.
	 */
	public void showPersion(int x, int y) {

		x = (int) (x * getRateX());
		y = (int) (y * getRateY());

		graphics.setColor(0xffffff00);
		graphics.fillArc(x - 8, y - 8, 16, 16, 0, 360);
		graphics.setColor(0xff0000ff);
		graphics.drawArc(x - 7, y - 7, 14, 14, 0, 360);
		graphics.drawArc(x - 8, y - 8, 16, 16, 0, 360);

		flushGraphics();
	}

	/**
	 * Label-cycling thread for multiple selections; a running instance exits once this field
	 * points elsewhere.
	 */
	private volatile Thread rollRestaurantName;

	/**
	 * Shared stop flag for the label thread; volatile so the thread sees writes made by the
	 * canvas.
	 */
	volatile boolean isRollStop = false;

	/**
	 * Synchronized, so concurrent calls cannot interleave marker drawing or thread replacement.
	 * The method draws a 12 px marker for each building, highlights the first selected one, then
	 * shows a single label, starts the rolling labels, or restores the tip ticker.
	 */
	public synchronized void showBuildings() {
		int table_col_space = 3;
		int table_row_space = 2;
		if (showOnMap == null) {
			if (rollRestaurantName != null && rollRestaurantName.isAlive()) {
				isRollStop = true;
			}
			return;
		}
		double ln1 = fixLn, lat1 = fixLat;
		for (int i = 0; i < showOnMap.size(); i++) {
			double ln2 = ((Building) showOnMap.elementAt(i)).getLn();
			double lat2 = ((Building) showOnMap.elementAt(i)).getLat();
			int x = (int) (CoordinateTool.getDX(ln1, lat1, ln2, lat2) * getRateX());
			int y = (int) (CoordinateTool.getDY(ln1, lat1, ln2, lat2) * getRateY());
			graphics.setColor(0xff00ff00);
			graphics.fillArc(x - 6, y - 6, 12, 12, 0, 360);
			graphics.setColor(0xff0000ff);
			graphics.drawArc(x - 5, y - 5, 10, 10, 0, 360);
			graphics.drawArc(x - 6, y - 6, 12, 12, 0, 360);
		}

		//draw the selectBuilding
		if (selectedBuildingIndex != null && selectedBuildingIndex.size() > 0) {

			// Resolves each stored index to its Building; an index outside showOnMap throws.
			Vector selectedBuildings = new Vector();
			Vector buildings = showOnMap;

			for (int i = 0; i < selectedBuildingIndex.size(); i++) {
				Building building = (Building) buildings
					.elementAt(((Integer) selectedBuildingIndex.elementAt(i)).intValue());
				selectedBuildings.addElement(building);
			}

			Building selectedBuilding = (Building) showOnMap
				.elementAt(((Integer) selectedBuildingIndex.elementAt(0)).intValue());
			double ln2 = selectedBuilding.getLn();
			double lat2 = selectedBuilding.getLat();
			int x = (int) (CoordinateTool.getDX(ln1, lat1, ln2, lat2) * getRateX());
			int y = (int) (CoordinateTool.getDY(ln1, lat1, ln2, lat2) * getRateY());
			graphics.setColor(0xffff0000);
			graphics.fillArc(x - 7, y - 7, 14, 14, 0, 360);
			graphics.setColor(0xff0000ff);
			graphics.drawArc(x - 7, y - 7, 14, 14, 0, 360);

			// Names over 14 characters are split at a space. c is first the last space in the
			// name, or 0 if there is none. If a space was found, the search is repeated from index
			// 26 (or the last index for shorter names), so the first line holds at most 27
			// characters. With no space the name is cut in half. Example: length 40 with spaces at
			// 18 and 30 gives c 30, then c 18.
			if (selectedBuildings.size() == 1) {//only one building
				int row = 1, row_fixedY = 2, c = 0;
				String buildingName = selectedBuilding.getName();
				Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
				int nameLength = font.stringWidth(buildingName) + 6;

				if (buildingName.length() > 14) {
					int n = (buildingName.length()) - 1;
					for (int i = n; i > -1; i--) {
						char cName = buildingName.charAt(i);
						c = i;
						if (String.valueOf(cName).equals(" ")) i = -1;
					}
					if (c != 0) {
						if (buildingName.length() > 26) n = 26;
						for (int i = n; i > -1; i--) {
							char cName = buildingName.charAt(i);
							c = i;
							if (String.valueOf(cName).equals(" ")) i = -1;
						}
					} else {
						c = buildingName.length() / 2;
					}

					row = 5;
					row_fixedY = 7;

					//find the max nameLength
					int nameLength1 = font.stringWidth(buildingName.substring(c + 1, buildingName
						.length()));
					int nameLength2 = font.stringWidth(buildingName.substring(0, c));

					// The label width fits the wider of the two halves plus 10 px padding, instead
					// of the full single-line width.
					nameLength = nameLength1 > nameLength2 ? nameLength1 + 10
						: nameLength2 + 10;
				}
				graphics.setFont(font);
				//draw the shadow of table
				graphics.setColor(0xff9e9c9c);
				int shadowSize = 3;
				// With row 1 and row_fixedY 2 the shadow top is y-37 and the box top is y-40. With
				// row 5 and row_fixedY 7 they are y-45 and y-48. Either way the shadow sits 3 px
				// right and 3 px below the box.
				graphics.fillRoundRect(x - nameLength / 2 - 3 + shadowSize, y - 34
					- 2 * row / row_fixedY - table_row_space * row, nameLength
					+ 6, 21 + 4 * row, 10, 10);

				//draw the table
				graphics.setColor(0xfff1d4d9);
				graphics.fillRoundRect(x - nameLength / 2 - 3, y - 34 - 2
					* (row + table_row_space), nameLength + 6, 21 + 4 * row, 10, 10);
				graphics.setColor(0xff000000);
				graphics.drawRoundRect(x - nameLength / 2 - 3, y - 34 - 2
					* (row + table_row_space), nameLength + 6, 21 + 4 * row, 10, 10);
				//draw the string
				graphics.setColor(0xff000000);
				// The first line includes the character at c. The second starts after it and is
				// cut at index 50 with an ellipsis when the name is longer than 50.
				if (buildingName.length() > 14) {
					graphics
						.drawString(buildingName.substring(0, c + 1), x, y - 30 - 2
							* (row + table_row_space), Graphics.TOP | Graphics.HCENTER);
					if (buildingName.length() > 50) {
						graphics.drawString(buildingName.substring(c + 1, 50) + "\u2026", x, y - 30
							- 2 * (row + table_row_space) + font.getHeight(), Graphics.TOP
							| Graphics.HCENTER);
					} else
						graphics.drawString(buildingName.substring(c + 1, buildingName.length()),
							x, y - 30 - 2 * (row + table_row_space) + font.getHeight(),
							Graphics.TOP | Graphics.HCENTER);
				} else {
					graphics.drawString(buildingName, x, y - 30 - 2 * (row + table_row_space),
						Graphics.TOP | Graphics.HCENTER);
				}
				// The ticker is cleared before a new one is set rather than changing its text.
				setTicker(null);
				setTicker(new Ticker(" ^ "
					+ selectedBuilding.getName().trim()
					+ ":"
					+ selectedBuilding.getAddress().trim()));
			} else {//multiple buildings
				//set the ticker
				StringBuffer address = new StringBuffer();
				// Builds "^name:address ^ name:address ..." in selection order.
				Building first = (Building) selectedBuildings.firstElement();
				address.append("^" + first.getName().trim() + ":"
					+ first.getAddress().trim());
				for (int i = 1; i < selectedBuildings.size(); i++) {
					Building building = (Building) selectedBuildings.elementAt(i);
					address.append(" ^ " + building.getName().trim() + ":"
						+ building.getAddress().trim());
				}

				// change the ticker
				getTicker().setString(address.toString());

				setTicker(null);
				setTicker(new Ticker(address.toString()));

				//roll the nameplate
				final int fixedx = x;
				final int fixedy = y;
				final Vector fixedselectedBuildings = selectedBuildings;
				// stop the running roll thread
				if (rollRestaurantName != null && rollRestaurantName.isAlive()) isRollStop = true;

				// run resets isRollStop at its start, which could undo a stop meant for the
				// previous thread. The loop therefore also checks rollRestaurantName == this, so a
				// replaced thread still exits.
				rollRestaurantName = new Thread() {
					int tempMaxNameLength = 0;

					public void run() {
						isRollStop = false;
						int row = 1, row_fixedY = 2;
						int[] CutNum = new int[fixedselectedBuildings.size()];
						int maxNameLength = 0, c = 0;
						Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
							Font.SIZE_SMALL);

						// The same cut rule as the single-label case is stored per building. Once
						// any name exceeds 14 characters, the box grows to five rows and its width
						// becomes half the widest name plus 100. The width is capped at 200 px
						// after every building. Example: widest name 160 px gives 180.
						for (int i = 0; i < fixedselectedBuildings.size(); i++) {
							Building selectedBuilding = (Building) fixedselectedBuildings
								.elementAt(i);
							String name = selectedBuilding.getName();
							int nameLength = font.stringWidth(name);
							maxNameLength = maxNameLength > nameLength ? maxNameLength
								: nameLength;
							if (tempMaxNameLength < maxNameLength)
								tempMaxNameLength = maxNameLength;
							if (name.length() > 14) {
								int n = (name.length()) - 1;
								for (int i1 = n; i1 > -1; i1--) {
									char cName = name.charAt(i1);
									c = i1;
									if (String.valueOf(cName).equals(" ")) i1 = -1;
								}
								if (c != 0) {
									if (name.length() > 26) n = 26;
									for (int i1 = n; i1 > -1; i1--) {
										char cName = name.charAt(i1);
										c = i1;
										if (String.valueOf(cName).equals(" ")) i1 = -1;
									}
								} else {
									c = name.length() / 2;
								}
								CutNum[i] = c;
								row = 5;
								row_fixedY = 7;
								maxNameLength = tempMaxNameLength / 2 + 100;
							}
							maxNameLength = maxNameLength > 200 ? 200 : maxNameLength;
						}
						graphics.setFont(font);
						// Each pass redraws the filled box over the previous name before drawing
						// the next one, then flushes and waits 1600 ms. The index wraps to 0 after
						// the last building.
						for (int i = 0; !isRollStop && rollRestaurantName == this; i = (i + 1)
							% fixedselectedBuildings.size()) {
							//draw the shadow of table
							graphics.setColor(0xff9e9c9c);
							int shadowSize = 3;
							graphics.fillRoundRect(fixedx - maxNameLength / 2 - 3 + shadowSize,
								fixedy - 34 - 2 * row / row_fixedY
									- table_row_space * row, maxNameLength + 6, 24 + 4 * row,
								10, 10);

							//draw the table
							graphics.setColor(0xfff1d4d9);
							graphics.fillRoundRect(fixedx - maxNameLength / 2 - 3, fixedy - 34
								- table_row_space * (row + table_row_space), maxNameLength + 6,
								24 + 4 * row, 10, 10);
							graphics.setColor(0xff000000);
							graphics.drawRoundRect(fixedx - maxNameLength / 2 - 3, fixedy - 34
								- table_row_space * (row + table_row_space), maxNameLength + 6,
								24 + 4 * row, 10, 10);

							//draw the current name
							Building selectedBuilding = (Building) fixedselectedBuildings
								.elementAt(i);
							String name = selectedBuilding.getName();
							graphics.setColor(0xff000000);
							c = CutNum[i];
							if (name.length() > 14) {
								graphics.drawString(name.substring(0, c + 1), fixedx, fixedy - 30
									- 2 * (row + table_row_space), Graphics.TOP
									| Graphics.HCENTER);
								// The cut at 50 with an ellipsis applies only above 55 characters,
								// so names of 51 to 55 characters appear in full.
								if (name.length() > 55) {
									graphics.drawString(name.substring(c + 1, 50) + "\u2026",
										fixedx, fixedy - 30 - 2 * (row + table_row_space)
											+ font.getHeight(), Graphics.TOP | Graphics.HCENTER);
								} else
									graphics.drawString(name.substring(c + 1, name.length()), fixedx, fixedy
										- 30 - 2 * (row + table_row_space) + font.getHeight(), Graphics.TOP
										| Graphics.HCENTER);
							} else
								graphics.drawString(name, fixedx, fixedy - 30 - 2,
									Graphics.TOP | Graphics.HCENTER);
							flushGraphics();
							try {
								sleep(1600);
							} catch (InterruptedException e) {
								// An interrupt ends the thread by throwing.
								throw new RuntimeException(e.toString());
							}
						}
					}
				};
				rollRestaurantName.start();
			}
		} else {
			// With nothing selected, the ticker shows the map tip text, and it is only changed
			// when its current text is non-null and different.
			String wlcMsg = MsgResource.getInstance().getMsg("MAPTIPS");
			String oldMsg = getTicker().getString();
			if (oldMsg != null && !oldMsg.equals(wlcMsg)) {
				getTicker().setString(wlcMsg);
			}
			// stop the running roll thread
			if (rollRestaurantName != null && rollRestaurantName.isAlive()) isRollStop = true;
		}
		flushGraphics();
	}

	public void setNextMapCanvas(MapCanvas nextMapCanvas) {
		this.nextMapCanvas = nextMapCanvas;
	}

	public double getRateX() {
		return rateX;
	}

	public double getRateY() {
		return rateY;
	}

	public void setRate(double rateX, double rateY) {
		this.rateX = rateX;
		this.rateY = rateY;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getCurrentX() {
		return currentX;
	}

	public int getCurrentY() {
		return currentY;
	}

	public static Building getCurrentBuilding() {
		return currentBuilding;
	}

	public static void setCurrentBuilding(Building currentBuilding) {
		MapCanvas.currentBuilding = currentBuilding;
	}

	public double getFixLn() {
		return fixLn;
	}

	public void setFixLn(double fixLn) {
		this.fixLn = fixLn;
	}

	public double getFixLat() {
		return fixLat;
	}

	public void setFixLat(double fixLat) {
		this.fixLat = fixLat;
	}

	public int getLV() {
		return LV;
	}

	public void setShowOnMap(Vector showOnMap) {
		this.showOnMap = showOnMap;
	}

	/**
	 * 
	 * @param stopFlashPoint whether stop FlashPoint
	 */
	public void clearData(boolean stopFlashPoint) {
		if (showOnMap != null) {
			showOnMap = null;
		}
		if (flashPoint != null && flashPoint.isAlive()) {
			if (stopFlashPoint) flashPoint.stopThread();
			flashPoint = null;
		}
		if (persons != null) persons.removeAllElements();
		if (selectedBuildingIndex != null) {
			selectedBuildingIndex.removeAllElements();
			selectedBuildingIndex = null;
		}
		// stop the running roll thread
		if (rollRestaurantName != null && rollRestaurantName.isAlive()) {
			isRollStop = true;
			// Nulling the field also fails the identity check in the thread's loop, so it exits
			// even if its flag gets reset.
			rollRestaurantName = null;
		}
		System.gc();
	}

	/**
	 * Redraws at the stored unscaled centre, so a position clamped earlier is reused as corrected.
	 */
	public void reflash() throws NullAreaException {
		showMap(currentX, currentY);
	}

	public void setLV(int lv) {
		LV = lv;
	}

	public Vector getPersons() {
		return persons;
	}

	public void setPersons(Vector persons) {
		this.persons = persons;
	}

	public void setCurrentX(int currentX) {
		this.currentX = currentX;
	}

	public void setCurrentY(int currentY) {
		this.currentY = currentY;
	}

	// draw a notice string on a white bar
	public void drawString(String s, int ax, int ay) {
		Graphics g = graphics;
		int oldtx = g.getTranslateX();
		int oldty = g.getTranslateY();
		g.translate(-oldtx, -oldty);
		g.setColor(0xffffff);
		g.fillRect(ax, ay, getWidth(), 20);
		g.setColor(0x000000);
		g.drawString(s, ax, ay, Graphics.TOP | Graphics.LEFT);
		g.translate(oldtx, oldty);
		flushGraphics();
	}

	/**
	 * Same as the other drawString overload but with caller-chosen bar and text colours.
	 */
	public void drawString(String s, int ax, int ay, int bgColor, int foreColor) {
		Graphics g = graphics;
		int oldtx = g.getTranslateX();
		int oldty = g.getTranslateY();
		g.translate(-oldtx, -oldty);
		g.setColor(bgColor);
		g.fillRect(ax, ay, getWidth(), 20);
		g.setColor(foreColor);
		g.drawString(s, ax, ay, Graphics.TOP | Graphics.LEFT);
		g.translate(oldtx, oldty);
		flushGraphics();
	}

	public int getHalfWidth() {
		return halfWidth;
	}

	public int getHalfHeight() {
		return halfHeight;
	}

	public Vector getShowOnMap() {
		return showOnMap;
	}

	public Vector getSelectedBuildingIndex() {
		return selectedBuildingIndex;
	}

	public void setSelectedBuildingIndex(Vector selectedBuildingIndex) {
		this.selectedBuildingIndex = selectedBuildingIndex;
	}

	/**
	 * Converts the unscaled centre offset back into a longitude relative to fixLn. The latitude
	 * version below subtracts its offset instead of adding it.
	 */
	public double getCurrentLn() {
		return fixLn + CoordinateTool.getLn(0, 0, getCurrentX(), getCurrentY());
	}

	public double getCurrentLat() {
		return fixLat - CoordinateTool.getLat(0, 0, getCurrentX(), getCurrentY());
	}
}

/*
 * Draws the level-1 area map: a single overview image, lazily loaded from
 * "IMAGES/<area>/overview.map", shifted so that the requested point sits at the screen centre. It
 * then draws a fixed red frame and compass, and four blue arrows around a cursor. The cursor is
 * kept in the same units that CoordinateTool returns and is multiplied by the rate to give pixels.
 * setRate puts the cursor at the screen centre if it has not been set. getNextMapCanvas drops the
 * image, shows the next level at the cursor and marks the current building there.
 */
package com.quanotec.javamap.map;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.util.CoordinateTool;
import com.quanotec.javamap.util.DataLoader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 此類別定義第一層 (區域圖) 之地圖繪圖物件泛型
 */
public class MapLV1Canvas extends MapCanvas {

	/**
	 * 圖象：第一層 (區域圖) 圖象
	 */
	private Image mapOverview;

	/**
	 * -1 means not yet set; setRate replaces it with the screen centre in map units.
	 */
	private int cusorX = -1;
	private int cusorY = -1;

	/**
	 * Constructor 即設定 <Code>super.LV</Code>之值。
	 */
	public MapLV1Canvas(String uniqueID) {
		super(uniqueID);
		super.LV = 1;
	}

	/**
	 * Loads the image only once, and loads it again after getNextMapCanvas has cleared it. Without
	 * an area it throws rather than building a path from null.
	 */
	private Image getMapOverview() throws NullAreaException {
		if (mapOverview == null) {
			if (super.area != null) {
				mapOverview = DataLoader.getInstance().loadImage(
						"IMAGES/" + super.area + "/overview.map");
			} else {
				throw new NullAreaException(this.getClass()
						+ "-The type is not setted!");
			}
		}
		return mapOverview;
	}

	public void showMap(int x, int y) throws NullAreaException {
		// The cursor is drawn after the parent has shown the map, so the arrows appear on top of
		// it.
		super.showMap(x, y);
		// 第一層另外畫出游標
		showCursor();
	}

	/**
	 * Draw Background map
	 */
	protected void drawMap(int x, int y) throws NullAreaException {
		Image map = getMapOverview();
		// reset the transform
		Graphics g = super.graphics;
		// Cancels any earlier translation so that the shift below is absolute.
		g.translate(-1 * g.getTranslateX(), -1 * g.getTranslateY());
		// reset the translate
		int adjX = x - super.halfWidth;
		int adjY = y - super.halfHeight;
		// Map point x lands at the screen centre. For example, x = 300 with halfWidth = 120 gives
		// adjX = 180, so the image is drawn at -180 and map pixel 300 falls at screen x 120.
		g.translate(-1 * adjX, -1 * adjY);
		// 至螢幕
		g.drawImage(map, 0, 0, Graphics.TOP | Graphics.LEFT);
		// 接著畫邊框和指北針
		/*
		 * 此時是要畫:邊框以及指北針,需要固定在螢幕座標
		 */
		// 處理掉新增 Buffer 後所加的 transform
		int oldx = super.graphics.getTranslateX();
		int oldy = super.graphics.getTranslateY();
		// Removes the map shift so the frame and compass stay fixed to the screen. The shift is
		// put back afterwards, so later drawing is again in map coordinates.
		super.graphics.translate(-oldx, -oldy);
		// 邊框
		int borderSize = 3;
		super.graphics.setColor(0xff0000);
		// Four 3-pixel strips run along the left, top, bottom and right edges.
		super.graphics.fillRect(0, 0, borderSize, this.getHeight());
		super.graphics.fillRect(0, 0, this.getWidth(), borderSize);
		super.graphics.fillRect(0, this.getHeight() - borderSize,
				this.getWidth(), borderSize);
		super.graphics.fillRect(this.getWidth() - borderSize, 0, borderSize,
				this.getHeight());
		// 指北針
		int compass_width = 30;
		int compass_heigth = 60;
		int font_height = 9;
		super.graphics.setColor(0x1111ff);
		// The blue north half runs from y = 9 down to y = 30, where compass_heigth / 2 = 30.
		super.graphics.fillTriangle(this.getWidth() - compass_width / 2,
				font_height, this.getWidth() - compass_width / 2 - 5,
				compass_heigth / 2, this.getWidth() - compass_width / 2 + 5,
				compass_heigth / 2);
		super.graphics.setColor(0xff0000);
		// The red south half mirrors the blue half and reaches 9 + 2 * (30 - 9) = 51. "S" is
		// bottom-aligned at 2 * 9 + 42 + 5 = 65.
		super.graphics.fillTriangle(this.getWidth() - compass_width / 2 - 5,
				compass_heigth / 2, this.getWidth() - compass_width / 2 + 5,
				compass_heigth / 2, this.getWidth() - compass_width / 2,
				font_height + 2 * (compass_heigth / 2 - font_height));
		// 北南
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		super.graphics.setFont(font);
		super.graphics.setColor(0x1111ff);
		super.graphics.drawString("N", this.getWidth() - compass_width / 2, 0,
				Graphics.TOP | Graphics.HCENTER);
		super.graphics.setColor(0xff0000);
		super.graphics.drawString("S", this.getWidth() - compass_width / 2,
				2 * font_height + 2 * (compass_heigth / 2 - font_height) + 5,
				Graphics.BOTTOM | Graphics.HCENTER);
		// 重回原有變形
		super.graphics.translate(oldx, oldy);
		// 刷新螢幕
		this.flushGraphics();
		// 呼叫garbage collection 釋放無用空間
		Runtime.getRuntime().gc();
	}

	protected void showCursor() {
		int x = cusorX;
		int y = cusorY;
		// Converts cursor map units to pixels. For example, 60 units at a rate of 2.0 give pixel
		// 120. The arrows are drawn under the graphics' current translation, which drawMap leaves
		// as the map shift.
		x = (int) (x * super.getRateX());
		y = (int) (y * super.getRateY());

		Graphics g = super.graphics;
		g.setColor(0x1111ff);
		// Each of the four triangles points at the cursor, with its tip 8 pixels away and its base
		// 20 pixels away.
		g.fillTriangle(x, y - 8, x - 5, y - 20, x + 5, y - 20);
		g.fillTriangle(x, y + 8, x - 5, y + 20, x + 5, y + 20);
		g.fillTriangle(x - 8, y, x - 20, y + 5, x - 20, y - 5);
		g.fillTriangle(x + 8, y, x + 20, y + 5, x + 20, y - 5);
		this.flushGraphics();
	}

	/**
	 * @throws NullAreaException
	 * @see getMaxMapHeight
	 */
	public int getMaxMapHeight() throws NullAreaException {
		// Reading the size loads the image if needed, so it can throw NullAreaException.
		return getMapOverview().getHeight();
	}

	/**
	 * @throws NullAreaException
	 * @see getMaxMapWidth
	 */
	public int getMaxMapWidth() throws NullAreaException {
		return getMapOverview().getWidth();
	}

	/**
	 * @see getNextMapCanvas
	 */
	public MapCanvas getNextMapCanvas() throws NullAreaException {
		// 釋放記憶體
		mapOverview = null;

		// The image reference is cleared first, so it can be freed while the next level draws. The
		// next level is then centred on the cursor, which is in the same coordinate units.
		super.nextMapCanvas.showMap(cusorX, cusorY);

		Building building = getCurrentBuilding();
		if (building != null)
			super.nextMapCanvas.showPointBy84(building.getName(), building.getLn(),
					building.getLat());

		return super.nextMapCanvas;
	}

	/**
	 * 設定游標座標，請使用經緯度資訊。
	 * 
	 * @param ln
	 *            經度
	 * @param lat
	 *            緯度
	 */
	public void setCusorBy84(double ln, double lat) {
		double ln1 = super.fixLn;
		double lat1 = super.fixLat;
		double ln2 = ln;
		double lat2 = lat;
		// The offsets are measured from the level-1 top-left reference and cut to int.
		int x = (int) CoordinateTool.getDX(ln1, lat1, ln2, lat2);
		int y = (int) CoordinateTool.getDY(ln1, lat1, ln2, lat2);
		setCusor(x, y);
	}

	public void setCusorByPoint(Point p) {
		setCusorBy84(p.getLn(), p.getLat());
	}
	
	public void setCusor(int cusorX,int cusorY){
		this.cusorX = cusorX;
		this.cusorY = cusorY;
	}
	
	public void setRate(double ratex, double ratey){
		super.setRate(ratex, ratey);
		// Only a cursor still at -1 is defaulted, so a cursor set before setRate is kept. For
		// example, halfWidth 120 at ratex 2.0 gives cusorX 60.
		if(cusorX==-1)
			cusorX=(int)(super.halfWidth/ratex);
		if(cusorY==-1)
			cusorY = (int)(super.halfHeight/ratey);
	}

	public int getCusorX(){
		return cusorX;
	} 

	public int getCusorY(){
		return cusorY;
	} 

	public void setCusorX(int cusorX){
		this.cusorX=cusorX;
	} 

	public void setCusorY(int cusorY){
		this.cusorY=cusorY;
	} 
}

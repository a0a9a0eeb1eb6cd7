package com.quanotec.javamap.map.MapLV2;

import javax.microedition.lcdui.Image;

/******************************
 * 第二级地图的一个地图块
 * coordinateX, coordinateY 为地图块左上角在地图上的像素坐标
 *****************************/
public class MapBlock {

	private Image image;

	/**
	 * Pixels from the map's own origin, not the screen's; the block's image is drawn with its
	 * top-left corner at this x and coordinateY.
	 */
	private int coordinateX;

	private int coordinateY;

	public MapBlock() {
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getCoordinateX() {
		return coordinateX;
	}

	public void setCoordinateX(int coordinateX) {
		this.coordinateX = coordinateX;
	}

	public int getCoordinateY() {
		return coordinateY;
	}

	public void setCoordinateY(int coordinateY) {
		this.coordinateY = coordinateY;
	}
}

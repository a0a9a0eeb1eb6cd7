package com.quanotec.javamap.location;

/******************************
 * 地图定位点，84经纬度（WGS-84）
 * ln 经度，lat 纬度
 *****************************/
public class Point {

	private double ln;

	private double lat;

	public Point() {
	}

	/**
	 * Longitude comes first, then latitude, e.g. new Point(114.17, 22.30) for a point in Hong
	 * Kong.
	 */
	public Point(double ln, double lat) {
		this.ln = ln;
		this.lat = lat;
	}

	public double getLn() {
		return ln;
	}

	public void setLn(double ln) {
		this.ln = ln;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
}

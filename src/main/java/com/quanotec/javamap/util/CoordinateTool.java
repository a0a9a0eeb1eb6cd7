/*
 * Converts between degree differences and metre distances on a sphere with a radius of 6378137 m.
 * Longitude and latitude are treated alike, with no cosine-of-latitude scaling. getDX and getDY
 * turn absolute degree gaps into metres, and getLn and getLat reverse this, so a 1-degree gap
 * gives about 111319.5 m.
 */
package com.quanotec.javamap.util;

public class CoordinateTool {
	private static final double EARTH_RADIUS = 6378137.0D;
	private static final double RADIANS_PER_DEGREE = 0.017453292519943295D;

	private static double rad(double d) {
		return d * RADIANS_PER_DEGREE;
	}

	public static double getDX(double ln1, double lat1, double ln2, double lat2) {
		double dx = rad(Math.abs(ln1 - ln2));
		return dx * EARTH_RADIUS;
	}

	public static double getDY(double ln1, double lat1, double ln2, double lat2) {
		double dy = rad(Math.abs(lat1 - lat2));
		return dy * EARTH_RADIUS;
	}

	public static double getLn(double ox, double oy, double tx, double ty) {
		double dx = Math.abs(tx - ox);
		dx /= EARTH_RADIUS;
		return dx / RADIANS_PER_DEGREE;
	}

	public static double getLat(double ox, double oy, double tx, double ty) {
		double dy = Math.abs(ty - oy);
		dy /= EARTH_RADIUS;
		return dy / RADIANS_PER_DEGREE;
	}
}

/*
 * GPS implementation handed out by Location.getLocation; its getPoint returns null for any
 * timeout.
 */
package com.quanotec.javamap.location;

/******************************
 * GPS定位类
 *****************************/
public class GPSLocation extends Location {

	/**
	 * getPoint
	 * GPS 定位
	 * (non-Javadoc)
	 * @see com.quanotec.javamap.location.Location#getPoint(int)
	 */
	public Point getPoint(int timeout) throws OutOfServiceException, InterruptedException, SignlWeakException {
		return null;
	}

}

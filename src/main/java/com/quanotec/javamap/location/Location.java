package com.quanotec.javamap.location;

/******************************
 * 地图定位类，需使用手机自带定位及GPS
 * 返回Point需处理成84经纬度格式
 *****************************/
public abstract class Location {

	/**
	 * getPoint
	 * 获取定位点方法
	 * @param timeout 超时时间
	 * @return Point 返回定位点
	 * @throws OutOfServiceException 获取点失败
	 * @throws InterruptedException 中断获取点
	 * @throws SignlWeakException 信号弱
	 */
	public abstract Point getPoint(int timeout) throws OutOfServiceException, InterruptedException, SignlWeakException;
	
	/**
	 * Each call returns a new GPSLocation instance, so callers do not share one.
	 */
	public static Location getLocation() {
		Location loc;
		loc = new GPSLocation();//此处暂时调用GPS
		return loc;
	}
}

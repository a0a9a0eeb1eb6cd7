package com.quanotec.javamap.bean;

/******************************
 * 建筑物（地图上的一个点）
 * ln, lat 为84经纬度
 *****************************/
public class Building {

	/**
	 * A bean filled through its setters; each String stays null and each coordinate 0.0 until it
	 * is set.
	 */
	private String name;

	private String address;

	private double ln;

	private double lat;

	private String area;

	private String phone;

	/**
	 * May be null, and the detail form then shows no image.
	 */
	private String imagePath;

	/**
	 * May be null, and the detail form then ends after the phone line.
	 */
	private String shortText;

	// 详细资料所在的文件编号（4位）
	private String location;

	public Building() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getShortText() {
		return shortText;
	}

	public void setShortText(String shortText) {
		this.shortText = shortText;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}

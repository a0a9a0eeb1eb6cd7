package search;

import javax.microedition.lcdui.Image;

/**
 * Holds the display data of one promotion. This class never loads the image from logoPath: logo
 * stays null until a constructor that takes an Image, or setLogo, supplies one.
 */
public class Promotion {
	private String promotionId;
	private String restaurantName;
	private String foodType;
	private String briefDesc;
	private String hotLine;
	private String fulDesc;
	private String remark;
	private String logoPath;
	private Image  logo;
	private String date;
	private Address[] address;

	/**
	 * constructor
	 */
	public Promotion(String promotionId, 
					 String restaurantName, 
					 String foodType, 
					 String briefDesc, 
					 String hotLine, 
					 String fulDesc, 
					 String remark, 
					 String logoPath,
					 Address[] address) {
		// This constructor stores the path but not the image, so logo is null afterwards. date is
		// only ever set through setDate.
		this.promotionId= promotionId;
		this.restaurantName= restaurantName;
		this.foodType= foodType;
		this.briefDesc= briefDesc;
		this.hotLine= hotLine;
		this.fulDesc= fulDesc;
		this.remark= remark;
		this.logoPath= logoPath;
		// The array is stored by reference, and getAddress hands back that same array, so changes
		// to its elements are seen by every holder.
		this.address= address;
	}



/**
 * Method getLogo.
 * @return Image
 */
 
public  Image getLogo() {
	return logo;
}

/** 
 * Method setLogo.
 * @param logo
 */
 
public void setLogo(Image logo) {
	this.logo = logo;
}




	/** 
	 * Method Promotion.
	 */
	
	public Promotion() {}
/** 
 * Method Promotion.
 * @param restaurantName
 * @param briefDesc
 * @param logo
 */

public Promotion(String restaurantName, String briefDesc,Image logo) {
	// promotionId stays null with this constructor and with the two that follow.
	this.restaurantName = restaurantName;
	this.briefDesc = briefDesc;
	this.logo = logo;
}
/**
 * @param logoPath
 * @param restaurantName
 * @param        briefDesc
 * @param        logo
 */
public Promotion(String restaurantName, String briefDesc,String logoPath,Image logo) {
	this.restaurantName = restaurantName;
	this.briefDesc = briefDesc;
	this.logoPath = logoPath;
	this.logo = logo;
}



	/** 
	 * Method Promotion.
	 * @param restaurantName
	 * @param foodType
	 * @param briefDesc
	 * @param hotLine
	 * @param fulDesc
	 * @param remark
	 * @param logo
	 */
	public Promotion(String restaurantName, 
				 String foodType, 
				 String briefDesc, 
				 String hotLine, 
				 String fulDesc, 
				 String remark, 
				 Image logo,
				 Address[] address) {
		this.restaurantName= restaurantName;
		this.foodType= foodType;
		this.briefDesc= briefDesc;
		this.hotLine= hotLine;
		this.fulDesc= fulDesc;
		this.remark= remark;
		this.logo= logo;
		this.address= address;
	}
	/**
	 * Returns the address.
	 * @return Address[]
	 */
	public Address[] getAddress() {
		return address;
	}

	/**
	 * Sets the address.
	 * @param address The address to set
	 */
	public void setAddress(Address[] address) {
		this.address = address;
	}

	/**
	 * Returns the restaurantName.
	 * @return String
	 */
	public String getRestaurantName() {
		return restaurantName;
	}
	/**
	 * Sets the restaurantName.
	 * @param restaurantName The restaurantName to set
	 */
	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	/**
	 * Returns the foodType.
	 * @return String
	 */
	public String getFoodType() {
		return foodType;
	}
	/**
	 * Sets the foodType.
	 * @param foodType The foodType to set
	 */
	public void setFoodType(String foodType) {
		this.foodType = foodType;
	}

	/**
	 * Returns the briefDesc.
	 * @return String
	 */
	public String getBriefDesc() {
		return briefDesc;
	}
	/**
	 * Sets the briefDesc.
	 * @param briefDesc The briefDesc to set
	 */
	public void setBriefDesc(String briefDesc) {
		this.briefDesc = briefDesc;
	}

	/**
	 * Returns the hotLine.
	 * @return String
	 */
	public String getHotLine() {
		return hotLine;
	}
	/**
	 * Sets the hotLine.
	 * @param hotLine The hotLine to set
	 */
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}

	/**
	 * Returns the fulDesc.
	 * @return String
	 */
	public String getFulDesc() {
		return fulDesc;
	}
	/**
	 * Sets the fulDesc.
	 * @param fulDesc The fulDesc to set
	 */
	public void setFulDesc(String fulDesc) {
		this.fulDesc = fulDesc;
	}

	/**
	 * Returns the remark.
	 * @return String
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * Sets the remark.
	 * @param remark The remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the promotionId.
	 * @return String
	 */
	public String getPromotionId() {
		return promotionId;
	}
	/**
	 * Sets the promotionId.
	 * @param promotionId The promotionId to set
	 */
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	/**
	 * Method getLogoPath.
	 * @return String
	 */
	public String getLogoPath() {
		return logoPath;
	}

	/** 
	 * Method setLogoPath.
	 * @param logoPath
	 */
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	/**Method getDate.
	 * @return  String
	 */
	public String getDate() {
		return date;
	}

	/** 
	 * Method setDate.
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}

}

/*
 * Answers promotion and address searches by building a fresh QueryPromotion2 from
 * QueryFactoryOfPromotion on each call, using the district and lang fields, so those two strings
 * are the only state kept between calls. Many searches first ask the query for a list of file
 * names keyed by the search value, run a per-file search over every file to fill one shared
 * Vector, and copy that Vector into a typed array; others query the fixed file name "0001"
 * directly. The coordinate searches chain lookups: address ids from the point or box, then
 * promotion ids for those addresses, then the promotions themselves. The Promotion and Address
 * searches return null, not an empty array, when nothing is collected or the query reports zero.
 */
package search;

import java.util.Vector;

import query.QueryFactoryOfPromotion;
import query.QueryPromotion2;

public class HSBCSearcher2 implements Searcher {

	/**
	 * District passed to the query factory on every call; the two-argument constructor or
	 * setDistrict replaces it, and the new value applies to every later search.
	 */
	protected String district= "HK";
	/**
	 * Language passed to the factory alongside district, replaced the same way through the
	 * constructor or setLang.
	 */
	protected String lang= "EN";

	/**
	 * Keeps the defaults "HK" and "EN".
	 */
	public HSBCSearcher2() {
	}
	
	/**
	 * Constructor for HSBCSearcher2.
	 * @param district
	 * @param lang
	 */
	public HSBCSearcher2(String district, String lang) {
		this.district= district;
		this.lang= lang;
	}
	
	/**
	 * @see Searcher#searchPromotionByKeyWord(String)
	 */
	public Promotion[] searchPromotionByKeyWord(String keyword) {
		// A new query is built per search, so nothing carries over from an earlier call; the cast
		// assumes the factory returns a QueryPromotion2 for these arguments and throws
		// ClassCastException otherwise.
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		// The keyword is stored on the query before any file is listed or searched, so the
		// per-file calls below run with it set.
		qp.setKeyWord(keyword);
		// findFile lists the files to scan for this keyword; matches from all of them accumulate
		// in one Vector in file order.
		Vector fileVector= qp.findFile(keyword);
		String[] fileNames= new String[fileVector.size()];
		fileVector.copyInto(fileNames);
		Vector promotions= new Vector();
	
		for(int i= 0; i< fileNames.length; i++) {
			qp.searchPromotionByKeyword(fileNames[i], promotions);
		}
		// An empty Vector, including the case where findFile listed no files, yields null rather
		// than a zero-length array, so callers must check for null.
		if(promotions.size()== 0) {
			return null;
		} else {
			Promotion[] promotion= new Promotion[promotions.size()];
			// The array is sized exactly to the Vector, so copyInto fits; an element that is not a
			// Promotion would throw ArrayStoreException.
			promotions.copyInto(promotion);
			for(int i= 0; i< promotion.length; i++) {
			}
			// The Vector is emptied and dropped before a collection is requested; the returned
			// array keeps its own references to the promotions.
			promotions.removeAllElements();
			promotions= null;
			Runtime.getRuntime().gc();
			return promotion;
		}
	}


	/**
	 * @see Searcher#searchPromotionByFulName(String)
	 */
	public Promotion[] searchPromotionByFulName(String keyword) {
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		qp.setKeyWord(keyword);
		Vector promotions= new Vector();
		// Only the fixed file name "0001" is read here, with no file lookup first.
		String fileName= "0001";
		// A zero result from the name search gives null; otherwise the filled Vector is copied
		// element by element with a cast, which throws ClassCastException for a non-Promotion
		// element.
		if(qp.searchPromotionByName(fileName, promotions)== 0) {
			return null;
		} else {
			Promotion[] promotion= new Promotion[promotions.size()];
			for(int i= 0; i< promotion.length; i++) {
				promotion[i]= (Promotion)promotions.elementAt(i);
			}
			return promotion;
		}
	}

	/**
	 * @see Searcher#searchPromotionByCoordinate(double, double)
	 */
	public Promotion[] searchPromotionByCoordinate(double ln, double lat) {
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		// The point is stored on the query first because getAddressIdsByCoordinate takes only the
		// file name.
		qp.setLn(ln);
		qp.setLat(lat);
		String fileName= "0001";
		String[] addressIds= qp.getAddressIdsByCoordinate(fileName);
		// Each stage of the chain ends the search with null: no address ids for the point, no
		// promotion ids for those addresses, or no promotions loaded for those ids.
		if(addressIds== null) {
			return null;
		} else {
			String[] promotionIds= qp.getPromotionIdsByAddressIds(fileName, addressIds);
			if(promotionIds== null) {
				return null;
			} else {
				Vector promotions= new Vector();
				qp.searchPromotionByPromotionIds(fileName, promotions, promotionIds);
				if(promotions.size()== 0) {
					return null;
				} else {
					Promotion[] promotion= new Promotion[promotions.size()];
					promotions.copyInto(promotion);
					for(int i= 0; i< promotion.length; i++) {
					}
					addressIds= null;
					promotionIds= null;
					promotions.removeAllElements();
					promotions= null;
					Runtime.getRuntime().gc();
					return promotion;
				}
			}
		}
	}

	/**
	 * @see Searcher#searchPromotionByCoordinates(double, double, double, double)
	 */
	public Promotion[] searchPromotionByCoordinates(
		double ltln,
		double ltlat,
		double rbln,
		double rblat) {
			
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		String fileName= "0001";
		// The four box values go straight to the query in the order received; the rest follows the
		// same three-stage chain as searchPromotionByCoordinate.
		String[] addressIds= qp.getAddressIdsByCoordinates(fileName, ltln, ltlat, rbln, rblat);
		if(addressIds== null) {
			return null;
		} else {
			String[] promotionIds= qp.getPromotionIdsByAddressIds(fileName, addressIds);
			if(promotionIds== null) {
				return null;
			} else {
				Vector promotions= new Vector();
				qp.searchPromotionByPromotionIds(fileName, promotions, promotionIds);
				if(promotions.size()== 0) {
					return null;
				} else {
					Promotion[] promotion= new Promotion[promotions.size()];
					for(int i= 0; i< promotion.length; i++) {
						promotion[i]= (Promotion)promotions.elementAt(i);
					}
					addressIds= null;
					promotionIds= null;
					promotions= null;
					Runtime.getRuntime().gc();
					return promotion;
				}
			}
		}
	}

	/**
	 * @see Searcher#searchPromotionByFoodType(String)
	 */
	public Promotion[] searchPromotionByFoodType(String foodType) {
		QueryPromotion2 qp;
		qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		// The food type only selects the files; the per-file call below receives no food type
		// argument.
		Vector fileVector= qp.findFoodTypeFile(foodType);
		String[] fileNames= new String[fileVector.size()];
		fileVector.copyInto(fileNames);
		Vector promotions= new Vector();
		for(int i= 0; i< fileNames.length; i++) {
			qp.searchPromotionByFoodType(fileNames[i], promotions);
		}
		if(promotions.size()== 0) {
			return null;
		} else {
			Promotion[] promotion= new Promotion[promotions.size()];
			promotions.copyInto(promotion);
			for(int i= 0; i< promotion.length; i++) {
			}
			fileVector.removeAllElements();
			fileVector= null;
			promotions.removeAllElements();
			promotions= null;
			Runtime.getRuntime().gc();
			return promotion;
		}
	}

	/**
	 * @see Searcher#searchPromotionByDistrict(String, String)
	 */
	public Promotion[] searchPromotionByDistrict(String mainDistrict, String subDistrict) {
		QueryPromotion2 qp;
		qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		// Files are chosen by mainDistrict alone; subDistrict then picks, for each file, between a
		// whole-main-district search and a sub-district filter.
		Vector fileVector= qp.findProDistrictFile(mainDistrict);
		String[] fileNames= new String[fileVector.size()];
		fileVector.copyInto(fileNames);
		
		Vector promotions= new Vector();
		for(int i= 0; i< fileNames.length; i++) {
			// Either "全部" or "ALL" means every sub-district; the comparison is case-sensitive, so
			// "all" is passed on as a sub-district name, and a null subDistrict throws
			// NullPointerException once any file is listed.
			if(subDistrict.equals("全部") || subDistrict.equals("ALL")) {
				qp.searchPromotionByMainDistrict(fileNames[i], promotions);
			} else {
				qp.searchPromotionBySubDistrict(fileNames[i], promotions, subDistrict);
			}
		}
		if(promotions.size()== 0) {
			return null;
		} else {
			Promotion[] promotion= new Promotion[promotions.size()];
			promotions.copyInto(promotion);
			for(int i= 0; i< promotion.length; i++) {
			}
			promotions.removeAllElements();
			promotions= null;
			fileVector.removeAllElements();
			fileVector= null;
			fileNames= null;
			Runtime.getRuntime().gc();
			return promotion;
		}
			
	}

	/**
	 * @see Searcher#searchPromotionByPromotionIds(String[])
	 */
	public Promotion[] searchPromotionByPromotionIds(String[] promotionIds) {
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		Vector promotions= new Vector();
		String fileName= "0001";
		// Same fixed file as the other single-file searches; a zero result from the id search
		// gives null.
		if(qp.searchPromotionByPromotionIds(fileName, promotions, promotionIds)== 0) {
			return null;
		} else {
			Promotion[] promotion= new Promotion[promotions.size()];
			for(int i= 0; i< promotion.length; i++) {
				promotion[i]= (Promotion)promotions.elementAt(i);
			}
			return promotion;
		}
	}
	
	
	/**
	 * @see Searcher#searchPromotionByAddressId(String)
	 */
	public Promotion[] searchPromotionByAddressId(String addressId){
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		// findRTOPFile lists the files for this address id, and each one is searched for
		// promotions of that address.
		Vector fileVector = qp.findRTOPFile(addressId);
		String[] fileNames = new String[fileVector.size()];
	    fileVector.copyInto(fileNames); 
	    
		Vector promotions= new Vector();
		
		for(int i= 0; i< fileNames.length; i++) {
			qp.searchPromotionByAddressId(fileNames[i], promotions, addressId);
		}
		
		if(promotions.size()== 0) {
			return null;
		} else {
			Promotion[] promotion= new Promotion[promotions.size()];
			promotions.copyInto(promotion);
			for(int i= 0; i< promotion.length; i++) {
			}
			fileVector.removeAllElements();
			fileVector= null;
			promotions.removeAllElements();
			promotions= null;
			Runtime.getRuntime().gc(); 
			return promotion;
		}
	}
	/** 
	* Method searchPromotionByAddressIds.
	* @param addressIds
	*/
	public Promotion[] searchPromotionByAddressIds(String[] addressIds) {
		QueryPromotion2 qp = (QueryPromotion2)new QueryFactoryOfPromotion().createQuery(district, true, lang);		
		Vector fileVector = new Vector();
		// Unlike the single-id lookups, findRTOPFiles fills a Vector supplied here instead of
		// returning one; each listed file is then searched with the whole id array.
		qp.findRTOPFiles(addressIds, fileVector) ;
		String[] fileNames = new String[fileVector.size()];
	    fileVector.copyInto(fileNames); 
	    
		Vector promotions= new Vector();
		
		for(int i= 0; i< fileNames.length; i++) {
			qp.searchPromotionByAddressIds(fileNames[i], promotions, addressIds);
		}
		
		if(promotions.size()== 0) {
			return null;
		} else {
			Promotion[] promotion= new Promotion[promotions.size()];
			promotions.copyInto(promotion);
			for(int i= 0; i< promotion.length; i++) {
			}
			fileVector.removeAllElements();
			fileVector= null;
			promotions.removeAllElements();
			promotions= null;
			Runtime.getRuntime().gc(); 
			return promotion;
		}
	}
	
	
	
	
	/**
	 * @see Searcher#searchPromotionDetailByPromotionIds(String)
	 */
	
	public Promotion[] searchPromotionDetailByPromotionIds(String promotionId){
		QueryPromotion2 qp = (QueryPromotion2)new QueryFactoryOfPromotion().createQuery(district, true, lang);
		// Files are listed by promotion id, and the detail search runs on each with the same id.
		Vector fileVector = qp.findDetailFile(promotionId);
		String[] fileNames = new String[fileVector.size()];
	    fileVector.copyInto(fileNames); 
	    
		Vector promotions= new Vector();
		
		for(int i= 0; i< fileNames.length; i++) {
			qp.searchPromotionDetailByPromotionId(fileNames[i], promotions, promotionId);
		}
		
		if(promotions.size()== 0) {
			return null;
		} else {
			Promotion[] promotion= new Promotion[promotions.size()];
			promotions.copyInto(promotion);
			for(int i= 0; i< promotion.length; i++) {
			}
			fileVector.removeAllElements();
			fileVector= null;
			promotions.removeAllElements();
			promotions= null;
			Runtime.getRuntime().gc(); 
			return promotion;
		}
	}
	/**
	 * @see Searcher#searchAddressByCoordinate(double, double, double)
	 */
	public Address[] searchAddressByCoordinate(double ln, double lat, double offset){
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		qp.setLn(ln);
		qp.setLat(lat);
		String fileName= "0001";
	    Vector addresses= new Vector();
		// The offset is handed to the nearby-address search together with the point set above; a
		// zero result yields null.
		if(qp.searchNearByAddressByCoordinate(fileName, addresses, offset)== 0) {
			return null;
		} else {
			Address[] address= new Address[addresses.size()];
			addresses.copyInto(address);
			for(int i= 0; i< address.length; i++) {
			}
			addresses.removeAllElements();
			addresses = null;
			Runtime.getRuntime().gc();
			return address;
		}
	}
	
	/**
	 * @see Searcher#searchAddressByDistrict(String, String)
	 */
	public Address[] searchAddressByDistrict(String mainDistrict, String subDistrict) {
	
		
		QueryPromotion2 qp = (QueryPromotion2)new QueryFactoryOfPromotion().createQuery(district, true, lang);		
		// Same file-then-filter pattern as searchPromotionByDistrict, but over the file list from
		// findRstDistrictFile, collecting Address objects.
		Vector fileVector = qp.findRstDistrictFile(mainDistrict);
		String[] fileNames = new String[fileVector.size()];
	    fileVector.copyInto(fileNames); 
	    
		Vector addresses= new Vector();
		
		for(int i= 0; i< fileNames.length; i++) {
			// The same two case-sensitive all-district markers apply, and subDistrict must be
			// non-null once any file is listed.
			if(subDistrict.equals("全部") || subDistrict.equals("ALL")) {
				qp.searchAddressByMainDistrict(fileNames[i], addresses);
			} else {
				qp.searchAddressBySubDistrict(fileNames[i], addresses, subDistrict);
			}
		}
	
		if(addresses.size() == 0) {
			return null;
		} else {
			Address[] address = new Address[addresses.size()];
			addresses.copyInto(address); 
			for(int i = 0; i < address.length; i++) {
			}
			addresses.removeAllElements();
			addresses = null;
			fileVector.removeAllElements();
			fileVector= null;
			fileNames= null;
			Runtime.getRuntime().gc();
			return address;
		}
	}
	
	/**
	 * Returns the addresses of the given promotion, or null if none are found.
	 * @param promotionId
	 */
	public Address[] searchAddressBypromotionId(String promotionId){
		QueryPromotion2 qp = (QueryPromotion2)new QueryFactoryOfPromotion().createQuery(district, true, lang);
		// findPTORFile lists the files for this promotion id; every address found across them is
		// collected in order.
		Vector fileVector = qp.findPTORFile(promotionId);
		String[] fileNames = new String[fileVector.size()];
	    fileVector.copyInto(fileNames); 
		    
		Vector addresses= new Vector();
		for(int i= 0; i< fileNames.length; i++) {
	    	qp.searchAddressByPromotionId(fileNames[i], addresses, promotionId);
	    }
	
		if(addresses.size()== 0) {
			return null;
		} else {
			Address[] address= new Address[addresses.size()];
			addresses.copyInto(address);
			for(int i= 0; i< address.length; i++) {
			}
			fileVector.removeAllElements();
			fileVector= null;
			addresses.removeAllElements();
			addresses = null;
			Runtime.getRuntime().gc();
			return address;
		}
	}
	
	
	/**
	 * @see Searcher#searchAddressByAddressIds(String[])
	 */
	public Address[] searchAddressByAddressIds(String[] addressIds){
	
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		// The searcher's district is set on the query explicitly, in addition to being passed to
		// the factory, before the id lookup.
		qp.setDistrict(district);
		String fileName= "0001";
	    Vector addresses= new Vector();
		if(qp.searchAddressByAddressIds(fileName, addresses, addressIds)== 0) {
			return null;
		} else {
			Address[] address= new Address[addresses.size()];
			for(int i= 0; i< address.length; i++) {
				address[i]= (Address)addresses.elementAt(i);
			}
			return address;
		}
	}
	
	
	
	/**
	 * @see Searcher#getAddressIdsByPromotionId(String)
	 */
	public String[] getAddressIdsByPromotionId(String promotionId) {
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		String fileName= "0001";
		String[] addresses= qp.getAddressIdsByPromotionId(fileName, promotionId);
		// When the query returns null, the caller receives an array of length 1 whose only element
		// is null, so this method never returns null itself.
		if(addresses== null) {
			addresses= new String[1];
		}
		return addresses;
	}

	/**
	 * @see Searcher#getPromotionIdsByAddressId(String)
	 */
	public String[] getPromotionIdsByAddressId(String addressId) {
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		String fileName= "0001";
		// There is no null replacement here, unlike getAddressIdsByPromotionId: a null from the
		// query reaches the caller unchanged.
		String[] addresses= qp.getPromotionIdsByAddressId(fileName, addressId);
		return addresses;
	}

	/**
	 * @see Searcher#getPromotionIdsByAddressIds(String[])
	 */
	public String[] getPromotionIdsByAddressIds(String[] addressIds) {
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		String fileName= "0001";
		String[] addresses= qp.getPromotionIdsByAddressIds(fileName, addressIds);
		return addresses;
	}

	/**
	 * @see Searcher#getAddressIdByCoordinate(double, double)
	 */
	public String getAddressIdByCoordinate(double ln, double lat) {
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(district, true, lang);
		qp.setLn(ln);
		qp.setLat(lat);
		String fileName= "0001";
		// Returns the single id the query finds for the point stored just above, or whatever null
		// the query gives.
		String addressId= qp.getAddressIdByCoordinate(fileName);
		return addressId;
	}

	/**
	 * @see Searcher#getAddressIdByDistrict(String)
	 */
	public String[] getAddressIdByDistrict(String district) {
		// The parameter district shadows the field: this.district selects the query through the
		// factory, while the parameter is set on the query as the district whose address ids are
		// listed.
		QueryPromotion2 qp= (QueryPromotion2) new QueryFactoryOfPromotion().createQuery(this.district, true, lang);
		qp.setDistrict(district);
		String fileName= "0001";
		String[] addressIds= qp.getAddressIdsByDistrict(fileName);
		// addressIds.length is read with no null check, so the query must return an array here or
		// a NullPointerException is thrown.
		for(int i= 0; i< addressIds.length; i++) {
		}
		return addressIds;
	}

	/**
	 * Returns the district.
	 * @return String
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * Returns the lang.
	 * @return String
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Sets the district.
	 * @param district The district to set
	 */
	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * Sets the lang.
	 * @param lang The lang to set
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}
	

	/**
	 * Sets district "HK" and language "CN" through setters on an HSBCSearcher and runs one
	 * full-name search, discarding the result.
	 */
	public static void main(String [] args) {
		HSBCSearcher searcher= new HSBCSearcher();
		searcher.setDistrict("HK");
		searcher.setLang("CN");

		searcher.searchPromotionByFulName("肯德基");
	}
}

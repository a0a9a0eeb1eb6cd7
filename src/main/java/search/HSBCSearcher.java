/*
 * Answers promotion and address lookups for one district and language by building a fresh
 * QueryPromotion from QueryFactoryOfPromotion inside every call, so no query state carries over
 * between searches. Most searches first ask the query which data files cover a key (keyword, map
 * point, food type, district or id), then run the matching search over each of those files into
 * one shared Vector, and copy that Vector into the returned array. Several methods skip the file
 * lookup and read the single file "0001" or "001_001". The district and lang fields are read at
 * call time, so their setters affect later searches only. Coordinate searches also depend on the
 * "currentArea" and "filename" attributes held in DataPool.
 */
package search;

import com.quanotec.javamap.util.DataPool;

import java.util.Vector;

import net.zenbevel.common.MsgResource;

import query.QueryFactoryOfPromotion;
import query.QueryPromotion;

public class HSBCSearcher
                implements Searcher {

        /**
         * Passed as the first argument of every createQuery call; the no-argument constructor sets
         * it to "HK".
         */
        protected String        district; // define the district of Hong Kong
        /**
         * Language code handed to createQuery; the no-argument constructor derives it from the
         * LANG message, the other constructor and setLang take any value.
         */
        protected String        lang;
        /**
         * Read only by the no-argument constructor, to fetch the LANG message.
         */
        MsgResource             msgRes = MsgResource.getInstance();

        /**
         * Instantiates a new hSBC searcher.
         */
        public HSBCSearcher() {
                this.district = "HK";
                // The message value "English" gives the code "CN"; any other value gives "EN".
                if (msgRes.getMsg("LANG").equals("English")) {
                        this.lang = "CN";
                } else {
                        this.lang = "EN";
                }
        }

        /**
         * Instantiates a new hSBC searcher.
         * 
         * @param district
         *                the district
         * @param lang
         *                the language
         */
        public HSBCSearcher(String district, String lang) {
                // Both values are stored as given with no default, so a null district or lang
                // reaches createQuery unchanged.
                this.district = district;
                this.lang = lang;
        }

        /**
         * Searches for given promotions referred to the keyword.
         * 
         * @param keyword
         *                The promotion keyword searches by user.
         * 
         * @return Returns the list of promotions related to the keyword. Otherwise
         *         return null if the search is success, but the result is 0;
         */
        public Promotion[] searchPromotionByKeyWord(String keyword) {            
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);
                // The query receives the upper-cased keyword while findFile gets it as typed; a
                // null keyword throws NullPointerException here.
                qp.setKeyWord(keyword.toUpperCase());
                Vector v = qp.findFile(keyword);

                // copyInto needs an array of exactly v.size() elements, so the array is sized from
                // the Vector first.
                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector promotions = new Vector();

                // Every file appends its matches to the same Vector, so results are concatenated
                // in file order and a promotion found in two files appears twice
                // (distinctPromotion can remove such repeats).
                for (int i = 0; i < fileNames.length; i++) {
                        qp.searchPromotionByKeyword(fileNames[i], promotions);
                }

                // No match in any file gives null rather than an empty array, so callers must
                // null-check the result.
                if (promotions.size() == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);
                // The working Vector is emptied and a collection requested; the returned array
                // still refers to the same promotion objects.
                promotions.removeAllElements();
                promotions = null;
                Runtime.getRuntime().gc();
                return promotion;
        } // end of searchPromotionByKeyWord

        public Promotion[] searchPromotionByFulName(String keyword) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);
                // Unlike searchPromotionByKeyWord, the keyword is passed as typed, without
                // upper-casing.
                qp.setKeyWord(keyword);
                Vector promotions = new Vector();

                // Name matching reads only this one file; no file lookup is made first.
                String fileName = "0001";

                // searchPromotionByName reports a match count; zero yields null, otherwise the
                // filled Vector is copied out.
                if (qp.searchPromotionByName(fileName, promotions) == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];

                // Each element is cast to Promotion, so any other object in the Vector raises
                // ClassCastException.
                for (int i = 0; i < promotion.length; i++) {
                        promotion[i] = (Promotion) promotions.elementAt(i);
                }
                return promotion;
        } // end of searchPromotionByFulName

        public Promotion[] searchPromotionByCoordinate(double ln, double lat) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);
                // The point reaches the search only through these setters; the search call itself
                // receives just the file name and the result Vector.
                qp.setLn(ln);
                qp.setLat(lat);

                // Whatever the coordinate, only this single fixed file is searched.
                String fileName = "001_001";

                Vector promotions = new Vector();

                qp.searchPromotionByCoordinate(fileName, promotions);

                if (promotions.size() == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);

                promotions.removeAllElements();
                promotions = null;
                Runtime.getRuntime().gc();

                return promotion;
        } // end of searchPromotionByCoordinate

        public Promotion[] searchPromotionByCoordinates(double ltln, double ltlat, double rbln, double rblat) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                // The area is whatever DataPool holds under "currentArea" at call time; it is
                // given both to the query and to each findMapFile call.
                String area = (String) DataPool.getAttribute("currentArea");
                qp.setArea(area);

                Vector v = qp.findMapFile(ltln, ltlat, area);
                // 右下角所在的地图块也在矩形内
                Vector rb = qp.findMapFile(rbln, rblat, area);
                // Adds bottom-right blocks that are not already listed, tested with
                // Vector.contains; e.g. top-left {a} and bottom-right {a, b} give {a, b}, so a
                // block under both corners is searched once.
                for (int i = 0; i < rb.size(); i++) {
                        if (!v.contains(rb.elementAt(i)))
                                v.addElement(rb.elementAt(i));
                }

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                String fileName = "001_001";

                Vector promotions = new Vector();

                // All listed blocks feed one promotions Vector, top-left blocks first.
                for (int i = 0; i < fileNames.length; i++) {
                        qp.searchPromotionByCoordinate(fileNames[i], promotions);
                }

                if (promotions.size() == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);
                promotions = null;
                Runtime.getRuntime().gc();

                return promotion;
        } // end of searchPromotionByCoordinates

        public Promotion[] searchPromotionByCoordinates(double ln, double lat) {
          QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);
                String area = (String) DataPool.getAttribute("currentArea");
                qp.setArea(area);
                // Only the blocks around this single point are searched, in the current DataPool
                // area.
                Vector v = qp.findMapFile(ln, lat, area);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);
                // No block gives an empty array, whereas blocks that hold no promotions give null
                // below, so callers must handle both results.
                if (fileNames.length == 0) {
                        return new Promotion[0];
                }

                String fileName = "001_001";

                Vector promotions = new Vector();
                for (int i = 0; i < fileNames.length; i++) {
                        qp.searchPromotionByCoordinate(fileNames[i], promotions);
                }

                if (promotions.size() == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);
                v.removeAllElements();
                v = null;
                promotions.removeAllElements();
                promotions = null;
                Runtime.getRuntime().gc();

                return promotion;
        } // end of searchPromotionByCoordinates

        public Promotion[] searchPromotionByFoodType(String foodType) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);
                // findFoodTypeFile selects the files for this food type; each is then searched
                // with the same type string.
                Vector v = qp.findFoodTypeFile(foodType);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector promotions = new Vector();

                for (int i = 0; i < fileNames.length; i++) {
                        qp.searchPromotionByFoodType(fileNames[i], promotions);
                }

                if (promotions.size() == 0)
                        return null; //there is no record exist.

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);
                v.removeAllElements();
                v = null;
                promotions.removeAllElements();
                promotions = null;
                Runtime.getRuntime().gc();
                return promotion;
        } // end of searchPromotionByFoodType

        /**
         * Searches for given promotions refer to the district
         * 
         * @param mainDistrict
         *                refers to the district ID.
         * @param subDistrict
         *                refers to the subdistrict ID.
         * 
         * @return Returns the promotion results.
         */
        public Promotion[] searchPromotionByDistrict(String mainDistrict, String subDistrict) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);
                // Files are chosen by main district alone; the sub-district filter is applied
                // inside each per-file search.
                Vector v = qp.findProDistrictFile(mainDistrict);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector promotions = new Vector();

                for (int i = 0; i < fileNames.length; i++) {
                        // "全部" or "ALL" selects the whole main district, any other value filters
                        // by that sub-district; the choice is the same for every file. A null
                        // subDistrict throws NullPointerException here once any file is found.
                        if(!subDistrict.equals("全部") && !subDistrict.equals("ALL"))
                        	qp.searchPromotionBySubDistrict(fileNames[i], promotions, subDistrict);
                        else
                                qp.searchPromotionByMainDistrict(fileNames[i], promotions);
                }

                if (promotions.size() == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);
                promotions.removeAllElements();
                promotions = null;
                v.removeAllElements();
                v = null;
                fileNames = null;
                Runtime.getRuntime().gc();
                return promotion;
        } // end of searchPromotionByDistrict

        public Promotion[] searchPromotionByPromotionIds(String[] promotionIds) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                Vector promotions = new Vector();

                // All id lookups read this single file; the returned count, zero when nothing
                // matched, decides between null and the array.
                String fileName = "0001";

                if (qp.searchPromotionByPromotionIds(fileName, promotions, promotionIds) == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];

                for (int i = 0; i < promotion.length; i++) {
                        promotion[i] = (Promotion) promotions.elementAt(i);
                }
                return promotion;
        } // end of searchPromotionByPromotionIds

        public Promotion[] searchPromotionByAddressId(String addressId) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                // findRTOPFile lists the files that link this address id to promotions; each is
                // searched for the same id.
                Vector v = qp.findRTOPFile(addressId);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector promotions = new Vector();

                for (int i = 0; i < fileNames.length; i++) {
                        qp.searchPromotionByAddressId(fileNames[i], promotions, addressId);
                }

                if (promotions.size() == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);
                v.removeAllElements();
                v = null;
                promotions.removeAllElements();
                promotions = null;
                Runtime.getRuntime().gc();
                return promotion;
        } // end of searchPromotionByAddressId

        public Promotion[] searchPromotionByAddressIds(String[] addressIds) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                Vector v = new Vector();
                // findRTOPFiles fills v in place for all ids at once, and every file is then
                // searched against the whole id array.
                qp.findRTOPFiles(addressIds, v);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector promotions = new Vector();

                for (int i = 0; i < fileNames.length; i++) {
                        qp.searchPromotionByAddressIds(fileNames[i], promotions, addressIds);
                }

                if (promotions.size() == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);
                v.removeAllElements();
                v = null;
                promotions.removeAllElements();
                promotions = null;
                Runtime.getRuntime().gc();
                return promotion;
        }

        public Promotion searchPromotionDetailByPromotionId(String promotionId) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                // findDetailFile lists the files that may hold this promotion's detail record.
                Vector v = qp.findDetailFile(promotionId);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector promotions = new Vector();

                for (int i = 0; i < fileNames.length; i++) {
                        qp.searchPromotionDetailByPromotionId(fileNames[i], promotions, promotionId);
                }

                if (promotions.size() == 0)
                        return null;

                Promotion[] promotion = new Promotion[promotions.size()];
                promotions.copyInto(promotion);
                v.removeAllElements();
                v = null;
                promotions.removeAllElements();
                promotions = null;
                Runtime.getRuntime().gc();
                // Only the first match across all detail files is returned; any further matches
                // are dropped.
                return promotion[0];
        }

        public Address[] searchAddressByCoordinate(double ln, double lat, double offset) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);
                qp.setLn(ln);
                qp.setLat(lat);

                String area = (String) DataPool.getAttribute("currentArea");
                qp.setArea(area);

                // The point is also stored on the query above, where the nearby search within
                // offset uses it; this finds the map blocks covering it in the current area.
                Vector v = qp.findMapFile(ln, lat, area);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

		// The "filename" attribute holds the concatenated names of the blocks searched by the
		// previous call that got past the check below; null is treated as an empty string.
		String fileName = (String) DataPool.getAttribute("filename");
                if (fileName == null)
                        fileName = "";
                // flag stays 0 only when every current block name occurs inside the stored string.
                // E.g. blocks {a, b} with stored "ab" return null without searching, while stored
                // "a" sets flag to -1 and both are searched. With no blocks at all flag also stays
                // 0, so the result is null.
                int flag = 0;
                for (int i = 0; i < fileNames.length; i++) {
                        if (fileName.indexOf(fileNames[i]) == -1) {
                                flag = -1;
                                break;
                        }
                }
                if (flag == 0)
                        return null;
                else
                        fileName = "";

                Vector addresses = new Vector();
                for (int i = 0; i < fileNames.length; i++) {
                        // The stored string is rebuilt from exactly the blocks searched now, so a
                        // later call whose blocks all appear in it returns null instead of
                        // searching them again.
                        fileName += fileNames[i];
                        qp.searchNearByAddressByCoordinate(fileNames[i], addresses, offset);
                }

                // Stored before the empty check, so even a search that finds nothing marks these
                // blocks as done.
                DataPool.setAttribute("filename", fileName);

                // Here an empty search gives a zero-length array; null is kept for the
                // already-searched case above.
                if (addresses.size() == 0)
                        return new Address[0];

                Address[] address = new Address[addresses.size()];
                addresses.copyInto(address);
                v.removeAllElements();
                v = null;
                addresses.removeAllElements();
                addresses = null;
                Runtime.getRuntime().gc();

                return address;
        } // end of searchAddressByCoordinate

        public Address[] searchAddressByCoordinate(int x, int y) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                // The block file name is x and y joined by an underscore, e.g. x=3, y=12 reads
                // "3_12"; an offset of 0.00 is passed to the nearby search.
                String fileName = x + "_" + y;

                Vector addresses = new Vector();

                qp.searchNearByAddressByCoordinate(fileName, addresses, 0.00);

                if (addresses.size() == 0)
                        return null;

                Address[] address = new Address[addresses.size()];
                addresses.copyInto(address);
                addresses.removeAllElements();
                addresses = null;
                Runtime.getRuntime().gc();

                return address;
        } // end of searchAddressByCoordinate

        public Address[] searchAddressByDistrict(String mainDistrict, String subDistrict) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                // findRstDistrictFile picks address files by main district, separate from the
                // promotion files used by searchPromotionByDistrict.
                Vector v = qp.findRstDistrictFile(mainDistrict);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector addresses = new Vector();

                for (int i = 0; i < fileNames.length; i++) {
                        if(!subDistrict.equals("全部") && !subDistrict.equals("ALL"))
                        	qp.searchAddressBySubDistrict(fileNames[i], addresses, subDistrict);
                        else
                                qp.searchAddressByMainDistrict(fileNames[i], addresses);
                }

                // An empty search reaches the lines below and gives a zero-length array.
                if (addresses == null)
                        return null;

                Address[] address = new Address[addresses.size()];
                addresses.copyInto(address);
                addresses.removeAllElements();
                addresses = null;
                v.removeAllElements();
                v = null;
                fileNames = null;
                Runtime.getRuntime().gc();
                return address;
        } // end of searchAddressByDistrict

        public Address[] searchAddressBypromotionId(String promotionId) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                // findPTORFile lists the files that link this promotion id to addresses.
                Vector v = qp.findPTORFile(promotionId);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector addresses = new Vector();
                for (int i = 0; i < fileNames.length; i++) {
                        qp.searchAddressByPromotionId(fileNames[i], addresses, promotionId);
                }

                if (addresses.size() == 0)
                        return null;

                Address[] address = new Address[addresses.size()];
                addresses.copyInto(address);
                v.removeAllElements();
                v = null;
                addresses.removeAllElements();
                addresses = null;
                Runtime.getRuntime().gc();

                return address;
        } // end of searchAddressBypromotionId

        public Address[] searchAddressBypromotionId(String promotionId, String[] addressIds) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                // A null id list falls back to the one-argument overload, which searches the same
                // files without an address filter.
                if (addressIds == null)
                        return searchAddressBypromotionId(promotionId);

                Vector v = qp.findPTORFile(promotionId);

                String[] fileNames = new String[v.size()];
                v.copyInto(fileNames);

                Vector addresses = new Vector();
                for (int i = 0; i < fileNames.length; i++) {
                        // Each file search gets both the promotion id and the address ids, so
                        // matches are narrowed to the listed addresses.
                        qp.searchAddressByPromotionId(fileNames[i], addresses, promotionId, addressIds);
                }

                if (addresses.size() == 0)
                        return null;

                Address[] address = new Address[addresses.size()];
                addresses.copyInto(address);
                v.removeAllElements();
                v = null;
                addresses.removeAllElements();
                addresses = null;
                Runtime.getRuntime().gc();

                return address;
        } // end of searchAddressBypromotionId

        public Address[] searchAddressByAddressIds(String[] addressIds) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);
                // The district is also set on the query explicitly before the single file "0001"
                // is searched.
                qp.setDistrict(district);

                String fileName = "0001";

                Vector addresses = new Vector();

                if (qp.searchAddressByAddressIds(fileName, addresses, addressIds) == 0)
                        return null;

                Address[] address = new Address[addresses.size()];

                for (int i = 0; i < address.length; i++) {
                        address[i] = (Address) addresses.elementAt(i);
                }

                return address;
        } // end of searchAddressByAddressIds

        public String[] getAddressIdsByPromotionId(String promotionId) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                String fileName = "0001";
                String[] addresses = qp.getAddressIdsByPromotionId(fileName, promotionId);

                // A null result is replaced by a one-element array whose only entry is null, so
                // callers see length 1 and must check element 0.
                if (addresses == null)
                        addresses = new String[1];

                return addresses;
        } // end of getAddressIdsByPromotionId

        public String[] getPromotionIdsByAddressId(String addressId) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                String fileName = "0001";
                // The query's array is returned as is, without the null replacement used by
                // getAddressIdsByPromotionId.
                String[] addresses = qp.getPromotionIdsByAddressId(fileName, addressId);

                return addresses;
        } // end of getPromotionIdsByAddressId

        public String[] getPromotionIdsByAddressIds(String[] addressIds) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                String fileName = "0001";
                String[] addresses = qp.getPromotionIdsByAddressIds(fileName, addressIds);

                return addresses;
        } // end of getPromotionIdsByAddressIds

        public String getAddressIdByCoordinate(double ln, double lat) {
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(district, true, lang);

                qp.setLn(ln);
                qp.setLat(lat);
                String fileName = "0001";
                // The id is looked up in file "0001" for the point stored on the query just above.
                String addressId = qp.getAddressIdByCoordinate(fileName);

                return addressId;
        } // end of getAddressIdByCoordinate

        public String[] getAddressIdByDistrict(String district) {
                // The parameter shadows the field: the query is created for this.district, then
                // its district is set to the argument before the lookup.
                QueryPromotion qp = (QueryPromotion) new QueryFactoryOfPromotion().createQuery(this.district, true, lang);
                qp.setDistrict(district);
                String fileName = "0001";
                // The array is used directly, so a null result fails at addressIds.length with
                // NullPointerException.
                String[] addressIds = qp.getAddressIdsByDistrict(fileName);

                for (int i = 0; i < addressIds.length; i++) {
                }

                return addressIds;
        } // end of getAddressIdByDistrict

        public Promotion[] distinctPromotion(Promotion[] pros) {
                // Starts from a copy of all entries in input order, so the input array itself is
                // not changed.
                Vector result = new Vector();
                for (int i = 0; i < pros.length; i++)
                        result.addElement(pros[i]);
                // Each later entry whose promotion id equals an earlier one's is passed to
                // removeElement, which drops the first element of result equal to it. Comparing
                // every pair costs n(n-1)/2 id checks, e.g. 45 for 10 promotions. A null entry or
                // null id throws NullPointerException.
                for (int i = 0; i < pros.length; i++) {
                        for (int j = i + 1; j < pros.length; j++) {
                                if (pros[i].getPromotionId().equals(pros[j].getPromotionId())) {
                                        result.removeElement(pros[j]);
                                }
                        }
                }
                Promotion[] promotions = new Promotion[result.size()];
                result.copyInto(promotions);
                return promotions;
        }

        /**
         * Gets the district.
         * 
         * @return the district
         */
        public String getDistrict() {
                return district;
        }

        /**
         * Sets the district.
         * 
         * @param district
         *                the new district
         */
        public void setDistrict(String district) {
                this.district = district;
        }

        /**
         * Gets the lang.
         * 
         * @return the lang
         */
        public String getLang() {
                return lang;
        }

        /**
         * Sets the lang.
         * 
         * @param lang
         *                the new lang
         */
        public void setLang(String lang) {
                this.lang = lang;
        }

        /**
         * @param args
         */
        public static void main(String[] args) {
                // Runs one full-name search with code "CN"; the result is neither printed nor
                // kept.
                HSBCSearcher searcher = new HSBCSearcher();
                searcher.setDistrict("HK");
                searcher.setLang("CN");
                searcher.searchPromotionByFulName("肯德基");
        }
}

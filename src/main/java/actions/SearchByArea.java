/*
 * Sends both promotion search forms to the district search, with the one-argument form searching
 * sub-area "ALL".
 */
package actions;

import search.HSBCSearcher;
import search.Promotion;

public class SearchByArea extends SearchAction {
	protected Promotion[] searchPromotion(String area) {
		return new HSBCSearcher().searchPromotionByDistrict(area, "ALL");
	}

	protected Promotion[] searchPromotion(String area, String subArea) {
		return new HSBCSearcher().searchPromotionByDistrict(area, subArea);
	}
}

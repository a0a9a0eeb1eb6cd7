/*
 * Builds QueryPromotion objects for an area with one index file, at most 100 results and keyword
 * file 2. The three-argument form also sets the language; isCN does not change the result.
 */
package query;

import com.quanotec.javamap.query.Query;
import com.quanotec.javamap.query.QueryFactory;

public class QueryFactoryOfPromotion implements QueryFactory
{
	private void setQueryPromotionProperty(QueryPromotion qdb, String area, int indexFileNum, int maxResultNum)
	{
		qdb.setIndexFileNum(indexFileNum);
		qdb.setMaxResultNum(maxResultNum);
		// Both createQuery forms share these settings, so a change here affects every query they
		// build.
		qdb.setKeywordFile(2);
		qdb.setArea(area);
	}
	
	public Query createQuery(String area, boolean isCN)
	{
		int indexFileNum = 1;
		int maxResultNum = 100;
			
		QueryPromotion qb = new QueryPromotion();
		setQueryPromotionProperty(qb, area, indexFileNum, maxResultNum);
		return qb;
	}

	public Query createQuery(String area, boolean isCN, String lang)
	{
		int indexFileNum = 1;
		int maxResultNum = 100;
			
		QueryPromotion qb = new QueryPromotion();
		setQueryPromotionProperty(qb, area, indexFileNum, maxResultNum);
		qb.setLanguage(lang);
		return qb;
	}
}

/*
 * Builds a Query configured for one area, Chinese or not.
 */
package com.quanotec.javamap.query;

public interface QueryFactory {

	public Query createQuery(String area, boolean isCn);
}

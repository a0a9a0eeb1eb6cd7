/*
 * Holds one shared table of named settings loaded through DataLoader and returns its values as
 * double, int or String. getInstance creates the shared object, and config must run before any
 * getter because the getters read the table directly. clear drops the table, so the next config
 * call loads a file again.
 */
package com.quanotec.javamap.util;

import java.util.Hashtable;

public class Configuration {
	private static Configuration config;

	private Hashtable propertys;

	private Configuration() {

	}

	public static Configuration getInstance() {
		synchronized (Configuration.class) {
			if (config == null)
				config = new Configuration();
		}
		return config;
	}

	public Configuration config(String path) {
		synchronized (Configuration.class) {
			if (propertys == null)
				propertys = DataLoader.getInstance().loadDataToHashtable(path);
		}
		return config;
	}

	public void clear() {
		propertys.clear();
		propertys = null;
		System.gc();
	}

	public double getDouble(String name) {
		name = (String) propertys.get(name);
		if (name != null) {
			return Double.valueOf(name).doubleValue();
		} else {
			return -1D;
		}
	}

	public int getInt(String name) {
		name = (String) propertys.get(name);
		if (name != null) {
			// A value is parsed through Double and then truncated, so "3.7" yields 3 and a missing
			// key yields -1.
			return Double.valueOf(name).intValue();
		} else {
			return -1;
		}
	}

	public String getString(String name) {
		Object property = propertys.get(name);
		if (property != null) {
			return property.toString();
		} else {
			return null;
		}
	}
}

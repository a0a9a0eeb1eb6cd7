/*
 * Keeps a second shared settings table with its own static instance and table, apart from
 * Configuration's, and loads it through DataLoader on the first config call. The getters need
 * config to have run first. clear empties the table so that another path can be loaded. A missing
 * key returns -1 for numbers and null for strings.
 */
package com.quanotec.javamap.util;

import java.util.Hashtable;

public class ConfigurationMA {
	private static ConfigurationMA config;

	private Hashtable propertys;

	private ConfigurationMA() {

	}

	public static ConfigurationMA getInstance() {
		synchronized (ConfigurationMA.class) {
			if (config == null)
				config = new ConfigurationMA();
		}
		return config;
	}

	public ConfigurationMA config(String path) {
		synchronized (ConfigurationMA.class) {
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

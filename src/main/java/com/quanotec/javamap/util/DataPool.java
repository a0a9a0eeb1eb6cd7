/*
 * Keeps a static key-value store shared by the whole program. The static block seeds MYLOCATIONS
 * with an empty Vector and SCREENSTACK with an empty Stack. clear empties everything but puts back
 * a fresh SCREENSTACK, so after clear getAttribute(MYLOCATIONS) returns null while the screen
 * stack is still there.
 */
package com.quanotec.javamap.util;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class DataPool {
	private static Hashtable container = new Hashtable();

	public static final String MYLOCATIONS = "MYLOCATIONS";

	public static final String SCREENSTACK = "SCREENSTACK";
	
	
	static {
		
		Vector myLocations=new Vector();
		container.put(MYLOCATIONS, myLocations);
		
		Stack screenStack = new Stack();
		container.put(SCREENSTACK, screenStack);
	}
	
	public static void setAttribute(String strKey, Object object) {
		container.put(strKey, object);
	}

	public static Object getAttribute(String strKey) {
		return container.get(strKey);
	}

	public static Object removeAttribute(String strKey) {
		return container.remove(strKey);
	}

	public static void clear() {
		container.clear();
		Stack screenStack = new Stack();
		container.put(SCREENSTACK, screenStack);
		System.gc();
	}

	public static Hashtable getContainer() {
		return container;
	}

	/**
	 * Replaces the whole store, and later calls read and write the new table.
	 */
	public static void setContainer(Hashtable container) {
		DataPool.container = container;
	}

	public boolean containKey(String strKey) {
		return container.containsKey(strKey);
	}
}

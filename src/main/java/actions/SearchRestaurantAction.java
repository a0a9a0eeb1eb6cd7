/*
 * Reads the keyword, sub-district and main area from TextField parameters of the command, and
 * returns null when a key is absent.
 */
package actions;

import java.util.Hashtable;

import javax.microedition.lcdui.TextField;

import net.zenbevel.component.KCommand;

public class SearchRestaurantAction extends SearchAction{
	protected String checkOutKeyWord(KCommand kcmd) {	
		Hashtable parameters = kcmd.getParameters();
		Object keyWordField = parameters.get("keyword");
		if (keyWordField == null) {
			return null;
		}
		// The value is cast to TextField, so any other object stored under "keyword" throws a
		// ClassCastException.
		String keyWord = ((TextField) keyWordField).getString();
		return keyWord;
	}

	protected String checkOutSubDistrict(KCommand kcmd) {
		Hashtable parameters = kcmd.getParameters();
		Object subAreaField = parameters.get("subArea");
		if (subAreaField == null) {
			return null;
		}
		String keyWord = ((TextField) subAreaField).getString();
		return keyWord;
	}

	protected String getMainAreaName(KCommand kcmd) {
		Hashtable parameters = kcmd.getParameters();
		Object mainAreaField = parameters.get("mainArea");
		if (mainAreaField == null) {
			return null;
		}
		String keyWord = ((TextField) mainAreaField).getString();
		return keyWord;
	}
}

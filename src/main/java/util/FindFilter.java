/*
 * A record-store filter that accepts a record only when it deserializes into a Setting whose type
 * equals the name given at construction.
 */
package util;

import actions.settings.Setting;

import javax.microedition.rms.RecordFilter;

public class FindFilter implements RecordFilter{
    private String filterName = null;
    public FindFilter(String name){
        filterName = name;
    }
    
    public boolean matches(byte[] rec){
        Setting setting = null;
        String name = null;
        try {
            setting = Setting.deserialize(rec);
            name = setting.getType();
            setting = null;
        }catch(Exception e){
            // A record that fails to deserialize leaves name null, so it is rejected.
            setting = null;
        }
        if (name != null && filterName.equals(name)) {
				return true;
		}
        return false;
    }
    
}

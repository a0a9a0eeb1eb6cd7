/*
 * Maps the selected language label to "CH" or "EN" and writes it into the "system" settings
 * record, copying every other field from the stored record. The store is closed and reopened
 * between reading and writing, and the DataPool "settings" cache is not reloaded here.
 */
package actions.settings;

import java.util.Hashtable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import util.FindFilter;

public class DefaultLang implements Action {
	public void execute(KCommand cmd, Item item, Displayable display, ActionForward forward, Hashtable parameters)
	throws Exception {
		RecordStore rs = null;
		String lang = "CH";
		lang = this.checkOutKeyWord(cmd);
		// Both the Chinese and the English label of the Chinese option give "CH"; any label other
		// than the three listed is stored as it is.
		if(lang.equals("中文") || lang.equals("Chinese")) lang = "CH";
		if(lang.equals("English")) lang = "EN";
		Setting setting = new Setting();
		SettingByRMS s = SettingByRMS.getInstance();
		rs = s.openRecordStore();
		RecordFilter rf = new FindFilter("system");
		RecordEnumeration re = null;
		try {
			re = rs.enumerateRecords(rf, null, false);
		} catch (Exception e) {
		}
		// Nothing is written when no "system" record exists.
		if (re.numRecords() > 0) {
			setting = null;
			int recordId = re.nextRecordId();
			byte[] rec = rs.getRecord(recordId);
			setting = Setting.deserialize(rec);
			s.closeRecordStore(rs);
			rs = s.openRecordStore();
			// Only the language field changes; the last argument is always "N".
			Setting settings = new Setting(
					"system",
					setting.getAutoJetso(),
					setting.getAutoRunHSBC(),
					setting.getIsVibrationAlert(),
					setting.getIsSoundAlert(),
					lang,
					"N");
			rec = settings.serialize();
			rs.setRecord(recordId, rec, 0, rec.length);
		}
		s.closeRecordStore(rs);
	}
	protected String checkOutKeyWord(KCommand kcmd){
		// Reads the ChoiceGroup stored under "lang" and returns the label of its selected item.
		ChoiceGroup cg = (ChoiceGroup) (kcmd.getParameters().get("lang"));
		String keyword = cg.getString(cg.getSelectedIndex());
		return keyword;
	}
}

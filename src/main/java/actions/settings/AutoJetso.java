/*
 * Turns the selected "jetso" choice label into "Y" or "N" and writes it into the stored "system"
 * settings record, copying every other field from the record already in RMS. The store is read,
 * closed, reopened and written in turn, and a finally block destroys the enumeration and closes
 * the store even if the write fails. Afterwards the DataPool "settings" entry is rebuilt from
 * SettingByRMS.checkSetting() so other code sees the new value.
 */
package actions.settings;

import com.quanotec.javamap.util.DataPool;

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

public class AutoJetso implements Action {
	public void execute(KCommand cmd, Item item, Displayable display, ActionForward forward, Hashtable parameters)
	throws Exception {
		RecordStore rs = null;
		String jetso = "N";
		jetso = this.checkOutKeyWord(cmd);
		// Chinese and English labels both map to Y/N; any other label is stored unchanged.
		if(jetso.equals("是")) jetso = "Y";
		if(jetso.equals("否")) jetso = "N";
		if(jetso.equals("Yes")) jetso = "Y";
		if(jetso.equals("No")) jetso = "N";
		Setting setting = new Setting();
		SettingByRMS s = SettingByRMS.getInstance();
		rs = s.openRecordStore();
		RecordFilter rf = new FindFilter("system");
		RecordEnumeration re = null;
		try {
			re = rs.enumerateRecords(rf, null, false);
		} catch (Exception e) {
		}
		try {
		// With no "system" record nothing is written, but the DataPool settings are still reloaded
		// below.
		if (re.numRecords() > 0) {
				setting = null;
				int recordId = re.nextRecordId();
				byte[] rec = rs.getRecord(recordId);
				setting = Setting.deserialize(rec);
				s.closeRecordStore(rs);
				// The record id read before closing is reused against the reopened store.
				rs = s.openRecordStore();
				// Only the jetso field takes the new value; the last argument is always written as
				// "N".
				Setting settings = new Setting(
								"system",
								jetso,
								setting.getAutoRunHSBC(),
								setting.getIsVibrationAlert(),
								setting.getIsSoundAlert(),
								setting.getDefaultLang(),
								"N");
				rec = settings.serialize();
				rs.setRecord(recordId, rec, 0, rec.length);
		}
		} finally {
		re.destroy();
		s.closeRecordStore(rs);
		}
	
		DataPool.removeAttribute("settings");

		Setting[] allSettings = s.checkSetting();
		DataPool.setAttribute("settings", allSettings);
	}
	protected String checkOutKeyWord(KCommand kcmd){
		// The form must have put a ChoiceGroup under "jetso" in the command parameters; the
		// selected item's label is returned.
		ChoiceGroup cg = (ChoiceGroup) (kcmd.getParameters().get("jetso"));
		String keyword = cg.getString(cg.getSelectedIndex());
		return keyword;
	}
}

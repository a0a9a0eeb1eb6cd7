/*
 * Turns the selected "sound" choice label into "Y" or "N" and stores it as the sound-alert field
 * of the "system" settings record, keeping the other stored fields. The record is read, the store
 * closed and reopened, and the rebuilt record written back under the same id. Afterwards the
 * DataPool "settings" entry is replaced with what SettingByRMS.checkSetting() returns.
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

public class IsSoundAlert implements Action {
	public void execute(KCommand cmd, Item item, Displayable display, ActionForward forward, Hashtable parameters)
	throws Exception {
		RecordStore rs = null;
		String sound = "Y";
		sound = this.checkOutKeyWord(cmd);
		// Chinese and English labels both map to Y/N; other labels pass through unchanged.
		if(sound.equals("是")) sound = "Y";
		if(sound.equals("否")) sound = "N";
		if(sound.equals("Yes")) sound = "Y";
		if(sound.equals("No")) sound = "N";
		Setting setting = new Setting();
		SettingByRMS s = SettingByRMS.getInstance();
		rs = s.openRecordStore();
		RecordFilter rf = new FindFilter("system");
		RecordEnumeration re = null;
		try {
			re = rs.enumerateRecords(rf, null, false);
		} catch (Exception e) {
		}
		// When no "system" record exists nothing is written, but the DataPool settings are still
		// reloaded.
		if (re.numRecords() > 0) {
			setting = null;
			int recordId = re.nextRecordId();
			byte[] rec = rs.getRecord(recordId);
			setting = Setting.deserialize(rec);
			s.closeRecordStore(rs);
			rs = s.openRecordStore();
			// The new value goes into the fifth argument; the last argument is always "N".
			Setting settings = new Setting(
							"system",
							setting.getAutoJetso(),
							setting.getAutoRunHSBC(),
							setting.getIsVibrationAlert(),
							sound,
							setting.getDefaultLang(),
							"N");
			rec = settings.serialize();
			rs.setRecord(recordId, rec, 0, rec.length);
		}
		// No finally guards this close, so an exception earlier in the method leaves the store
		// open.
		s.closeRecordStore(rs);
		DataPool.removeAttribute("settings");
		// Rebuilding the cache after the write lets other code read the new sound setting from
		// DataPool.
		Setting[] allSettings = s.checkSetting();
		DataPool.setAttribute("settings", allSettings);
	}
	protected String checkOutKeyWord(KCommand kcmd){
		// Expects a ChoiceGroup under "sound" in the command parameters and returns its selected
		// label.
		ChoiceGroup cg = (ChoiceGroup) (kcmd.getParameters().get("sound"));
		String keyword = cg.getString(cg.getSelectedIndex());
		return keyword;
	}
}

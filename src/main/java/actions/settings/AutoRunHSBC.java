/*
 * Saves the selected "autoRunHSBC" choice as "Y" or "N" into the "system" settings record and, for
 * a yes label, registers an autostart push connection for entry.TestMIDlet, or for a no label
 * unregisters it, before the record is touched. The other settings fields are copied from the
 * stored record. After writing, the DataPool "settings" entry is rebuilt from
 * SettingByRMS.checkSetting().
 */
package actions.settings;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.io.PushRegistry;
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

public class AutoRunHSBC implements Action {

	public void execute(KCommand cmd, Item item, Displayable display, ActionForward forward, Hashtable parameters)
			throws Exception {
		RecordStore rs = null;
		String autoRunHSBC = "Y";
		autoRunHSBC = this.checkOutKeyWord(cmd);
		// The push registration changes before the record is written, so a failed write still
		// leaves the new registration in place.
		if (autoRunHSBC.equals("是")){
			Register();
			autoRunHSBC = "Y";
		}
		if (autoRunHSBC.equals("否")){
			Unregister();
			autoRunHSBC = "N";
		}
		if (autoRunHSBC.equals("Yes")){
			Register();
			autoRunHSBC = "Y";
		}
		if (autoRunHSBC.equals("No")){
			Unregister();
			autoRunHSBC = "N";
		}
		Setting setting = new Setting();
		SettingByRMS s = SettingByRMS.getInstance();

		rs = s.openRecordStore();

		RecordFilter rf = new FindFilter("system");
		RecordEnumeration re = null;
		try {
			re = rs.enumerateRecords(rf, null, false);
		} catch (Exception e) {
		}
		// With no "system" record only the registration changes; the store is still closed and the
		// DataPool settings reloaded.
		if (re.numRecords() > 0) {
			setting = null;
			int recordId = re.nextRecordId();
			byte[] rec = rs.getRecord(recordId);
			setting = Setting.deserialize(rec);
			s.closeRecordStore(rs);
			rs = s.openRecordStore();
			// Only the autoRunHSBC field takes the new value; the last argument is always "N".
			Setting settings = new Setting(
					"system",
					setting.getAutoJetso(),
					autoRunHSBC,
					setting.getIsVibrationAlert(),
					setting.getIsSoundAlert(),
					setting.getDefaultLang(),
					"N");
			rec = settings.serialize();
			rs.setRecord(recordId, rec, 0, rec.length);
		}
		// There is no finally here, so an exception from the read or write skips this close.
		s.closeRecordStore(rs);
		DataPool.removeAttribute("settings");
		Setting[] allSettings = s.checkSetting();
		DataPool.setAttribute("settings", allSettings);
	}

	protected String checkOutKeyWord(KCommand kcmd) {
		// The ChoiceGroup must sit under "autoRunHSBC" in the command parameters.
		ChoiceGroup cg = (ChoiceGroup) (kcmd.getParameters().get("autoRunHSBC"));
		String keyword = cg.getString(cg.getSelectedIndex());
		return keyword;

	}

	public void Register() {
		// listConnections(false) returns every connection registered by the suite, so any existing
		// registration, of any kind, skips the new one.
		String[] connections = PushRegistry.listConnections(false);
		if (connections.length == 0)
			try {
				// The filter "*" accepts any sender; a registration failure is swallowed and the
				// setting is saved as "Y" anyway.
				PushRegistry.registerConnection("autostart://" + ":", "entry.TestMIDlet", "*");
			} catch (Exception e) {
				//注册失败时忽略
			}
	}

	public void Unregister() {
		// The boolean result of unregistering is ignored, so calling it with nothing registered is
		// harmless.
		PushRegistry.unregisterConnection("autostart://" + ":");
	}
}

/*
 * Saves all five settings from one form in a single step: it reads the ChoiceGroups "jetso",
 * "autoRunHSBC", "vibration", "sound" and "lang", turns their labels into stored codes, updates
 * the autostart push registration, and overwrites the "system" record. Unlike the single-field
 * actions every field comes from the form, and the stored record only supplies the record id to
 * overwrite. An INFO alert with the "SAVESUCCESS" or "SAVEFAILE" message from MsgResource is then
 * forwarded for five seconds. The DataPool "settings" cache is not reloaded here.
 */
package actions.settings;

import java.util.Hashtable;

import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import util.FindFilter;

public class SaveSettingAction implements Action {
	/**
	 * Defaults are overwritten on every execute, so they only hold until the first call.
	 */
	private String jetso = "N";
	private String vibration = "N";
	private String sound = "N";
	private String autoRunHSBC = "N";
	private String lang = "CH";

	public void execute(KCommand cmd, Item item, Displayable display, ActionForward forward, Hashtable parameters)
			throws Exception {
		cmd.getParameters();
		MsgResource msgRes = MsgResource.getInstance();
		// All five ChoiceGroups must be present in the command parameters.
		jetso = this.checkOutKeyWord(cmd,"jetso");
		autoRunHSBC = this.checkOutKeyWord(cmd,"autoRunHSBC");
		vibration = this.checkOutKeyWord(cmd,"vibration");
		sound = this.checkOutKeyWord(cmd,"sound");
		lang = this.checkOutKeyWord(cmd,"lang");

		Setting setting = new Setting();

		setting.setAutoJetso(this.selectValue(this.jetso));
		setting.setAutoRunHSBC(this.selectValue(this.autoRunHSBC));
		setting.setIsVibrationAlert(this.selectValue(this.vibration));
		setting.setIsSoundAlert(this.selectValue(this.sound));
		// Same language mapping as the single-field action: both labels of the Chinese option give
		// "CH", "English" gives "EN".
		if(lang.equals("中文") || lang.equals("Chinese")) lang = "CH";
		if(lang.equals("English")) lang = "EN";
		setting.setDefaultLang(lang);
		// Registration follows the normalised value; any value other than "Y" or "N" leaves it
		// unchanged.
		if (setting.getAutoRunHSBC().equals("Y"))
			Register();
		if (setting.getAutoRunHSBC().equals("N"))
			Unregister();
		// Only the record write is inside the try; the registration change above is kept even when
		// the failure alert is shown.
		try {
			this.SetRecord(setting);
			Alert alert = new Alert("", msgRes.getMsg("SAVESUCCESS"), null, AlertType.INFO);
			// The timeout is in milliseconds, so the alert stays up for 5 seconds.
			alert.setTimeout(5 * 1000);
			forward.forward(alert, display);
		}
		catch (Exception e) {
			Alert alert = new Alert("", msgRes.getMsg("SAVEFAILE"), null, AlertType.INFO);
			alert.setTimeout(5 * 1000);
			forward.forward(alert, display);
		}
	}
	protected String checkOutKeyWord(KCommand kcmd,String cgName) {
		ChoiceGroup cg = (ChoiceGroup) (kcmd.getParameters().get(cgName));
		String keyword = cg.getString(cg.getSelectedIndex());
		return keyword;
	}

	/**
	 * Maps the yes/no labels of both languages to codes: "是" gives "Y", "No" gives "N", and an
	 * unknown label such as "Maybe" is returned unchanged.
	 */
	public String selectValue(String str) {
		if (str.equals("是"))
			str = "Y";
		if (str.equals("否"))
			str = "N";
		if (str.equals("Yes"))
			str = "Y";
		if (str.equals("No"))
			str = "N";
		return str;
	}

	/**
	 * Overwrites the first "system" record with the given setting; when none exists nothing is
	 * written and no exception is raised, so the caller still reports success.
	 */
	public void SetRecord(Setting setting) throws Exception {
		RecordStore rs = null;
		Setting temp_setting = new Setting();
		SettingByRMS s = SettingByRMS.getInstance();
		rs = s.openRecordStore();
		RecordFilter rf = new FindFilter("system");
		RecordEnumeration re = null;
		try {
			re = rs.enumerateRecords(rf, null, false);
		} catch (Exception e) {
		}
		if (re.numRecords() > 0) {
			temp_setting = null;
			int recordId = re.nextRecordId();
			byte[] rec = rs.getRecord(recordId);
			temp_setting = Setting.deserialize(rec);
			// Prints the stored values before they are overwritten.
			System.out.println("1:"+temp_setting.getAutoJetso()+" 2:"+temp_setting.getAutoRunHSBC()+" 3:"+temp_setting.getIsVibrationAlert()+" 4:"+temp_setting.getIsSoundAlert()+" 5:"+temp_setting.getDefaultLang());
			// Every field comes from the new setting; the last argument is always "N".
			Setting settings = new Setting(
							"system",
							setting.getAutoJetso(),
							setting.getAutoRunHSBC(),
							setting.getIsVibrationAlert(),
							setting.getIsSoundAlert(),
							setting.getDefaultLang(),
							"N");
			rec = settings.serialize();
			rs.setRecord(recordId, rec, 0, rec.length);
		}
		// Reached only when no exception was thrown above.
		s.closeRecordStore(rs);
	}

	public void Register() {
		String[] connections = PushRegistry.listConnections(false);
		// Registration is attempted only when the suite has no push connections registered at all.
		if (connections.length == 0)
			try {
				// The "*" filter accepts any sender; a failure is ignored and the setting is saved
				// as "Y" anyway.
				PushRegistry.registerConnection("autostart://" + ":", "entry.TestMIDlet", "*");
			} catch (Exception e) {
				//注册失败时忽略
			}
	}

	public void Unregister() {
		// The boolean result is ignored, so unregistering with nothing registered has no effect.
		PushRegistry.unregisterConnection("autostart://" + ":");
	}
}

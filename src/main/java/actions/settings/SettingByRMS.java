/*
 * Keeps the app's preferences in an MIDP record store named SettingConfig, reached through a
 * lazily created shared instance. Each operation opens the store, creating it if absent, does its
 * work and closes it again, so no store stays open between calls. InitRecordStore(0) writes a
 * serialized default Setting. checkSetting later decodes the first record it enumerates into a
 * one-element array, or returns an empty array when the store has no records.
 */
package actions.settings;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import util.FindFilter;

public class SettingByRMS {
	/**
	 * Shared instance, created on the first getInstance call; setSettingByRms can replace it.
	 */
	private static SettingByRMS settingByRms;
	private String recordStoreName = "SettingConfig";
	private RecordStore rs;

	public static SettingByRMS getInstance(){
		if(settingByRms == null){
			settingByRms = new SettingByRMS();
		}
		return settingByRms;
	}
	/** 打开或创建RMS记录集 */
	public RecordStore openRecordStore() {
		if (recordStoreName == null) {
			throw new RuntimeException("尚未指定書簽。");
		}
		RecordStore rs = null;
		// Creates the store when missing; AUTHMODE_PRIVATE with writable false means only this
		// MIDlet suite can open it. Any failure becomes an unchecked RuntimeException carrying the
		// original message.
		try {
			rs = RecordStore.openRecordStore(recordStoreName, true, // 如果不存在则创建。
					RecordStore.AUTHMODE_PRIVATE, // 只有为MIDlet 创建这个记录集的MIDlet才被允许访问。
					false);									
			return rs; 
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}																				
	}
	
	/**
	 * 关闭记录集
	 * 
	 * @param rs
	 */
	public void closeRecordStore(RecordStore rs) {
		try {
			rs.closeRecordStore();
		} catch (Exception e) {
			throw new RuntimeException("Error when closing record store!"
					+ e.toString());
		}
	}
	
	/**
	 * 删除记录集
	 */
	public void delteRecordStore() {
		// The store is opened (and created if absent), then closed before deletion, because
		// RecordStore.deleteRecordStore fails while this MIDlet still has the store open.
		RecordStore rs = openRecordStore();
		try {
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(recordStoreName);
		} catch (Exception e) {
			throw new RuntimeException("Error when deleting record store!\n"
					+ e.toString());
		}
	}
	
	/**
	 * 检查Settings
	 */
	public Setting[] checkSetting() {
		Vector result = new Vector();
		RecordStore rs = this.openRecordStore();
		// 检查主记录集
		RecordEnumeration re = null;
		try {
			// No filter and no comparator, so every record is enumerated in an order the platform
			// chooses.
			re = rs.enumerateRecords(null, null, false);
		} catch (RecordStoreNotOpenException e) {
			throw new RuntimeException("Error when getting enumer!\n"
					+ e.toString());
		}
		// Only the first record returned is read, so the result holds at most one Setting.
		if (re.numRecords() > 0) {
			int recordId = 0;
			byte rec[] = null;
			try {
				recordId = re.nextRecordId();
			} catch (InvalidRecordIDException e) {
				e.printStackTrace();
			}
			try {
				rec = rs.getRecord(recordId);
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (InvalidRecordIDException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			Setting setting = null;
			try {
				setting = Setting.deserialize(rec);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Copies the decoded values into a fresh Setting through the full constructor, in that
			// constructor's parameter order.
			setting = new Setting(setting.getType(), setting.getAutoJetso(), setting.getAutoRunHSBC(), setting
					.getIsVibrationAlert(), setting.getIsSoundAlert(),
					setting.getDefaultLang(),setting.getUpdateBookMark());
			result.addElement(setting);
			}
		try {
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		Setting settings[] = new Setting[result.size()];
		result.copyInto(settings);
		return settings;
	}
	
	/**
	 * 初始化记录集：mode 为 0 时写入默认设置，为 1 时读取 system 记录
	 */
	public void InitRecordStore(int mode) {
		byte rec[] = null;
		// Each mode-0 call adds another record rather than replacing one, so repeated calls leave
		// several settings records.
		if (mode == 0) {
			RecordStore rs = openRecordStore();
			// 初始化值
			Setting settings = new Setting("system", "N", "N", "Y", "Y",
						"CH", "N");
			// In constructor order, the defaults give type system, autoJetso N, autoRunHSBC N,
			// vibration Y, sound Y, language CH and bookmark N.
			try {
				rec = settings.serialize();
				// 添加到MIDP 起始记录集
				rs.addRecord(rec, 0, rec.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.closeRecordStore(rs);
		}
		if(mode==1){
			//read system record
			RecordStore rs = openRecordStore();
			// FindFilter is given "system", the type that mode 0 writes; the record found is read
			// into rec2.
			RecordFilter rf = new FindFilter("system");
			RecordEnumeration re1 = null;
			try {
				re1 = rs.enumerateRecords(rf, null, false);
			} catch (Exception ex) {
			}
			if (re1.numRecords() > 0) {
				Setting setting = null;
				byte rec2[] = null;
				try {
					int recordId = re1.nextRecordId();
					rec2 = rs.getRecord(recordId);
				} catch (Exception ex) {

				}
			}
			this.closeRecordStore(rs);
		}
	}

	public static SettingByRMS getSettingByRms() {
		return settingByRms;
	}

	public static void setSettingByRms(SettingByRMS settingByRms) {
		SettingByRMS.settingByRms = settingByRms;
	}

	public String getRecordStoreName() {
		return recordStoreName;
	}

	public void setRecordStoreName(String recordStoreName) {
		this.recordStoreName = recordStoreName;
	}

	public RecordStore getRs() {
		return rs;
	}

	public void setRs(RecordStore rs) {
		this.rs = rs;
	}
}

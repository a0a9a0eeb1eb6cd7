package actions;

import actions.settings.Setting;
import actions.settings.SettingByRMS;

import com.quanotec.javamap.util.DataLoader;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.PromotionHomeByRMS;

import util.FindFilter;

/**
 * Shown after a successful update: empties both bookmark stores and offers only an OK command
 * bound to EXIT.
 */
public class UpdateOK implements Action
{
	public void execute(KCommand kcmd, Item item, Displayable dis, ActionForward forward,
		Hashtable paras) throws Exception
	{
		MsgResource msgRes = MsgResource.getInstance();
		Form f;
		Image banner;
		f=new Form(null);
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
		} else {
			lang = "EN";
		}
		banner = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/hsbclogo.img");
		Item si = new ImageItem("", banner,
				ImageItem.LAYOUT_DEFAULT, null);
		f.append(si);
		f.append(msgRes.getMsg("UPDATOK"));
		// The store name is set before each deleteAll() because one shared instance serves both
		// BookMark and BookMark_En.
		PromotionHomeByRMS.getInstance().setRecordStoreName("BookMark");
		PromotionHomeByRMS.getInstance().deleteAll();
		PromotionHomeByRMS.getInstance().setRecordStoreName("BookMark_En");
		PromotionHomeByRMS.getInstance().deleteAll();
		f.addCommand(new KCommand(msgRes.getMsg("OK"), KCommand.OK, 10, "EXIT", null));
		f.setCommandListener(ActionController.getInstance());
		forward.forward(f);
		
	}

	/**
	 * Rewrites the "system" setting record with its stored values and the last field set to "Y";
	 * nothing is written when no record matches.
	 */
	public void SetRecord() throws Exception
	{
		RecordStore store = null;
		Setting setting = new Setting();
		SettingByRMS sr = SettingByRMS.getInstance();

		store = sr.openRecordStore();
		RecordFilter filter = new FindFilter("system");		
		RecordEnumeration re = null;
		try
		{
			re = store.enumerateRecords(filter, null, false);
		}
		catch (Exception e)
		{
		}

		// Only the first matching record is rewritten; any others are left unchanged.
		if (re.numRecords() > 0)
		{
			setting = null;
			// get the first matching record
			int id = re.nextRecordId();

			// deserialize it
			byte[] data = store.getRecord(id);
			setting = Setting.deserialize(data);

			// The store is closed and reopened between read and write; the id from the first
			// handle is reused for setRecord.
			sr.closeRecordStore(store);

			store = sr.openRecordStore();
			
			Setting setting1 = new Setting("system", setting.getAutoJetso(),
			setting.getAutoRunHSBC(), setting.getIsVibrationAlert(),
			setting.getIsSoundAlert(), setting.getDefaultLang(), "Y");

			data = setting1.serialize();
			store.setRecord(id, data, 0, data.length);
		}
		// Closes the store on both paths.
		sr.closeRecordStore(store);
	}
	
}

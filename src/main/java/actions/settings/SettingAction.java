/*
 * Builds and shows the settings form. It refreshes the stored preferences through the MIDlet,
 * reads the first Setting from the DataPool, and for each of five options adds a label image and a
 * popup ChoiceGroup whose first entry is the current value. The ChoiceGroups are gathered in a
 * Hashtable under fixed keys and attached to both SaveSetting commands, so whoever handles that
 * command gets the user's choices. The screen being left is pushed on the shared SCREENSTACK
 * before the new form is forwarded.
 */
package actions.settings;

import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import entry.TestMIDlet;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

public class SettingAction implements Action{

	@Override
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable p) throws Exception {
		// The calling screen is recorded first; a missing SCREENSTACK attribute would fail here
		// with NullPointerException.
		Stack stack = (Stack) DataPool.getAttribute("SCREENSTACK");
		stack.push(dis);
		//get language resource
		MsgResource msgRes = MsgResource.getInstance();
		Form form = new Form(null);
		Hashtable ps = new Hashtable();
		
		String langType = "CN";
		if(msgRes.getMsg("LANG").equals("English")){
			langType = "CN";
		}else{
			langType = "EN";
		}
		
		Image image[] = null;
		Image imageArray[] = null;
		String select[] = null;
		// The same two answers in two orders: selectY lists YES first and selectN lists NO first,
		// so index 0 of each popup is the stored value. For example, autoRunHSBC "N" gives a popup
		// showing NO, with YES as the second entry.
		String selectY[] = new String[]{msgRes.getMsg("YES"),msgRes.getMsg("NO")};
		String selectN[] = new String[]{msgRes.getMsg("NO"),msgRes.getMsg("YES")};
		
		//get setting values
		((TestMIDlet) forward.getForward()).setSetting();
		// setSetting runs first so the DataPool holds current settings; only element 0 is used, so
		// the array must be non-empty and its fields non-null, or the equals calls below throw.
		Setting[]  setting = (Setting[]) DataPool.getAttribute("settings");
		//autoRunHSBC
		if(setting[0].getAutoRunHSBC().equals("Y")){
			select = selectY;
		}
		if(setting[0].getAutoRunHSBC().equals("N")){
			select = selectN;
		}
		Image runHSBC = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + langType 
						+ "/setting/autoRun.img");
		Item autoRunHSBCItem = new ImageItem("",runHSBC,ImageItem.LAYOUT_DEFAULT,null);
		form.append(autoRunHSBCItem);
		// image is null, so the popup shows text entries only.
		ChoiceGroup autoRunHSBC = new ChoiceGroup(null,ChoiceGroup.POPUP,select,image);
		// Each key in ps names one ChoiceGroup for whoever processes the SaveSetting command that
		// carries ps.
		ps.put("autoRunHSBC", autoRunHSBC);
		autoRunHSBC.setLayout(Item.LAYOUT_CENTER);
		form.append(autoRunHSBC);
		
		//jetso
		if(setting[0].getAutoJetso().equals("N")){
			select = selectN;
		}
		if(setting[0].getAutoJetso().equals("Y")){
			select = selectY;
		}
		Image jetsoI = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + langType 
						+ "/setting/jetso.img");
		Item jetsoItem = new ImageItem("",jetsoI,ImageItem.LAYOUT_DEFAULT,null);
		form.append(jetsoItem);
		ChoiceGroup jetso = new ChoiceGroup(null,ChoiceGroup.POPUP,select,image);
		ps.put("jetso", jetso);
		jetso.setLayout(Item.LAYOUT_CENTER);
		form.append(jetso);
		
		//vibration alert
		if(setting[0].getIsVibrationAlert().equals("N")){
			select = selectN;
		}
		if(setting[0].getIsVibrationAlert().equals("Y")){
			select = selectY;
		}
		Image vibrationI = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + langType 
						+ "/setting/vibration.img");
		Item vibrationItem = new ImageItem("",vibrationI,ImageItem.LAYOUT_DEFAULT,null);
		form.append(vibrationItem);
		ChoiceGroup vibration = new ChoiceGroup(null,ChoiceGroup.POPUP,select,image);
		ps.put("vibration", vibration);
		vibration.setLayout(Item.LAYOUT_CENTER);
		form.append(vibration);
		
		//sound alert
		if(setting[0].getIsSoundAlert().equals("N")){
			select = selectN;
		}
		if(setting[0].getIsSoundAlert().equals("Y")){
			select = selectY;
		}
		Image soundI = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + langType 
						+ "/setting/sound.img");
		Item soundItem = new ImageItem("",soundI,ImageItem.LAYOUT_DEFAULT,null);
		form.append(soundItem);
		ChoiceGroup sound = new ChoiceGroup(null,ChoiceGroup.POPUP,select,image);
		ps.put("sound", sound);
		sound.setLayout(Item.LAYOUT_CENTER);
		form.append(sound);
		
		//language
		if(setting[0].getDefaultLang().equals("EN"))
			select = new String[]{msgRes.getMsg("EN"),msgRes.getMsg("CH")};
		
		if(setting[0].getDefaultLang().equals("CH"))
			select = new String[]{msgRes.getMsg("CH"),msgRes.getMsg("EN")};
		
		Image langI = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + langType 
						+ "/setting/lang.img");
		Item langItem = new ImageItem("",langI,ImageItem.LAYOUT_DEFAULT,null);
		form.append(langItem);
		ChoiceGroup lang = new ChoiceGroup(null,ChoiceGroup.POPUP,select,image);
		ps.put("lang", lang);
		lang.setLayout(Item.LAYOUT_CENTER);
		form.append(lang);

		//save item
		Image save = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + langType 
						+ "/setting/save.img");
		// The save image doubles as a button: its default command is SaveSetting carrying ps, and
		// ActionController listens for item commands.
		ImageItem saveItem = new ImageItem("",save,Item.LAYOUT_LEFT,msgRes.getMsg("SAVE"),Item.PLAIN);
		saveItem.setDefaultCommand(new KCommand(msgRes.getMsg("SAVE"), KCommand.ITEM, 10, "SaveSetting",ps));
		saveItem.setItemCommandListener(ActionController.getInstance());
		saveItem.setLayout(Item.LAYOUT_CENTER);
		form.append(saveItem);
		
		//command
		// MicroEmulator gives focus only to ChoiceGroup, TextField, DateField and Gauge, so saveItem's command never shows: the form offers it too
		form.addCommand(new KCommand(msgRes.getMsg("SAVE"), KCommand.ITEM, 10, "SaveSetting",ps));
		// BACK carries no parameters; both form commands go to the same ActionController as the
		// save item.
		form.addCommand(new KCommand(msgRes.getMsg("BACK"), KCommand.BACK, 30, "BACK", null));
		form.setCommandListener(ActionController.getInstance());
		
		// The form is handed over only after all items and commands are attached.
		forward.forward(form);
		
	}

}

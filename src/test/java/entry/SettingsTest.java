package entry;

import static entry.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import viewer.MainPage;

public class SettingsTest {

	@Before
	public void mainMenu() throws Exception {
		toMainMenu();
	}

	@Test
	public void savedSettingsAreShownAgainAndTheDefaultLanguagePicksTheTextsAtStart() throws Exception {
		command("SETTING");
		Form form = (Form) waitFor(Form.class);
		// Items are read by index (1 auto-start, 3 jetso, 7 sound, 9 language, 10 save); a new
		// item shifts them all.
		ChoiceGroup jetso = (ChoiceGroup) form.get(3);
		assertEquals("否", jetso.getString(jetso.getSelectedIndex()));
		ChoiceGroup lang = (ChoiceGroup) form.get(9);
		assertEquals("中文", lang.getString(lang.getSelectedIndex()));
		// Index 1 of the language group is English, as the second reading below shows.
		lang.setSelectedIndex(1, true);
		ChoiceGroup sound = (ChoiceGroup) form.get(7);
		sound.setSelectedIndex(1, true);
		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true); // auto-start: registers with PushRegistry
		itemCommand(form.get(10));
		// Saving shows this alert and then returns to the same form.
		assertEquals("設定已儲存", ((Alert) waitFor(Alert.class)).getString());
		assertSame(form, waitFor(Form.class));
		command("BACK");
		waitFor(MainPage.class);
		command("SETTING");
		form = (Form) waitFor(Form.class);
		lang = (ChoiceGroup) form.get(9);
		assertEquals("English", lang.getString(lang.getSelectedIndex()));
		sound = (ChoiceGroup) form.get(7);
		assertEquals("否", sound.getString(sound.getSelectedIndex()));
		ChoiceGroup autoRun = (ChoiceGroup) form.get(1);
		assertEquals("是", autoRun.getString(autoRun.getSelectedIndex()));

		// After a restart the texts must come from the saved language.
		restart("entry.TestMIDlet");
		skipWelcome();
		waitFor(MainPage.class);
		assertEquals("Map Search", findCommand("ShowMapL1").getLabel());
	}

	@Test
	public void changeLangSwitchesTheTextsAndBack() throws Exception {
		command("ChangeLang");
		await("English labels", () -> "Map Search".equals(findCommand("ShowMapL1").getLabel()));
		command("ChangeLang");
		await("Chinese labels", () -> "地圖搜尋".equals(findCommand("ShowMapL1").getLabel()));
	}

	@Test
	public void declarationPagesAndBack() throws Exception {
		// a text with an equals sign, and a page that has no text yet
		addToCard("config/declare.property", "2=滙豐對任何因使用本程式而引致之損失概不負責。積分以HK$1=1分計算。\n3=\n");
		command("Declare");
		final Form first = (Form) waitFor(Form.class);
		assertTrue(((StringItem) first.get(1)).getText().indexOf("只供參考") != -1);
		command("DeclareNext");
		await("the second page", () -> current() != first);
		Form second = (Form) current();
		// The equals sign inside the text must stay in it, so only the first one splits key from
		// text.
		assertTrue(((StringItem) second.get(1)).getText().indexOf("概不負責。積分以HK$1=1分計算。") != -1);
		command("DeclareNext");
		// Page 3 is empty, so the page after the second is the first again.
		await("the first page again", () -> ((StringItem) ((Form) current()).get(1)).getText().indexOf("只供參考") != -1);
		command("BackToIndexPage");
		waitFor(MainPage.class);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Object midlet = MIDletBridge.getCurrentMIDlet();
		command("EXIT");
		// Done once the bridge no longer holds this MIDlet.
		await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}

package entry;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.quanotec.javamap.map.MapLV1Canvas;

import viewer.MainPage;
import viewer.WelcomePage;

public class StartTest {

	@Test
	public void welcomePageThenMainMenuWithItsCommands() throws Exception {
		Emulator.start("entry.TestMIDlet", true);
		Emulator.waitFor(WelcomePage.class);
		Emulator.waitFor(MainPage.class);
		// Every main menu command, by id, must be present.
		String[] ids = { "MainPageGo", "GpsLocationTips", "ShowMapL1", "ShowFoodClassList", "ShowHKAreaList",
				"CREATE_SEARCHFIELD", "DiscountPromtSearch", "ShowBookMark", "ShowUpdate", "Declare", "ChangeLang",
				"SETTING", "EXIT" };
		for (int i = 0; i < ids.length; i++) {
			assertNotNull(ids[i], Emulator.findCommand(ids[i]));
		}
		assertEquals("地圖搜尋", Emulator.findCommand("ShowMapL1").getLabel());
	}

	@Test
	public void aResumeKeepsTheScreenOnShow() throws Exception {
		Emulator.toMainMenu();
		Emulator.command("ShowMapL1");
		Object map = Emulator.waitFor(MapLV1Canvas.class);
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		// Gives a resume that would change the screen time to do so before the check.
		Thread.sleep(500);
		assertSame(map, Emulator.current());
	}
}

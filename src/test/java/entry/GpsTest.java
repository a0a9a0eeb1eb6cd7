package entry;

import static entry.Emulator.*;
import static org.junit.Assert.*;

import java.util.Timer;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import search.Promotion;
import viewer.BranchList;
import viewer.MainPage;

import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.util.DataPool;

import gps.GPSThread;
import gps.TimerUtil;

public class GpsTest {

	@Before
	public void mainMenu() throws Exception {
		// gps.position is the fix the emulated device reports, as "longitude,latitude"; it is
		// cleared before and after each test so no fix reaches the next test.
		System.clearProperty("gps.position");
		toMainMenu();
	}

	@After
	public void noFix() {
		System.clearProperty("gps.position");
	}

	/**
	 * Locates from the main menu with this fix and returns the street map once its markers are
	 * loaded.
	 */
	private MapLV2Canvas locate(String position) throws Exception {
		System.setProperty("gps.position", position);
		command("GpsLocationTips");
		waitFor(Form.class);
		command("GPS");
		// GetLocation is offered only after a fix is found.
		await("the fix", () -> findCommand("GetLocation") != null);
		assertTrue(text((Form) current()).indexOf("已找到您的位置") != -1);
		command("GetLocation");
		final MapLV2Canvas map = (MapLV2Canvas) waitFor(MapLV2Canvas.class);
		await("markers", () -> map.getShowOnMap() != null && map.getShowOnMap().size() > 0);
		return map;
	}

	@Test
	public void aFixInHongKongOpensTheHongKongStreetMapThere() throws Exception {
		MapLV2Canvas map = locate("114.1721,22.2971");
		assertEquals("HK", map.getArea());
		assertEquals(114.1721, map.getCurrentLn(), 0.00002);
		assertEquals(22.2971, map.getCurrentLat(), 0.00002);
	}

	@Test
	public void aFixInMacauOpensTheMacauStreetMap() throws Exception {
		MapLV2Canvas map = locate("113.5441,22.1901");
		assertEquals("MA", map.getArea());
		assertEquals(113.5441, map.getCurrentLn(), 0.00002);
	}

	@Test
	public void withoutAFixNoMapOpensAndTheTimerOffersToTryAgainAndTheMenuStopsLocating() throws Exception {
		command("GpsLocationTips");
		waitFor(Form.class);
		command("GPS");
		final GPSThread thread = (GPSThread) DataPool.getAttribute("gps");
		// Without a fix the locating thread keeps running and no GetLocation is offered.
		Thread.sleep(1500);
		assertTrue(thread.isAlive());
		assertNull(findCommand("GetLocation"));
		// Runs the timeout task at once instead of waiting for the timer.
		new TimerUtil().run();
		await("the retry prompt", () -> text((Form) current()).indexOf("未能找到GPS訊號") != -1);
		assertNotNull(findCommand("GPS"));
		Timer first = (Timer) DataPool.getAttribute("timer");
		command("GPS");
		// Scheduling on a cancelled Timer throws IllegalStateException, so this proves the new
		// locating cancelled the first one's timer.
		try {
			first.schedule(new TimerUtil(), 180000);
			fail("the first locating's timer still runs");
		} catch (IllegalStateException cancelled) {
		}
		final GPSThread again = (GPSThread) DataPool.getAttribute("gps");
		await("the locating page", () -> findCommand("BackToIndexPage") != null);
		command("BackToIndexPage");
		waitFor(MainPage.class);
		// Leaving for the main menu must end the second locating thread too.
		await("the locating thread to stop", () -> !again.isAlive());
	}

	@Test
	public void theAlertFindsPromotionsNearAFixAndListsThem() throws Exception {
		System.setProperty("gps.position", "114.1721,22.2971");
		command("DiscountPromtSearch");
		waitFor(Form.class);
		command("GPSForPromt");
		await("offers near you", () -> findCommand("GotoNewList") != null);
		command("GotoNewList");
		final BranchList first = (BranchList) waitFor(BranchList.class);
		// Pages hold five offers, and the second page has one to four, so six to nine offers lie
		// near this fix.
		assertEquals(5, first.getPromotions().length);
		command("GotoNewList");
		await("the next page", () -> current() != first);
		final Object second = current();
		Promotion[] next = ((BranchList) second).getPromotions();
		assertTrue(next.length > 0 && next.length < 5);
		command("GotoNewList1");
		await("the first page again", () -> current() != second);
		assertEquals(first.getPromotions()[0].getPromotionId(), ((BranchList) current()).getPromotions()[0].getPromotionId());
		command("ClosePromt");
		waitFor(MainPage.class);
		// Closing the alert must drop gpsForPromt from DataPool.
		assertNull(DataPool.getAttribute("gpsForPromt"));
	}

	@Test
	public void autoAlertAtStartListsThePromotions() throws Exception {
		command("SETTING");
		Form form = (Form) waitFor(Form.class);
		((ChoiceGroup) form.get(3)).setSelectedIndex(1, true);
		itemCommand(form.get(10));
		// The restart keeps the record stores, and with them the stored setting.
		restart("entry.TestMIDlet");
		skipWelcome();
		waitFor(MainPage.class);
		// the device gets its fix after the main menu is up
		System.setProperty("gps.position", "114.1721,22.2971");
		await("offers near you", () -> findCommand("GotoNewList") != null);
		command("GotoNewList");
		assertEquals(5, ((BranchList) waitFor(BranchList.class)).getPromotions().length);
		command("ClosePromt");
	}
}

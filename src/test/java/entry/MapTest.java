package entry;

import static entry.Emulator.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import net.zenbevel.component.KGameCanvas;
import search.Address;
import search.Promotion;
import util.FileNameFinder;
import viewer.BranchList;
import viewer.BranchListDetail;
import viewer.MainPage;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.util.DataPool;

public class MapTest {

	@Before
	public void mainMenu() throws Exception {
		toMainMenu();
	}

	/**
	 * Opens the overview map, zooms once and returns the street map after its markers are loaded.
	 */
	private MapLV2Canvas streetMap() throws Exception {
		command("ShowMapL1");
		waitFor(MapLV1Canvas.class);
		command("ZOOM");
		final MapLV2Canvas map = (MapLV2Canvas) waitFor(MapLV2Canvas.class);
		await("markers", () -> map.getShowOnMap() != null && map.getShowOnMap().size() > 0);
		return map;
	}

	@Test
	public void overviewMapMovesItsCursor() throws Exception {
		command("ShowMapL1");
		MapLV1Canvas map = (MapLV1Canvas) waitFor(MapLV1Canvas.class);
		assertEquals("HK", map.getArea());
		int x = map.getCusorX(), y = map.getCusorY();
		key("RIGHT");
		assertTrue(map.getCusorX() > x);
		// The digit keys move as the arrows do: 8 like DOWN and 4 like LEFT, so the cursor ends
		// where it began.
		key("8");
		assertTrue(map.getCusorY() > y);
		key("4");
		key("UP");
		assertEquals(x, map.getCusorX());
		assertEquals(y, map.getCusorY());
	}

	@Test
	public void aKeyWithoutARouteLeavesTheMapAnswering() throws Exception {
		command("ShowMapL1");
		MapLV1Canvas map = (MapLV1Canvas) waitFor(MapLV1Canvas.class);
		int x = map.getCusorX();
		// no KEY.MAPL1.1 route: ActionController throws, out of MicroEmulator's event thread
		hold(Canvas.KEY_NUM1, 100);
		// The map must still answer a routed key after the unrouted one.
		hold(Canvas.KEY_NUM6, 100);
		await("the cursor to move", () -> map.getCusorX() > x);
	}

	@Test
	public void fireHeldAcrossTheZoomLeavesTheOverviewMapStill() throws Exception {
		command("ShowMapL1");
		MapLV1Canvas map = (MapLV1Canvas) waitFor(MapLV1Canvas.class);
		// released on the street map, so MicroEmulator keeps FIRE down on the overview map
		hold(map.getKeyCode(Canvas.FIRE), 300);
		waitFor(MapLV2Canvas.class);
		Field f = KGameCanvas.class.getDeclaredField("pressThread");
		f.setAccessible(true);
		Thread repeat = (Thread) f.get(map);
		// The repeat thread that FIRE started on the overview map must end once that map is
		// hidden.
		await("the hidden overview map to stop repeating FIRE", () -> !repeat.isAlive());
		menu("ZOOM");
		MapLV1Canvas back = (MapLV1Canvas) waitFor(MapLV1Canvas.class);
		int x = back.getCusorX();
		hold(back.getKeyCode(Canvas.LEFT), 100);
		// A second later the overview must still be current and have moved left, so no leftover
		// FIRE acted on it.
		Thread.sleep(1000);
		assertSame(back, current());
		assertTrue(back.getCusorX() < x);
	}

	@Test
	public void overviewCursorStopsAtTheMapEdge() throws Exception {
		command("ShowMapL1");
		MapLV1Canvas map = (MapLV1Canvas) waitFor(MapLV1Canvas.class);
		for (int i = 0; i < 150; i++) {
			key("LEFT");
			// Checked after every press, so no press may carry the cursor past the edge even
			// briefly.
			assertTrue(map.getCusorX() >= map.getHalfWidth() + 1200);
		}
	}

	@Test
	public void switchesToMacauAndBack() throws Exception {
		command("ShowMapL1");
		waitFor(MapLV1Canvas.class);
		command("SWITCHAREA");
		await("the Macau map", () -> "MA".equals(((MapLV1Canvas) current()).getArea()));
		assertEquals("MA", DataPool.getAttribute("currentArea"));
		command("BACK");
		waitFor(MainPage.class);
		// reopened while Macau is current, the map shows Macau at its own start point
		command("ShowMapL1");
		MapLV1Canvas ma = (MapLV1Canvas) waitFor(MapLV1Canvas.class);
		assertEquals("MA", ma.getArea());
		assertEquals(113.5644385, ma.getCurrentLn(), 0.001);
		command("SWITCHAREA");
		await("the Hong Kong map", () -> "HK".equals(((MapLV1Canvas) current()).getArea()));
	}

	@Test
	public void zoomShowsTheStreetMapWithMarkersAndBack() throws Exception {
		MapLV2Canvas map = streetMap();
		// From the main menu, one ZOOM on the overview lands on level 3.
		assertEquals(3, map.getLV());
		assertNotNull(findCommand("MapClick"));
		command("ZOOM");
		assertTrue(waitFor(MapLV1Canvas.class) instanceof MapLV1Canvas);
	}

	@Test
	public void movingTheStreetMapReloadsItsMarkers() throws Exception {
		final MapLV2Canvas map = streetMap();
		int x = map.getCurrentX();
		key("RIGHT");
		assertTrue(map.getCurrentX() > x);
		x = map.getCurrentX();
		key("6");
		assertTrue(map.getCurrentX() > x);
		for (int i = 0; i < 30; i++) {
			key("DOWN");
		}
		// Thirty DOWN moves take the view away from A01, the first marker of the start view.
		await("the markers of the new view", () -> !((Address) map.getShowOnMap().elementAt(0)).getAddressId().equals("A01"));
	}

	@Test
	public void nextRestaurantSelectsAnotherMarker() throws Exception {
		MapLV2Canvas map = streetMap();
		command("NextRestaurant");
		// Holds indexes into getShowOnMap; NextRestaurant selects exactly one.
		Vector first = map.getSelectedBuildingIndex();
		assertEquals(1, first.size());
		command("NextRestaurant");
		assertFalse(first.elementAt(0).equals(map.getSelectedBuildingIndex().elementAt(0)));
		command("PreRestaurant");
		assertEquals(first.elementAt(0), map.getSelectedBuildingIndex().elementAt(0));
	}

	@Test
	public void mapClickListsThePromotionsOfTheSelectedRestaurant() throws Exception {
		MapLV2Canvas map = streetMap();
		command("NextRestaurant");
		command("MapClick");
		BranchList list = (BranchList) waitFor(BranchList.class);
		assertTrue(list.getPromotions().length > 0);
		command("BackToMap");
		assertSame(map, waitFor(MapLV2Canvas.class));
	}

	@Test
	public void restaurantOffersOfAnIdThatBeginsOtherIdsListOnlyItsOwn() throws Exception {
		// P0 and A0 are prefixes of P01 to P09 and A01 to A09, so MapClick must match whole ids to
		// list only P0.
		addPromotionP0();
		MapLV2Canvas map = streetMap();
		// Tries at most 20 markers; if A0 is never selected, the assertions below fail.
		for (int i = 0; i < 20; i++) {
			command("NextRestaurant");
			Address selected = (Address) map.getShowOnMap().elementAt(((Integer) map.getSelectedBuildingIndex().elementAt(0)).intValue());
			if (selected.getAddressId().equals("A0")) {
				break;
			}
		}
		command("MapClick");
		Promotion[] ps = ((BranchList) waitFor(BranchList.class)).getPromotions();
		assertEquals(1, ps.length);
		assertEquals("P0", ps[0].getPromotionId());
	}

	/** The names of the buildings on this map rolling in turns on its nameplate, one thread each. */
	private static int rollingNameplates(MapCanvas map) throws Exception {
		int n = 0;
		for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
			Thread t = (Thread) it.next();
			// MapCanvas$1 is the nameplate thread; this$0 is the MapCanvas it belongs to, which
			// picks out this map's threads.
			if (t.getClass().getName().equals("com.quanotec.javamap.map.MapCanvas$1") && t.isAlive()) {
				Field owner = t.getClass().getDeclaredField("this$0");
				owner.setAccessible(true);
				n += owner.get(t) == map ? 1 : 0;
			}
		}
		return n;
	}

	/** Opens the street map of this branch of the promotion selected on the result list. */
	private MapLV2Canvas branchMap(String addressId) throws Exception {
		command("SelectRestaurant");
		Address[] branches = ((BranchListDetail) waitFor(BranchListDetail.class)).getAddress();
		// Two KEY_NUM8 presses per branch row, so branch k is reached after 2k + 2 presses, e.g.
		// the third branch after 6.
		for (int k = 0; !branches[k].getAddressId().equals(addressId); k++) {
			press(Canvas.KEY_NUM8);
			press(Canvas.KEY_NUM8);
		}
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		command("JumpAction");
		final MapLV2Canvas map = (MapLV2Canvas) waitFor(MapLV2Canvas.class);
		// The selection holds both restaurants at the branch's spot.
		await("the restaurants at " + addressId, () -> map.getSelectedBuildingIndex() != null && map.getSelectedBuildingIndex().size() == 2);
		return map;
	}

	@Test
	public void aSecondGroupOfBuildingsAtOneSpotStopsTheFirstGroupsNameplate() throws Exception {
		// a second restaurant at two branches of 金龍酒家
		addToCard("DATA2/HK/CN/MAP/RST/090_077.db", "[A13:P03:海港扒房:114.1585:22.283:德輔道中30號]\r\n");
		addToCard("DATA2/HK/CN/MAP/RST/094_073.db", "[A14:P04:甜蜜角落:114.1706:22.299:彌敦道50號]\r\n");
		searchByName("金龍");
		final MapLV2Canvas map = branchMap("A10");
		await("the first group's nameplate", () -> rollingNameplates(map) == 1);
		command("BackFromMap");
		waitFor(BranchList.class);
		// Opening another branch reuses the same street map.
		assertSame(map, branchMap("A02"));
		// After 3.5 seconds exactly one nameplate must still roll, so the first group's thread
		// ended when the second group was shown.
		Thread.sleep(3500);
		assertEquals(1, rollingNameplates(map));
	}

	@Test
	public void key5OnTheMiddleLineOfAMapBlockListsThePromotionsAroundIt() throws Exception {
		MapLV2Canvas map = streetMap();
		// right of the middle of its block (x) and on the block's middle line (y), as the files are named
		int x = 38143, y = 29895;
		map.showMap(x, y);
		// Moves down a pixel at a time until the centre falls on 200 of 400, the middle line of
		// its block.
		while (FileNameFinder.convertLatTody(map.getCurrentLat(), 22.564072, 400, 0.9831492105289349) % 400 != 200) {
			map.showMap(x, ++y);
		}
		// x must lie past the block's middle, e.g. 250 of 400.
		assertTrue(FileNameFinder.convertLnTodx(map.getCurrentLn(), 113.829659, 400, 0.9831500111207903) % 400 > 200);
		press(Canvas.KEY_NUM5);
		assertTrue(((BranchList) waitFor(BranchList.class)).getPromotions().length > 0);
	}

	@Test
	public void goListFromMapListsThePromotionsAroundTheCentre() throws Exception {
		streetMap();
		command("GoListFromMap");
		final BranchList list = (BranchList) waitFor(BranchList.class);
		// Pages hold five promotions, and the second page has fewer, starting with a different
		// one.
		assertEquals(5, list.getPromotions().length);
		command("GoListFromMap");
		await("the next page", () -> current() != list);
		Promotion[] next = ((BranchList) current()).getPromotions();
		assertTrue(next.length > 0 && next.length < 5);
		assertFalse(next[0].getPromotionId().equals(list.getPromotions()[0].getPromotionId()));
		// GoListFromMap1 goes back a page.
		command("GoListFromMap1");
		await("the previous page", () -> ((BranchList) current()).getPromotions().length == 5);
	}

	@Test
	public void helpAndBackFromTheMaps() throws Exception {
		streetMap();
		command("HelpOfMap");
		waitFor(Form.class);
		command("BACK");
		waitFor(MapLV2Canvas.class);
		command("BackToIndexPage");
		waitFor(MainPage.class);
		// BACK on either map returns to the screen the map was opened from
		streetMap();
		command("BackFromMap");
		waitFor(MainPage.class);
		command("ShowMapL1");
		waitFor(MapLV1Canvas.class);
		command("BACK");
		waitFor(MainPage.class);
	}
}

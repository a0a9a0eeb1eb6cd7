package entry;

import static entry.Emulator.*;
import static org.junit.Assert.*;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import search.Promotion;
import search.PromotionHomeByRMS;
import viewer.BranchList;
import viewer.BranchListDetail;

import com.quanotec.javamap.entry.MapMIDlet;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.util.DataPool;

public class MapMIDletTest {

	@Before
	public void startMapMidlet() throws Exception {
		// MapMIDlet opens directly on the overview map, with no main menu before it.
		start("com.quanotec.javamap.entry.MapMIDlet", true);
	}

	/**
	 * Presses ZOOM and waits for the given level; returns the street map, or null for level 1,
	 * which is a MapLV1Canvas.
	 */
	private MapLV2Canvas level(final int lv) throws Exception {
		command("ZOOM");
		await("level " + lv, () -> current() instanceof MapCanvas && ((MapCanvas) current()).getLV() == lv);
		return lv == 1 ? null : (MapLV2Canvas) current();
	}

	@Test
	public void startsOnTheOverviewMapAtItsPoint() throws Exception {
		MapLV1Canvas map = (MapLV1Canvas) waitFor(MapLV1Canvas.class);
		assertEquals("HK", map.getArea());
		assertEquals(114.168778, map.getCurrentLn(), 0.001);
		assertNotNull(findCommand("SWITCHAREA"));
		// Only checks that the overview map takes these keys without an exception.
		key("RIGHT");
		key("DOWN");
	}

	@Test
	public void zoomGoesThroughEveryLevelAndBack() throws Exception {
		waitFor(MapLV1Canvas.class);
		MapLV2Canvas l2 = level(2);
		assertEquals(114.168778, l2.getCurrentLn(), 0.0005);
		key("RIGHT");
		MapLV2Canvas l3 = level(3);
		// Levels 2 and 3 are separate canvases.
		assertNotSame(l2, l3);
		key("LEFT");
		// ZOOM on level 3 goes back round to level 1.
		level(1);
	}

	@Test
	public void switchAreaShowsMacau() throws Exception {
		waitFor(MapLV1Canvas.class);
		command("SWITCHAREA");
		await("the Macau map", () -> "MA".equals(((MapCanvas) current()).getArea()));
		level(2);
		command("VICLIST");
		List list = (List) waitFor(List.class);
		assertEquals("議事亭廣場", list.getString(0));
	}

	@Test
	public void myLocationMovesTheViewToItsPointAndOriginBringsItBack() throws Exception {
		waitFor(MapLV1Canvas.class);
		final MapLV2Canvas map = level(2);
		double ln = map.getCurrentLn();
		for (int i = 0; i < 5; i++) {
			key("RIGHT");
		}
		// Five RIGHT moves shift the centre east by more than 0.001 degrees.
		assertTrue(map.getCurrentLn() > ln + 0.001);
		command("MYLOCATION");
		// MYLOCATION returns to the start longitude 114.168778 that the overview map opened on.
		await("my location", () -> Math.abs(map.getCurrentLn() - 114.168778) < 0.0001);
		for (int i = 0; i < 5; i++) {
			key("DOWN");
		}
		assertTrue(map.getCurrentLat() < 22.297047 - 0.001);
		command("ORIGIN");
		// ORIGIN is checked on latitude with a looser tolerance than MYLOCATION, 0.0005 degrees.
		await("the origin", () -> Math.abs(map.getCurrentLat() - 22.297047) < 0.0005);
	}

	@Test
	public void vicinityListShowsTheBuildingsOnTheViewAndTheirDetail() throws Exception {
		waitFor(MapLV1Canvas.class);
		level(2);
		command("VICLIST");
		List list = (List) waitFor(List.class);
		// The shipped data puts three buildings on the start view of level 2.
		assertEquals(3, list.size());
		assertEquals("海港中心", list.getString(1));
		list.setSelectedIndex(1, true);
		command("SHOWDETAIL");
		Form detail = (Form) waitFor(Form.class);
		assertEquals("海港中心", detail.getTitle());
		// Item 0 is the building's image, so the address and phone are items 1 and 2, each with
		// the newline ShowDetailAction appends.
		assertEquals("廣東道3號\n", ((StringItem) detail.get(1)).getText());
		assertEquals("(852)23000002\n", ((StringItem) detail.get(2)).getText());
		command("BACK");
		// BACK pops the very list that ShowDetailAction pushed on SCREENSTACK.
		assertSame(list, waitFor(List.class));
		command("BACK");
		waitFor(MapLV2Canvas.class);
	}

	@Test
	public void aViewWithoutBuildingsShowsTheNotFoundAlert() throws Exception {
		waitFor(MapLV1Canvas.class);
		MapLV2Canvas map = level(2);
		// Forty UP moves take the view away from every building.
		for (int i = 0; i < 40; i++) {
			key("UP");
		}
		command("VICLIST");
		assertEquals("找不到相關記錄，1秒后將回到原頁面。", ((Alert) waitFor(Alert.class)).getString());
		// The alert returns to the same map instance, not a new one.
		assertSame(map, waitFor(MapLV2Canvas.class));
	}

	@Test
	public void streetMapKey5ListsThePromotionsAroundTheCentreAndBackReturnsToIt() throws Exception {
		waitFor(MapLV1Canvas.class);
		MapLV2Canvas map = level(2);
		press(Canvas.KEY_NUM5);
		assertEquals(5, ((BranchList) waitFor(BranchList.class)).getPromotions().length);
		command("BackToMap");
		assertSame(map, waitFor(MapLV2Canvas.class));
	}

	@Test
	public void mainMenuShowsTheHongKongOverviewMapEachTime() throws Exception {
		MapLV1Canvas overview = (MapLV1Canvas) waitFor(MapLV1Canvas.class);
		command("SWITCHAREA");
		await("the Macau map", () -> "MA".equals(((MapCanvas) current()).getArea()));
		level(2);
		searchByName("金龍");
		// Done twice: each return to the main menu must show the same Hong Kong overview, even
		// after Macau was the current area.
		for (int i = 0; i < 2; i++) {
			command("BackToIndexPage");
			assertSame(overview, waitFor(MapLV1Canvas.class));
			level(2);
			press(Canvas.KEY_NUM5);
			assertEquals(5, ((BranchList) waitFor(BranchList.class)).getPromotions().length);
		}
	}

	@Test
	public void restaurantOffersListsThePromotionsOfTheSelectedRestaurant() throws Exception {
		waitFor(MapLV1Canvas.class);
		level(2);
		// Level 3 is opened only after level 2's marker loading thread has ended.
		await("the markers of level 2", () -> !((Thread) DataPool.getAttribute("LoadingBuildingThread")).isAlive());
		final MapLV2Canvas map = level(3);
		await("markers", () -> map.getShowOnMap() != null && map.getShowOnMap().size() > 0);
		press(Canvas.KEY_POUND);
		command("MapClick");
		assertTrue(((BranchList) waitFor(BranchList.class)).getPromotions().length > 0);
		// the list leaves the overview map under it
		command("BackToIndexPage");
		assertSame(DataPool.getAttribute("HKmap"), waitFor(MapLV1Canvas.class));
	}

	@Test
	public void aResumeKeepsTheMapOnShow() throws Exception {
		waitFor(MapLV1Canvas.class);
		MapLV2Canvas map = level(2);
		// A pause and resume must neither replace the map nor push another screen.
		int screens = ((Stack) DataPool.getAttribute("SCREENSTACK")).size();
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		assertSame(map, waitFor(MapLV2Canvas.class));
		assertEquals(screens, ((Stack) DataPool.getAttribute("SCREENSTACK")).size());
	}

	@Test
	public void openBookMarkListsTheFavourites() throws Exception {
		waitFor(MapLV1Canvas.class);
		PromotionHomeByRMS.getInstance().setRecordStoreName("BookMark");
		// Seeds the favourites record store directly, without the search screens.
		PromotionHomeByRMS.getInstance().addToBookMark(new Promotion("P04", "甜蜜角落", null, "甜品半價", null, null, null, "logo4", null));
		command("OPENBOOKMARK");
		assertEquals("P04", ((BranchList) waitFor(BranchList.class)).getPromotions()[0].getPromotionId());
	}

	@Test
	public void restaurantSearchUpToTheStreetMapOfABranch() throws Exception {
		waitFor(MapLV1Canvas.class);
		searchByName("金龍");
		command("SelectRestaurant");
		assertEquals("P01", ((BranchListDetail) waitFor(BranchListDetail.class)).getPromotion().getPromotionId());
		command("BACK");
		waitFor(BranchList.class);
		command("SelectRestaurant");
		waitFor(BranchListDetail.class);
		// Two KEY_NUM8 presses per row; these two reach the first branch.
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		command("JumpAction");
		// JumpAction opens the street map at level 3.
		assertEquals(3, ((MapLV2Canvas) waitFor(MapLV2Canvas.class)).getLV());
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		waitFor(MapLV1Canvas.class);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof MapMIDlet);
		command("EXIT");
		// The MIDlet has ended once the emulator no longer reports it as current.
		await("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof MapMIDlet));
	}
}

package entry;

import static entry.Emulator.*;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import search.Address;
import search.Promotion;
import viewer.AreaList;
import viewer.BranchList;
import viewer.BranchListDetail;
import viewer.FoodSearch;
import viewer.MainPage;

import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;

public class SearchTest {

	@Before
	public void mainMenu() throws Exception {
		toMainMenu();
	}

	/**
	 * Promotion ids of the list's current page, one space apart; an empty page gives "".
	 */
	private static String ids(BranchList list) {
		StringBuffer sb = new StringBuffer();
		Promotion[] ps = list.getPromotions();
		for (int i = 0; i < ps.length; i++) {
			sb.append(ps[i].getPromotionId()).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * Searches the district behind key img1 and returns the first page of its result list.
	 */
	private BranchList districtList() throws Exception {
		command("ShowHKAreaList");
		waitFor(AreaList.class);
		key("img1");
		waitFor(Form.class);
		command("SearchByArea");
		return (BranchList) waitFor(BranchList.class);
	}

	/**
	 * A null keyword takes the district list instead of a name search; either way the selected
	 * restaurant's branches open.
	 */
	private BranchListDetail branches(String keyword) throws Exception {
		if (keyword == null) {
			districtList();
		} else {
			searchByName(keyword);
		}
		command("SelectRestaurant");
		return (BranchListDetail) waitFor(BranchListDetail.class);
	}

	@Test
	public void nameSearchFindsBothPromotionsOfARestaurant() throws Exception {
		assertEquals("P01 P02", ids(searchByName("金龍")));
	}

	@Test
	public void nameSearchWithoutMatchShowsTheAlertAndAnEmptyOneDoesNothing() throws Exception {
		command("CREATE_SEARCHFIELD");
		final Form form = (Form) waitFor(Form.class);
		command("SearchRestaurant");
		// The empty field must leave this form on screen; the pause gives a wrong screen change
		// time to happen before assertSame.
		Thread.sleep(300);
		assertSame(form, current());
		((TextField) form.get(1)).setString("無此餐廳");
		command("SearchRestaurant");
		Alert alert = (Alert) waitFor(Alert.class);
		assertEquals("找不到相關優惠", alert.getString());
	}

	@Test
	public void aNameBeyondTheFirst100000BytesOfItsFileIsFound() throws Exception {
		Path file = new File(CARD, "DATA2/HK/CN/KEYWORD/0001.db").toPath();
		// other restaurants first, so that the first character of 金龍酒家 takes bytes 99999 to 100001
		StringBuffer others = new StringBuffer();
		for (int i = 0; others.length() < 99900; i++) {
			others.append("[Restaurant ").append(i).append(":Q").append(i).append(":brief:logo]\n");
		}
		others.append("[Restaurant");
		// Pads one last record so that others ends at exactly 99998 bytes: x up to 99998 - 15 =
		// 99983, then the 15-byte tail, so the shipped file starts at offset 99998.
		while (others.length() < 99998 - ":Q:brief:logo]\n".length()) {
			others.append('x');
		}
		others.append(":Q:brief:logo]\n");
		byte[] shipped = Files.readAllBytes(file);
		byte[] data = new byte[others.length() + shipped.length];
		// Only ASCII is written, so length() also counts bytes; a non-ASCII character would shift
		// every offset above.
		System.arraycopy(others.toString().getBytes(StandardCharsets.US_ASCII), 0, data, 0, others.length());
		System.arraycopy(shipped, 0, data, others.length(), shipped.length);
		Files.write(file, data);
		assertEquals("P01 P02", ids(searchByName("金龍")));
	}

	@Test
	public void idsThatBeginOtherIdsFindOnlyTheirOwnRecords() throws Exception {
		// P0 begins P01, so matching ids by prefix would pull in the records of P01.
		addPromotionP0();
		// the district list: P0 comes after P01 in the district's file
		final BranchList first = districtList();
		command("SearchRestaurant");
		await("the next page", () -> current() != first);
		// Five promotions a page, so the added P0 lands on the second page after P07.
		assertEquals("P07 P0", ids((BranchList) current()));
		command("BackToIndexPage");
		waitFor(MainPage.class);
		// the branches and the detail of P0, not those of P01
		BranchListDetail detail = branches("翠園");
		// One branch, A0, and the text of P0; the records of P01 would fail these checks.
		assertEquals(1, detail.getAddress().length);
		assertEquals("A0", detail.getAddress()[0].getAddressId());
		command("JumpAction");
		Form form = (Form) waitFor(Form.class);
		String text = ((StringItem) form.get(0)).getText();
		assertTrue(text, text.indexOf("早茶可享八折") != -1);
	}

	@Test
	public void foodClassHighlightFollowsTheSelectionRoundToTheLastCell() throws Exception {
		command("ShowFoodClassList");
		FoodSearch food = (FoodSearch) waitFor(FoodSearch.class);
		pressGame(Canvas.LEFT); // from the first cell round to the last one, bottom right
		// Reads the private offscreenBuffer of MicroEmulator's GameCanvas, so this name must match
		// that class.
		Field f = GameCanvas.class.getDeclaredField("offscreenBuffer");
		f.setAccessible(true);
		// The test takes (163,245) as a point of the last cell and (69,126) as a point of the
		// first.
		int[] last = new int[1], first = new int[1];
		((Image) f.get(food)).getRGB(last, 0, 1, 128 + 35, 210 + 35, 1, 1);
		((Image) f.get(food)).getRGB(first, 0, 1, 34 + 35, 91 + 35, 1, 1);
		// Alpha is masked off; the last cell must be highlighted and the first back to white.
		assertEquals(0xF5C6C6, last[0] & 0xFFFFFF);
		assertEquals(0xFFFFFF, first[0] & 0xFFFFFF);
	}

	@Test
	public void foodClassSearchListsThatClass() throws Exception {
		command("ShowFoodClassList");
		waitFor(FoodSearch.class);
		key("food1");
		final BranchList list = (BranchList) waitFor(BranchList.class);
		assertEquals("P01 P02 P08", ids(list));
		// 0 shows the first page again, also where no district was chosen
		press(Canvas.KEY_NUM0);
		await("the first page", () -> current() != list);
		assertEquals("P01 P02 P08", ids((BranchList) current()));
	}

	@Test
	public void districtListViewPagesForwardAndBack() throws Exception {
		final BranchList first = districtList();
		// Five promotions a page; P07 alone is left for the second.
		assertEquals("P01 P02 P03 P04 P05", ids(first));
		command("SearchRestaurant");
		await("the next page", () -> current() != first);
		assertEquals("P07", ids((BranchList) current()));
		final Object second = current();
		// SearchRestaurant pages forward and SearchRestaurant1 pages back.
		command("SearchRestaurant1");
		await("the previous page", () -> current() != second);
		assertEquals("P01 P02 P03 P04 P05", ids((BranchList) current()));
	}

	@Test
	public void districtOfASubDistrictWithoutRestaurantsShowsTheAlert() throws Exception {
		command("ShowHKAreaList");
		waitFor(AreaList.class);
		pressGame(Canvas.RIGHT);
		pressGame(Canvas.RIGHT);
		pressGame(Canvas.FIRE); // 灣仔區, which has no restaurant
		Form form = (Form) waitFor(Form.class);
		// Item 2 names the chosen district.
		assertEquals("灣仔區", ((StringItem) form.get(2)).getText());
		command("SearchByArea");
		assertEquals("找不到相關優惠", ((Alert) waitFor(Alert.class)).getString());
	}

	@Test
	public void districtMapViewOpensTheStreetMapAtTheFirstBranch() throws Exception {
		command("ShowHKAreaList");
		waitFor(AreaList.class);
		key("img1");
		waitFor(Form.class);
		command("GoMapFromAreaList");
		final MapLV2Canvas map = (MapLV2Canvas) waitFor(MapLV2Canvas.class);
		// The markers arrive after the canvas shows, so the centre is read only once they are in.
		await("markers", () -> map.getShowOnMap() != null && map.getShowOnMap().size() > 0);
		assertEquals(114.1720, map.getCurrentLn(), 0.0001);
	}

	@Test
	public void listKeysPageAndGoBackToTheFirstPage() throws Exception {
		districtList();
		key("#");
		// # pages forward, * back and 0 to the first page; each step awaits, as the old page stays
		// current until the new one is set.
		await("the second page", () -> ids((BranchList) current()).equals("P07"));
		key("*");
		await("the first page", () -> ids((BranchList) current()).startsWith("P01"));
		key("#");
		await("the second page", () -> ids((BranchList) current()).equals("P07"));
		key("0");
		await("the first page", () -> ids((BranchList) current()).startsWith("P01"));
	}

	@Test
	public void listKey7ShowsTheFirstPromotionOnTheMap() throws Exception {
		searchByName("金龍");
		key("7");
		MapLV2Canvas map = (MapLV2Canvas) waitFor(MapLV2Canvas.class);
		assertEquals(114.1720, map.getCurrentLn(), 0.0001);
	}

	@Test
	public void branchesAreSortedByDistanceThreeAPage() throws Exception {
		// sorted by the distance from the first branch of the district
		final BranchListDetail detail = branches(null);
		Address[] a = detail.getAddress();
		assertEquals(3, a.length);
		assertEquals("A01", a[0].getAddressId());
		assertEquals("A02", a[1].getAddressId());
		// A10 before A09 shows the order is by distance, not by id.
		assertEquals("A10", a[2].getAddressId());
		key("#");
		await("the next page", () -> current() != detail);
		assertEquals("A09", ((BranchListDetail) current()).getAddress()[0].getAddressId());
	}

	@Test
	public void branchListKey0TakesThePlaceOfThePageOnScreenAndFireKeepsTheResultList() throws Exception {
		BranchList list = searchByName("金龍");
		pressGame(Canvas.FIRE);
		final BranchListDetail first = (BranchListDetail) waitFor(BranchListDetail.class);
		press(Canvas.KEY_POUND);
		await("the next page", () -> current() != first);
		final Displayable second = current();
		press(Canvas.KEY_NUM0);
		await("the first page", () -> current() != second);
		// Compared by the first branch id, not by instance.
		assertEquals(first.getAddress()[0].getAddressId(), ((BranchListDetail) current()).getAddress()[0].getAddressId());
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		command("JumpAction");
		waitFor(MapLV2Canvas.class);
		command("BackFromMap");
		// Back from the map goes to the same result list, not to the branch pages.
		assertSame(list, waitFor(BranchList.class));
	}

	@Test
	public void headerRowShowsThePromotionDetail() throws Exception {
		branches("金龍");
		command("JumpAction");
		Form form = (Form) waitFor(Form.class);
		String text = ((StringItem) form.get(0)).getText();
		assertTrue(text, text.indexOf("憑滙豐信用卡於午市惠顧點心可享八折") != -1);
		assertEquals("31/12/2027", ((StringItem) form.get(3)).getText());
	}

	@Test
	public void phoneRowCallsTheBranch() throws Exception {
		final Vector calls = new Vector();
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		// Records each platformRequest URL and answers false, so no exit is asked for; all other
		// calls reach the real emulator.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MicroEmulator.class }, (proxy, m, args) -> {
					if (m.getName().equals("platformRequest")) {
						calls.addElement(args[0]);
						return Boolean.FALSE;
					}
					return m.invoke(emulator, args);
				}));
		branches(null);
		// One press down reaches the phone row.
		press(Canvas.KEY_NUM8);
		command("JumpAction");
		assertEquals("tel:+85221234567", calls.elementAt(0));
	}

	@Test
	public void addressRowCentresTheStreetMapOnTheBranch() throws Exception {
		branches("金龍");
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		// Four presses down reach the address row of the first branch.
		command("JumpAction");
		MapLV2Canvas map = (MapLV2Canvas) waitFor(MapLV2Canvas.class);
		assertEquals(114.1706, map.getCurrentLn(), 0.0001);
		assertEquals(22.2990, map.getCurrentLat(), 0.0001);
		// a second branch of the same list, after going back
		command("BackFromMap");
		waitFor(BranchList.class);
		command("SelectRestaurant");
		waitFor(BranchListDetail.class);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		command("JumpAction");
		// Waits on the latitude as well, so only the map of the third branch passes.
		await("the third branch", () -> current() instanceof MapLV2Canvas
				&& Math.abs(((MapLV2Canvas) current()).getCurrentLat() - 22.2830) < 0.0001);
	}

	@Test
	public void helpOfListAndDetailAndBack() throws Exception {
		BranchList list = searchByName("金龍");
		command("HelpOfList");
		waitFor(Form.class);
		command("BACK");
		// BACK from help returns to the same list instance, not a rebuilt one.
		assertSame(list, waitFor(BranchList.class));
		command("SelectRestaurant");
		BranchListDetail detail = (BranchListDetail) waitFor(BranchListDetail.class);
		command("HelpOfDetail");
		waitFor(Form.class);
		command("BACK");
		assertSame(detail, waitFor(BranchListDetail.class));
		// BACK from the detail returns to the list it came from.
		command("BACK");
		assertSame(list, waitFor(BranchList.class));
		command("BackFromSearchAction");
		waitFor(MainPage.class);
	}
}

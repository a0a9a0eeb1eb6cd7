package entry;

import static entry.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

import search.Promotion;
import search.PromotionHomeByRMS;
import viewer.BranchList;
import viewer.BranchListDetail;
import viewer.MainPage;

public class BookMarkTest {

	@Before
	public void mainMenu() throws Exception {
		toMainMenu();
	}

	/** Adds the promotion at this row of the name search's result list to the favourites. */
	private void add(String keyword, int row) throws Exception {
		searchByName(keyword);
		// Each KEY_NUM8 moves one row down the result list, so row 0 takes the first entry.
		for (int i = 0; i < row; i++) {
			press(Canvas.KEY_NUM8);
		}
		command("SelectRestaurant");
		waitFor(BranchListDetail.class);
		command("AddToBookMark");
		command("BackToIndexPage");
		waitFor(MainPage.class);
	}

	/**
	 * Opens the favourites and returns their promotion ids separated by spaces, e.g. "P01 P02".
	 */
	private String shown() throws Exception {
		command("ShowBookMark");
		Promotion[] ps = ((BranchList) waitFor(BranchList.class)).getPromotions();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ps.length; i++) {
			sb.append(ps[i].getPromotionId()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void addsTwoPromotionsAndListsBoth() throws Exception {
		add("金龍", 0);
		add("金龍", 1);
		String shown = shown();
		// The favourites list keeps no fixed order, so either order passes.
		assertTrue(shown, shown.equals("P01 P02") || shown.equals("P02 P01"));
	}

	@Test
	public void addingTheSamePromotionTwiceKeepsOne() throws Exception {
		add("甜蜜", 0);
		add("甜蜜", 0);
		// A second add of the same promotion must not make a second record.
		assertEquals("P04", shown());
	}

	@Test
	public void deletingOneLeavesTheOtherAndTheLastReturnsToTheMenu() throws Exception {
		add("甜蜜", 0);
		add("咖喱", 0);
		// The ids here are three characters long, so this is the first id shown.
		String first = shown().substring(0, 3);
		command("DelBookMark");
		await("the list without " + first, () -> current() instanceof BranchList
				&& ((BranchList) current()).getPromotions().length == 1);
		assertFalse(first.equals(((BranchList) current()).getPromotions()[0].getPromotionId()));
		// Deleting the only favourite left leaves no list, so the main menu comes back.
		command("DelBookMark");
		waitFor(MainPage.class);
	}

	@Test
	public void clearingLeavesNone() throws Exception {
		add("甜蜜", 0);
		add("咖喱", 0);
		shown();
		command("IsClearBookMark");
		Form ask = (Form) waitFor(Form.class);
		assertEquals("是否清除全部記錄？", ((StringItem) ask.get(0)).getText());
		command("ClearBookMark");
		waitFor(MainPage.class);
		// from MicroEmulator's Menu, which queues the main page again before the alert
		menu("ShowBookMark");
		assertEquals("我的最愛暫無記錄", ((Alert) waitFor(Alert.class)).getString());
	}

	@Test
	public void the21stAddAsksBeforeReplacingOne() throws Exception {
		PromotionHomeByRMS home = PromotionHomeByRMS.getInstance();
		home.setRecordStoreName("BookMark");
		// Twenty records, X10 to X29, fill the store to its limit before the real add.
		for (int i = 10; i < 30; i++) {
			home.addToBookMark(new Promotion("X" + i, "R" + i, null, "b", null, null, null, "logo", null));
		}
		searchByName("甜蜜");
		command("SelectRestaurant");
		BranchListDetail detail = (BranchListDetail) waitFor(BranchListDetail.class);
		command("AddToBookMark");
		Form ask = (Form) waitFor(Form.class);
		assertEquals("我的最愛已滿20個，是否取代最舊的一個？", ((StringItem) ask.get(0)).getText());
		// Declining keeps the same detail screen and all 20 records.
		command("BackFromAddBookMark");
		assertSame(detail, waitFor(BranchListDetail.class));
		assertEquals(20, home.getRecordNum());
		command("AddToBookMark");
		waitFor(Form.class);
		// AddToBookMark on the prompt confirms; the count stays 20 and P04 is in, so an old record
		// was replaced.
		command("AddToBookMark");
		assertSame(detail, waitFor(BranchListDetail.class));
		assertEquals(20, home.getRecordNum());
		boolean found = false;
		Promotion[] all = home.checkOutBookMark1();
		for (int i = 0; i < all.length; i++) {
			found |= all[i].getPromotionId().equals("P04");
		}
		assertTrue(found);
	}
}

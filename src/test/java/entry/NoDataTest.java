package entry;

import static org.junit.Assert.*;

import org.junit.Test;

import viewer.ErrorPage;

/**
 * Without card data the MIDlet must still offer a way out.
 */
public class NoDataTest {

	@Test
	public void withoutCardDataShowsTheErrorPageWithClose() throws Exception {
		Emulator.start("entry.TestMIDlet", false);
		Emulator.waitFor(ErrorPage.class);
		// The error page must carry EXIT, labelled 關閉.
		assertEquals("關閉", Emulator.findCommand("EXIT").getLabel());
	}
}

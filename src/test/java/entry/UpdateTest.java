package entry;

import static entry.Emulator.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import viewer.BranchListDetail;
import viewer.MainPage;

/** Drives the data update against the stand-in update server (stubs/update-server) on a free loopback port. */
public class UpdateTest {

	private Process server;

	private int port;

	@Before
	public void mainMenu() throws Exception {
		toMainMenu();
		// Port 0 picks a free port; the socket closes here so the server can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Points every update address in the app's config at that port.
		replace(new File(CARD, "CONFIG/update_CONFIG.db").toPath(), ":8765", ":" + port);
	}

	@After
	public void stopServer() {
		// Ends the server so that no process outlives the test.
		if (server != null) {
			server.destroy();
		}
	}

	private static void replace(Path file, String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Serves a copy of the stand-in's files, its domain pointed at the free port. */
	private Path serve() throws Exception {
		Path www = new File("target/update-server").getAbsoluteFile().toPath();
		// Cleared first so that files edited by an earlier test do not carry over.
		deleteTree(www);
		copyTree(new File("stubs/update-server").toPath(), www);
		replace(www.resolve("newupdate_config.db"), ":8765", ":" + port);
		server = new ProcessBuilder("python3", "-m", "http.server", "" + port, "--bind", "127.0.0.1", "--directory",
				www.toString()).redirectErrorStream(true).redirectOutput(new File("target/update-server.log")).start();
		// The server starts in another process; a successful connection shows it is listening.
		await("the update server", () -> {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		return www;
	}

	/** Checks for a new version; returns the text the check ends with. */
	private String check() throws Exception {
		command("ShowUpdate");
		// The check ends on an alert, or on a form whose text no longer says the check is running.
		await("the check to end", () -> current() instanceof Alert
				|| current() instanceof Form && text((Form) current()).indexOf("正在檢查更新") == -1);
		return current() instanceof Form ? text((Form) current()) : ((Alert) current()).getString();
	}

	/** Checks, takes the new version and waits for the update to say it failed. */
	private void updateFails() throws Exception {
		check();
		command("UpdataNewVersion");
		await("the update to fail", () -> text((Form) current()).indexOf("更新失敗") != -1);
	}

	@Test
	public void theCheckOffersTheNewVersion() throws Exception {
		serve();
		assertEquals("發現新資料，大小約2KB，是否立即更新？", check());
		assertNotNull(findCommand("UpdataNewVersion"));
	}

	@Test
	public void theDownloadReplacesTheDataAndASecondCheckSaysItIsCurrent() throws Exception {
		Path www = serve();
		check();
		command("UpdataNewVersion");
		await("the update to end", () -> text((Form) current()).indexOf("更新完成") != -1);
		// The new file must replace the card's data, and its downloaded copy must be removed.
		assertArrayEquals(Files.readAllBytes(www.resolve("INDEX2NEWDATA/DATA2/HK/CN/KEYWORD/0001.db")),
				Files.readAllBytes(new File(CARD, "DATA2/HK/CN/KEYWORD/0001.db").toPath()));
		assertFalse(new File(CARD, "INDEX2NEWDATA/DATA2/HK/CN/KEYWORD/0001.db").exists());
		command("EXIT");

		// Restarts so that the new data is read.
		restart("entry.TestMIDlet");
		skipWelcome();
		waitFor(MainPage.class);
		assertEquals("P10", searchByName("新餐廳").getPromotions()[0].getPromotionId());
		command("SelectRestaurant");
		assertEquals("北京道1號", ((BranchListDetail) waitFor(BranchListDetail.class)).getAddress()[0].getAddress());
		command("BackToIndexPage");
		waitFor(MainPage.class);
		assertEquals("資料已是最新版本", check());
	}

	@Test
	public void withoutAServerTheCheckSaysSoAndReturnsToTheMenu() throws Exception {
		// Nothing listens on the port, as serve() is not called.
		assertEquals("未能連接伺服器", check());
		waitFor(MainPage.class);
	}

	@Test
	public void aFileThatCouldNotBeSavedFailsTheUpdate() throws Exception {
		serve();
		// the card has no folder for the last two files
		deleteTree(new File(CARD, "INDEX2NEWDATA/DATA2/HK/CN/DETAIL").toPath());
		updateFails();
	}

	@Test
	public void aFileThatCouldNotBeCopiedFailsTheUpdate() throws Exception {
		serve();
		// downloaded, but the card's data has no folder for the last file
		deleteTree(new File(CARD, "DATA2/HK/CN/DETAIL").toPath());
		updateFails();
	}

	@Test
	public void aLengthListShorterThanTheFileListFailsTheUpdate() throws Exception {
		Path www = serve();
		// Leaves the length list one entry short of the file list.
		replace(www.resolve("newupdate_config.db"), ",707", "");
		updateFails();
	}

	@Test
	public void aFileOfTheWrongLengthFailsTheUpdate() throws Exception {
		Path www = serve();
		// Declares 140 bytes for a file of 147.
		replace(www.resolve("newupdate_config.db"), "filelength=147,", "filelength=140,");
		updateFails();
	}
}

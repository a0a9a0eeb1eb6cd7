package entry;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import net.zenbevel.ActionController;
import net.zenbevel.component.KCommand;
import net.zenbevel.component.Unique;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.impl.ui.CommandManager;

import com.quanotec.javamap.util.Configuration;
import com.quanotec.javamap.util.DataPool;

import viewer.BranchList;
import viewer.MainPage;
import viewer.WelcomePage;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet of the suite in MicroEmulator's headless emulator on a fresh
 * copy of the memory-card data, and drives it as its soft keys and keys do.
 */
public class Emulator {

	/** How long a screen or a condition is waited for: the splash, a GPS fix, the update check. */
	static final long TIMEOUT = 10000;

	/**
	 * Everything the emulator writes goes under this directory, which start deletes.
	 */
	public static final File HOME = new File("target/emulator-home").getAbsoluteFile();

	/**
	 * The card's MAP directory as the file system impl sees it under user.home.
	 */
	public static final File CARD = new File(HOME, ".microemulator/filesystem/c:/other/MAP");

	/** Starts the MIDlet; with data, the shipped card data is copied to a fresh file root. */
	public static MIDlet start(String midletClass, boolean withData) throws Exception {
		// Deleted first, so no record store or card file of an earlier test survives.
		deleteTree(HOME.toPath());
		// Must be set before restart starts the emulator, which keeps its file root and record
		// stores under user.home.
		System.setProperty("user.home", HOME.getPath());
		if (withData) {
			copyTree(new File("src/main/card/MAP").toPath(), CARD.toPath());
		}
		return restart(midletClass);
	}

	/** Starts the MIDlet again on the same file root and record stores. */
	public static MIDlet restart(String midletClass) throws Exception {
		// a start on the phone is a new VM: drop what an earlier start left in the app's statics
		Field config = Configuration.class.getDeclaredField("config");
		config.setAccessible(true);
		// Nulls the static Configuration so this start does not reuse the earlier start's.
		config.set(null, null);
		DataPool.clear();
		// With the system class loader the MIDlet shares the test's classes, so the tests read the
		// same DataPool and Configuration statics as the app.
		Headless.main(new String[] { "--usesystemclassloader", "--quiet", "--rms", "file", "--device",
				"org/microemu/device/large/device.xml", "--impl", "org.microemu.cldc.file.FileSystem", midletClass });
		return MIDletBridge.getCurrentMIDlet();
	}

	/** Starts TestMIDlet on the shipped data and waits for its main menu, skipping the splash's wait. */
	public static void toMainMenu() throws Exception {
		start("entry.TestMIDlet", true);
		skipWelcome();
		waitFor(MainPage.class);
	}

	/** Skips the splash's wait, as IndexAction does. */
	public static void skipWelcome() throws Exception {
		waitFor(WelcomePage.class);
		((Thread) DataPool.getAttribute("WelcomeThread")).interrupt();
	}

	/** Waits until the condition holds. */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms; if the condition throws, the wait ends with that exception.
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	public static Displayable current() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	/** Waits until the current screen is of the given class. */
	public static Displayable waitFor(Class type) throws InterruptedException {
		// Polls every 50 ms; the failure message names the screen that is actually shown.
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Displayable d = current();
			if (type.isInstance(d)) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown; current: " + current());
	}

	/** The command with this unique ID on the current screen, or null. */
	public static KCommand findCommand(String uniqueID) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		// Copied, so adding the select command below leaves the screen's own command list
		// unchanged.
		java.util.Vector commands = new java.util.Vector((java.util.Vector) m.invoke(current()));
		if (current() instanceof List) {
			// the select command of an implicit list, which FIRE sends
			Field f = List.class.getDeclaredField("selCommand");
			f.setAccessible(true);
			commands.addElement(f.get(current()));
		}
		Enumeration e = commands.elements();
		while (e.hasMoreElements()) {
			Command c = (Command) e.nextElement();
			// Plain Commands carry no unique ID and are skipped.
			if (c instanceof KCommand && uniqueID.equals(((KCommand) c).getUniqueID())) {
				return (KCommand) c;
			}
		}
		return null;
	}

	/** Selects the command of this item, as its soft key does. */
	public static void itemCommand(Item item) throws Exception {
		Field f = Item.class.getDeclaredField("defaultCommand");
		f.setAccessible(true);
		// Sent on the test thread straight to ActionController, as the item's listener would send
		// it.
		ActionController.getInstance().commandAction((Command) f.get(item), item);
	}

	/** Presses the soft key of the command with this unique ID on the current screen. */
	public static void command(String uniqueID) throws Exception {
		KCommand c = findCommand(uniqueID);
		if (c == null) {
			throw new AssertionError("no command " + uniqueID + " on " + current());
		}
		// Called on the test thread; the screen it sets is awaited with waitFor.
		ActionController.getInstance().commandAction(c, current());
	}

	/** Presses a key (as KGameCanvas names it) on the current screen. */
	public static void key(String keyName) {
		// Goes straight to ActionController, past the canvas's own key handling; the current
		// screen must be a Unique.
		ActionController.getInstance().keyPressedAction("PRESSED", keyName, (Unique) current());
	}

	/** Presses a key on the current screen as the device does: through its own keyPressed. */
	public static void press(int keyCode) throws Exception {
		Displayable d = current();
		// Walks up the class chain so an inherited keyPressed is found; a screen with none ignores
		// the key.
		for (Class c = d.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("keyPressed", int.class);
				m.setAccessible(true);
				m.invoke(d, keyCode);
				return;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
	}

	/** Presses a key through MicroEmulator's own key dispatch, as the window does, and releases it after the given time. */
	public static void hold(int keyCode, long millis) throws Exception {
		// Unlike press, this goes through the emulator's dispatch, so repeats and the release
		// reach whichever screen is current at that moment.
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(keyCode);
		Thread.sleep(millis);
		display.keyReleased(keyCode);
	}

	/**
	 * Chooses the command with this unique ID from MicroEmulator's Menu list, as FIRE on the list
	 * does (on the event thread), and returns when the screens that it set are shown.
	 */
	public static void menu(String uniqueID) throws Exception {
		KCommand c = findCommand(uniqueID);
		CommandManager manager = CommandManager.getInstance();
		manager.commandAction(CommandManager.CMD_MENU);
		List list = (List) waitFor(List.class);
		Field f = CommandManager.class.getDeclaredField("menuCommands");
		f.setAccessible(true);
		// The Menu list's rows follow menuCommands, so the command's index there is its row.
		list.setSelectedIndex(((java.util.Vector) f.get(manager)).indexOf(c), true);
		onEventThread(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, list));
		// An empty task queued after the selection returns only after the screens it set have been
		// handled.
		onEventThread(() -> {});
	}

	/** Runs on MicroEmulator's event thread, after the events queued before, and waits for it. */
	static void onEventThread(Runnable r) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			r.run();
			done.countDown();
		});
		// Fails when the event thread does not run the task within TIMEOUT.
		if (!done.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
			throw new AssertionError("the event thread does not answer");
		}
	}

	/** Searches restaurants by name from a screen that offers CREATE_SEARCHFIELD; returns the result list. */
	public static BranchList searchByName(String keyword) throws Exception {
		command("CREATE_SEARCHFIELD");
		Form form = (Form) waitFor(Form.class);
		((TextField) form.get(1)).setString(keyword);
		command("SearchRestaurant");
		return (BranchList) waitFor(BranchList.class);
	}

	/** The texts of a form's string items, joined. */
	public static String text(Form form) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof StringItem) {
				sb.append(((StringItem) form.get(i)).getText());
			}
		}
		return sb.toString();
	}

	/** Presses the key of a game action (Canvas.UP, FIRE, ...) on the current screen. */
	public static void pressGame(int gameAction) throws Exception {
		// Only for a Canvas, whose key code for the game action is pressed.
		press(((javax.microedition.lcdui.Canvas) current()).getKeyCode(gameAction));
	}

	/** Adds these records to the end of a file of the card data. */
	public static void addToCard(String path, String records) throws IOException {
		// APPEND without CREATE fails on a missing file; records bring their own line ends, which
		// differ between files here.
		Files.write(new File(CARD, path).toPath(), records.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	/**
	 * Adds the promotion P0 (翠園) with its one branch A0 to the card data: ids that begin the ids
	 * P01 to P09 and A01 to A09 of the shipped data.
	 */
	public static void addPromotionP0() throws IOException {
		addToCard("INDEX2/HK/CN/KEYWORD/0001.db", "翠園[1]\n");
		addToCard("DATA2/HK/CN/KEYWORD/0001.db", "[翠園:P0:早茶八折:logo00]\n");
		addToCard("INDEX2/HK/CN/PTOR/0001.db", "P0[1]\r\n");
		addToCard("DATA2/HK/CN/PTOR/0001.db", "[P0:A0:翠園:114.1722:22.2972:彌敦道2號:(852)21230000]\r\n");
		addToCard("INDEX2/HK/CN/DETAIL/0001.db", "P0[1]\r\n");
		addToCard("DATA2/HK/CN/DETAIL/0001.db", "[P0:憑滙豐信用卡惠顧早茶可享八折:null:(852)21230000:31/12/2027]\r\n");
		addToCard("DATA2/HK/CN/DISTRICT/PROMO/0001.db", "[P0:尖沙咀:翠園:早茶八折:logo00]\r\n");
		addToCard("INDEX2/HK/CN/RTOP/0001.db", "A0[1]\r\n");
		addToCard("DATA2/HK/CN/RTOP/0001.db", "[A0:114.1722:22.2972:P0:翠園:早茶八折:logo00]\r\n");
		addToCard("DATA2/HK/CN/MAP/RST/094_074.db", "[A0:P0:翠園:114.1722:22.2972:彌敦道2號]\r\n");
	}

	static void deleteTree(Path p) throws IOException {
		if (Files.exists(p)) {
			try (Stream<Path> s = Files.walk(p)) {
				// Deepest paths first, so each directory is already empty when it is deleted;
				// failed deletes are ignored.
				s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
	}

	static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> s = Files.walk(from)) {
			// The walk visits a directory before its contents, so every target directory exists
			// before its files are copied.
			for (Path f : (Iterable<Path>) s::iterator) {
				// Resolved from a string, so the source and the target may lie on different file
				// systems.
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(t);
				} else {
					Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}

package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, in this JVM, and plays it through its keys.
 */
public abstract class HeadlessGame {
	static GameCanvas canvas;

	static Game game;

	@BeforeClass
	public static void startMidlet() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
				"--logCallLocation", "false", "src.main.Midlet" });
		// The MIDlet exists before startApp makes the canvas current, so both checks are needed.
		waitFor("the canvas", () -> MIDletBridge.getCurrentMIDlet() != null
				&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas);
		canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		game = canvas.screen;
		waitFor("the boot prompt", () -> MenuScreen.loadProgress == 25);
	}

	/** Confirms the boot prompt, if it is up, and waits for the loading to end on the menu. */
	static void toMainMenu() {
		if (MenuScreen.state == -2) {
			press(Canvas.FIRE);
			waitFor("the main menu", () -> MenuScreen.state == 0);
		}
	}

	static void waitFor(String what, BooleanSupplier done) {
		// Each wait gives up after 15 seconds and fails naming what it awaited.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what);
			}
			sleep(10);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Presses and releases the key of a game action, then gives the loop a few frames. A frame
	 * first lets the loop see a press of the same key just before as released, or it takes both
	 * for one held key.
	 */
	static void press(int gameAction) {
		sleep(50);
		int key = canvas.getKeyCode(gameAction);
		canvas.keyPressed(key);
		canvas.keyReleased(key);
		sleep(150);
	}

	/** A soft key: -6 left, -7 right. */
	static void soft(int key) {
		// Soft keys are sent as raw codes; getKeyCode maps only game actions.
		canvas.keyPressed(key);
		canvas.keyReleased(key);
		sleep(150);
	}

	/** One step, or one turn where the way is blocked; waits for it to end. */
	static void walk(int gameAction) {
		press(gameAction);
		// With press's 150 ms, 600 ms pass after the key before the next one.
		sleep(450);
	}

	static boolean playing() {
		return !MenuScreen.running && !GameResources.overlayShowing && !GameResources.messageShowing
				&& !GameResources.experimentShowing && !GameResources.travelMapShowing;
	}

	/** Starts a new game from the main or pause menu and skips the intro. */
	static void newGame() {
		toMainMenu();
		pause();
		// A menu up in another state gets the right soft key first to leave it.
		if (MenuScreen.state != 0) {
			soft(-7);
		}
		// On the pause menu row 1 starts a new game, on the main menu row 0.
		MenuScreen.cursor = GameResources.inGame ? 1 : 0;
		press(Canvas.FIRE);
		waitFor("the intro", () -> GameResources.overlayShowing);
		press(Canvas.FIRE);
		waitFor("play", HeadlessGame::playing);
	}

	/** Runs a change of state with play paused, so the game loop does not see it half done. */
	static void whilePaused(Runnable change) {
		pause();
		change.run();
		// Row 0 of the pause menu resumes play.
		MenuScreen.cursor = 0;
		press(Canvas.FIRE);
		waitFor("play", () -> !(MenuScreen.running && MenuScreen.state == 0));
	}

	/** Opens the pause menu from play; leaves any menu that is up as it is. */
	static void pause() {
		if (!MenuScreen.running) {
			soft(-6);
			waitFor("the pause menu", () -> MenuScreen.running && MenuScreen.state == 0);
		}
	}
}

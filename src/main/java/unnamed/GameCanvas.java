/*
 * Runs the game loop on its own thread: each pass polls keys, processes a frame and sleeps out the
 * rest of frameDelay milliseconds, until loopRunning is cleared. checkKey routes each key to
 * whichever handler owns input at that moment: the menu, the experiment, the message box, the
 * travel map or the player. pollKeys makes held keys one-shot by latching any key a handler
 * accepted until that key is released.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import src.main.Midlet;

public final class GameCanvas extends InputBase implements Runnable {
	private long frameStart = 0;

	private long frameEnd = 0;

	private long frameTime = 0;

	private int frameCount = 0;

	private long fpsTimer = 0;

	/**
	 * Target frame length in milliseconds; a frame that finishes early sleeps the difference, so
	 * 35 allows at most about 28 frames per second.
	 */
	public int frameDelay = 35;

	public Thread thread;

	private int keysHeld = 0;

	private int keysNow = 0;

	private int keysLatched = 0;

	private int keysExtra = 0;

	public Midlet midlet;

	public Game screen;

	public final void paint(Graphics graphics) {
		screen.render(graphics);
	}

	public GameCanvas(Midlet midlet) {
		this.midlet = midlet;
		screen = new Game(this);
		restartThread();
	}

	private void restartThread() {
		thread = null;
		startThread();
	}

	public final void run() {
		// The loop runs while loopRunning is true; stopGame clears it, ending the loop and quitting
		// the midlet.
		while (GameResources.loopRunning) {
			frameStart = System.currentTimeMillis();
			pollKeys();
			processFrame();
			frameEnd = System.currentTimeMillis();
			frameTime = frameEnd - frameStart;
			if (frameTime < frameDelay) {
				try {
					Thread.sleep(frameDelay - frameTime);
				} catch (InterruptedException e) {
				}
			}
			if (System.currentTimeMillis() - fpsTimer > 1000L) {
				fpsTimer = System.currentTimeMillis();
				frameCount = 0;
			} else {
				frameCount += 1;
			}
		}
		midlet.quit();
	}

	private void startThread() {
		thread = new Thread(this);
		thread.start();
	}

	public final void hideNotify() {
		if (!MenuScreen.running) {
			MenuScreen.state = 6;
			MenuScreen.running = true;
			// Zeroing the countdown makes the next paintOverlay call hide the overlay.
			if (screen.messages.timer != 0) {
				screen.messages.timer = 0;
			}
		}
	}

	public static void stopGame() {
		if (GameResources.loopRunning) {
			GameResources.loopRunning = false;
		}
	}

	private void pollKeys() {
		keysNow = readKeyStates();
		// keysHeld still holds last frame's value, in which latched keys are 0, so a latched key
		// that is still down differs and keeps its latch, while a released one matches and loses
		// it.
		keysLatched &= keysHeld ^ keysNow;
		keysHeld = keysNow & ~keysLatched;
		keysHeld |= keysExtra;
		// A key is latched only if its handler returns true; a false return leaves it in keysHeld
		// so it is offered again next frame.
		if ((keysHeld & 2) != 0 && checkKey(keysHeld, 2)) {
			consumeKey(2);
		}
		if ((keysHeld & 0x40) != 0 && checkKey(keysHeld, 64)) {
			consumeKey(64);
		}
		if ((keysHeld & 4) != 0 && checkKey(keysHeld, 4)) {
			consumeKey(4);
		}
		if ((keysHeld & 0x20) != 0 && checkKey(keysHeld, 32)) {
			consumeKey(32);
		}
		if ((keysHeld & 0x100) != 0 && checkKey(keysHeld, 256)) {
			consumeKey(256);
		}
		if ((keysHeld & 0x200) != 0 && checkKey(keysHeld, 512)) {
			consumeKey(512);
		}
		// With no key down, key 0 goes to the player during play; outside play checkKey returns
		// false for 0 without calling any handler.
		if (keysHeld == 0) {
			checkKey(keysHeld, 0);
		}
	}

	public final void keyPressed(int keyCode) {
		// Codes -6 and -7 bypass polling and go straight to checkKey as bits 8192 and 16384.
		if (keyCode == -6) {
			checkKey(keysHeld, 8192);
		}
		if (keyCode == -7) {
			checkKey(keysHeld, 16384);
		}
		pressGameAction(getGameAction(keyCode));
	}

	public final void keyReleased(int keyCode) {
		releaseKey(keyCode);
	}

	private boolean checkKey(int keys, int key) {
		if (!MenuScreen.running && !GameResources.travelMapShowing && !GameResources.entryTriggered && !GameResources.messageShowing && !GameResources.choiceShowing && !GameResources.overlayShowing && key != 512 && !GameResources.experimentShowing) {
			return screen.player.onKey(key);
		}
		if (key != 0) {
			if (MenuScreen.running) {
				return screen.menuScreen.handleKey(key);
			} else if (GameResources.experimentShowing) {
				return screen.experiment.onKey(key);
			} else if (GameResources.messageShowing | GameResources.choiceShowing | GameResources.overlayShowing) {
				return screen.messages.handleKey(key);
			} else if (GameResources.travelMapShowing) {
				return screen.travelMap.handleKey(key);
			} else {
				// Reached in play with bit 512, or while only entryTriggered is set; 512 opens the
				// menu at state 8, and any other key is swallowed by returning true, which also
				// latches it.
				if (key == 512) {
					if (!MenuScreen.running) {
						MenuScreen.running = true;
						screen.menuScreen.setState(8);
					}
					return true;
				}
			}
			return true;
		}
		return false;
	}

	private void consumeKey(int key) {
		keysHeld &= ~key;
		keysLatched |= key;
		keysExtra &= ~key;
	}
}

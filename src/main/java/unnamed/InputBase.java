package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Keeps the game actions held down as bits, 1 << game action, for the loop to poll.
 */
public abstract class InputBase extends Canvas {
	private int keyStates = 0;

	// Keys pressed since the last poll, so a press released before it still counts once.
	private int keysPressed = 0;

	protected final synchronized int readKeyStates() {
		int states = keyStates | keysPressed;
		keysPressed = 0;
		return states;
	}

	protected final synchronized void pressGameAction(int gameAction) {
		keyStates |= 1 << gameAction;
		keysPressed |= 1 << gameAction;
	}

	protected final synchronized void releaseKey(int keyCode) {
		// Only the held bit is cleared; a pending press stays for the next poll.
		keyStates &= ~(1 << getGameAction(keyCode));
	}

	/**
	 * Paints one frame now.
	 */
	protected final void processFrame() {
		repaint();
		// Waits for the paint, so the frame is drawn before this returns.
		serviceRepaints();
	}
}

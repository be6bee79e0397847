package src.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The start the host calls: shows the one GameCanvas, and ends when its loop does.
 */
public final class Midlet extends MIDlet {
	private GameCanvas canvas;

	protected void startApp() {
		// startApp can run again after pauseApp; the check keeps one GameCanvas for the MIDlet's
		// whole life.
		if (canvas == null) {
			canvas = new GameCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public final void quit() {
		destroyApp(true);
		notifyDestroyed();
	}
}

/*
 * Holds the game's text panels: show queues texts for a paged message box, showMessage starts a
 * timed full-screen overlay that reveals one line every 30 paintOverlay calls, and itemIds with
 * selected form a choice list. Texts are wrapped into lines by pixel width, and handleKey moves,
 * confirms or cancels whichever of messageShowing, choiceShowing or overlayShowing is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageBox {
	public Vector lines;

	/**
	 * Pending texts; element 0 is the one whose wrapped lines are in lines.
	 */
	private Vector queue;

	public int timer = 0;

	/**
	 * Indexes into Game.buttonLabels; must be set before drawItems runs.
	 */
	public int[] itemIds;

	public int selected = 0;

	public int wrapWidth = 126;

	public int lineHeight;

	public int visibleLines = 0;

	public int scrollTop = 0;

	public int animStep = 0;

	public boolean persistent;

	public Game owner;

	public MessageBox(Game owner) {
		this.owner = owner;
		this.lineHeight = Game.font.getHeight();
		this.lines = new Vector<String>();
		this.queue = new Vector<String>();
	}

	public final void paintAt(Graphics graphics, int x, int y) {
		drawItems(graphics, x, y);
	}

	/**
	 * A non-persistent call drops any queued texts and the lines on show first; only the first
	 * queued text is wrapped now, the rest on later advances.
	 */
	public final void show(String text, int wrapWidth, int visibleLines, boolean persistent) {
		this.scrollTop = 0;
		this.wrapWidth = wrapWidth;
		this.visibleLines = visibleLines;
		if (!persistent) {
			this.queue.removeAllElements();
			this.lines.removeAllElements();
		}
		if (text != null) {
			this.queue.addElement(text);
			if (this.queue.size() == 1) {
				wrapText(text, wrapWidth);
			}
		}
		this.persistent = persistent;
		GameResources.messageShowing = true;
	}

	public final void showMessage(String text, int width) {
		this.wrapWidth = width;
		if (text != null) {
			wrapText(text, width);
		}
		// 30 calls per line plus two spare periods, e.g. 3 lines give 150; lines is not cleared
		// first, so earlier lines count too.
		this.timer = (this.lines.size() + 2) * 30;
		GameResources.overlayShowing = true;
	}

	public final void paintOverlay(Graphics graphics) {
		// Matches only on the first call after showMessage, clearing the screen once.
		if (this.timer == ((this.lines.size() + 2) * 30)) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 255, 255);
		}
		if ((this.timer % 30) == 0 && (this.timer / 30) > 2) {
			graphics.setColor(255, 255, 255);
			graphics.drawString((String) this.lines.elementAt(this.lines.size()
					- (this.timer / 30) + 2), GameResources.screenWidth / 2,
					10 + ((this.lines.size() - (this.timer / 30) + 2) * 14),
					Graphics.TOP | Graphics.HCENTER);
		}
		if (this.timer == 0) {
			hideOverlay();
		}
		this.timer--;
	}

	private void hideOverlay() {
		GameResources.overlayShowing = false;
		clearLines();
	}

	public final void paintCentered(Graphics graphics, int animSteps) {
		// The panel slides up from the bottom edge to three lines plus 10 pixels above it over
		// animSteps calls.
		drawPanel(graphics, 0, GameResources.screenHeight,
				0,
				GameResources.screenHeight - 3 * this.lineHeight - 10,
				animSteps);
	}

	public final void paintList(Graphics graphics, int x, int y) {
		drawPanel(graphics, x, y, x, y, 0);
	}

	private void drawItems(Graphics graphics, int x, int y) {
		graphics.setClip(0, 0, GameResources.screenWidth,
				GameResources.screenHeight);
		for (int i = 0; i < this.itemIds.length; i++) {
			graphics.drawString(Game.buttonLabels[this.itemIds[i]], x + 18, y
					+ (i * (this.lineHeight + 1)), 0);
		}
		graphics.drawImage(Game.arrowImage, x + 2, y + 1
				+ (this.selected * (this.lineHeight + 1))
				+ ((GameResources.frameCounter % 10) / 5), 0);
	}

	private void drawPanel(Graphics graphics, int startX, int startY,
			int endX, int endY, int steps) {
		// Each step divides the whole distance anew, e.g. 160 to 100 over 4 steps gives 145, 140,
		// 130, then 100; with 0 steps, as in paintList, it sits at the target at once.
		int x = interpolateX(startX, endX, steps, this.animStep);
		int y = interpolateY(startY, endY, steps, this.animStep);
		if (this.animStep <= steps + 0x2) {
			this.animStep++;
		}
		graphics.setClip(0, 0, GameResources.screenWidth,
				GameResources.screenHeight);
		if (this.persistent) {
			drawBox(graphics, x, y, this.wrapWidth + 10, this.visibleLines
					* (this.lineHeight + 1) + 10);
		}
		if (this.persistent) {
			graphics.setColor(0, 0, 0);
		} else {
			graphics.setColor(188, 245, 239);
		}
		for (int row = this.scrollTop; row < ((this.lines.size() - this.scrollTop < this.visibleLines) ? this.lines
				.size()
				: (this.visibleLines + this.scrollTop)); row++) {
			graphics.drawString((String) this.lines.elementAt(row), 2 + x, y
					+ 6 + ((this.lineHeight + 1) * (row - this.scrollTop)), 0);
		}
	}

	private void wrapText(String text, int width) {
		for (int pos = 1; pos <= text.length(); pos++) {
			// The two characters '/' 'n' force a break: the text before them becomes a line and
			// scanning restarts after them.
			if (pos > 1 && text.substring(pos - 2, pos).equals("/n")) {
				String line = text.substring(0, pos - 2);
				this.lines.addElement(line);
				text = text.substring(pos);
				pos = 0;
			}
			// The guard skips the width test right after a forced break; otherwise the prefix that
			// first overflows is cut one character back, so breaks fall between characters, not
			// words.
			if (pos != 0 && Game.font.stringWidth(text.substring(0, pos)) > width) {
				String line = text.substring(0, pos - 1);
				this.lines.addElement(line);
				text = text.substring(pos - 1);
				pos = 0;
			}
		}
		if (text.length() > 0) {
			this.lines.addElement(text);
		}
	}

	private static void drawBox(Graphics graphics, int x, int y, int width, int height) {
		graphics.setColor(209, 216, 238);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(0, 0, 0);
		graphics.drawRect(x, y, width, height);
	}

	private static int interpolateX(int from, int to, int steps, int step) {
		if (step < steps) {
			return from + (to - from) / (steps - step);
		}
		return to;
	}

	private static int interpolateY(int from, int to, int steps, int step) {
		if (step < steps) {
			return from + (to - from) / (steps - step);
		}
		return to;
	}

	private void moveSelection(int delta) {
		if (GameResources.choiceShowing) {
			// Adding length keeps the sum non-negative, e.g. 3 items at 0 with delta -1 give 2.
			this.selected = (this.selected + delta + this.itemIds.length)
					% this.itemIds.length;
		}
	}

	public final void scrollList(int direction) {
		// Pages forward only while more than one box of lines lies ahead, and back with a floor of
		// 0.
		if (this.lines.size() - this.scrollTop > this.visibleLines
				&& direction == 1) {
			this.scrollTop += this.visibleLines;
		}
		if (this.scrollTop > 0 && direction == -1) {
			this.scrollTop -= this.visibleLines;
			if (this.scrollTop < 0) {
				this.scrollTop = 0;
			}
		}
	}

	private void update() {
		if (GameResources.choiceShowing) {
			this.selected = 0;
			resetSelection();
		} else if (GameResources.messageShowing) {
			// Lines are counted from index 0, not scrollTop; when they fit in one box the current
			// text is finished and the next queued text is wrapped, or the box closes.
			if (this.lines.size() <= this.visibleLines) {
				this.lines.removeAllElements();
				if (this.queue.size() > 0) {
					this.queue.removeElementAt(0);
				}
				if (this.queue.size() > 0) {
					wrapText((String) this.queue.elementAt(0), this.wrapWidth);
				} else {
					clearLines();
				}
			} else {
				// Advancing a long text drops one box of lines, visibleLines, at a time.
				for (int i = 0; i < this.visibleLines; i++) {
					this.lines.removeElementAt(0);
				}
			}
		} else if (GameResources.overlayShowing) {
			hideOverlay();
		}
	}

	public final void clearLines() {
		this.lines.removeAllElements();
		this.queue.removeAllElements();
		GameResources.messageShowing = false;
		this.animStep = 0;
	}

	private void resetSelection() {
		GameResources.choiceShowing = false;
		this.selected = 0;
	}

	public final boolean handleKey(int keyCode) {
		// Bits 2 and 64 move the choice, 256 and 8192 confirm, and 16384 cancels a choice (also
		// resetting owner.actions) and closes any message with its queue; every key returns true,
		// so GameCanvas latches it.
		switch (keyCode) {
			case 2:
				moveSelection(-1);
				break;
			case 64:
				moveSelection(1);
				break;
			case 256:
				update();
				break;
			case 8192:
				update();
				break;
			case 16384:
				if (GameResources.choiceShowing) {
					resetSelection();
					this.owner.actions.reset();
				}
				if (GameResources.messageShowing) {
					clearLines();
				}
				break;
		}
		return true;
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The level entries in view, each an int[5] of row, col, picture, column 3 and type; the current
 * one is the event handed to StoryRunner.
 */
public final class Board extends GameEvent {
	public Vector entries = new Vector();

	public int tileX;

	public int tileY;

	public int index;

	private int current = 0;

	private Sprite pictures;

	public Board() {
		pictures = new Sprite(GameResources.loadPackedImage(5), 22, 38);
		pictures.setAnchor(11, 33);
	}

	public final void select(int i) {
		current = i;
		// Column 4 of the entry becomes the event type, which currentIndex returns; the index i is
		// kept only for drawing.
		type = ((int[]) entries.elementAt(i))[4];
	}

	public final int currentIndex() {
		return type;
	}

	public final void draw(Graphics g, int x, int y) {
		int picture = ((int[]) entries.elementAt(current))[2];
		// A negative picture draws nothing.
		if (picture >= 0) {
			pictures.draw(g, x, y, picture);
		}
	}
}

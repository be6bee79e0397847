package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws frames of one picture, numbered across it left to right, then top to bottom, and plays
 * animations made of them.
 */
public final class Sprite extends Actor {
	private Image image;

	private Vector sequences = new Vector();

	private Vector delays = new Vector();

	/**
	 * The animation that plays, in the order addFrame added them.
	 */
	public int frameIndex = 0;

	private int step = 0;

	private int ticks = 0;

	private int anchorX = 0;

	private int anchorY = 0;

	private int moveX = 0;

	private int moveY = 0;

	public Sprite(int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this(frameWidth, frameHeight);
		setImage(image);
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Adds one animation: the frames it shows, each for delay updates.
	 */
	public final void addFrame(int[] sequence, int delay) {
		sequences.addElement(sequence);
		delays.addElement(new Integer(delay));
	}

	/**
	 * Shows step n of the animation that plays; step 0 is standing.
	 */
	public final void select(int n) {
		step = n;
		// Zeroing ticks gives the chosen step its full delay.
		ticks = 0;
	}

	public final void setAnimation(int dx, int dy) {
		moveX = dx;
		moveY = dy;
	}

	public final void setAnchor(int ax, int ay) {
		anchorX = ax;
		anchorY = ay;
	}

	/**
	 * Moves by the shift setAnimation gave and steps the animation.
	 */
	public final void update() {
		setPosition(posX + moveX, posY + moveY);
		// After delay updates the step advances, wrapping at the sequence length; a delay of 1 or
		// less advances every update.
		if (++ticks >= ((Integer) delays.elementAt(frameIndex)).intValue()) {
			ticks = 0;
			step = (step + 1) % ((int[]) sequences.elementAt(frameIndex)).length;
		}
	}

	public final void draw(Graphics g) {
		int[] sequence = (int[]) sequences.elementAt(frameIndex);
		// The modulo keeps step in range when frameIndex switches to a shorter sequence without
		// select.
		draw(g, posX, posY, sequence[step % sequence.length]);
	}

	/**
	 * Draws one frame with its anchor at (x, y).
	 */
	public final void draw(Graphics g, int x, int y, int frame) {
		// Frames fill rows of image width / width: a 110-pixel image of 22-by-38 frames has 5
		// columns, so frame 7 starts at (44, 38).
		int columns = image.getWidth() / width;
		g.drawRegion(image, (frame % columns) * width, (frame / columns) * height, width,
				height, 0, x - anchorX, y - anchorY, Graphics.TOP | Graphics.LEFT);
	}
}

/*
 * Draws the people and things that sit on tiles, using two sprite sheets for people and three
 * images for things, each image shifted by its own offset from the tile point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemDrawer {

	/**
	 * x and y pixel offsets for each thing image, indexed by value - 1.
	 */
	public byte[][] offsets = new byte[][] {
			new byte[] {-15,0},
			new byte[] {0,0},
			new byte[] {-23,5} };

	private Sprite firstSprite;// people
	private Sprite secondSprite;
	public Image[] images;

	public ItemDrawer() {
		this.loadSprites();
	}

	private void loadSprites() {
		this.firstSprite = new Sprite(GameResources.loadPackedImage(4), 30, 24);
		this.firstSprite.setAnchor(15,18);
		this.secondSprite = new Sprite(GameResources.loadPackedImage(8), 22, 38);
		this.secondSprite.setAnchor(11, 33);

		this.images = new Image[3];
		this.images[0] = GameResources.loadPackedImage(3);
		this.images[1] = GameResources.loadPackedImage(9);
		this.images[2] = GameResources.loadPackedImage(2);
	}

	public final void draw(Graphics g, int i, int j, int value, int type) {
		switch (type) {
		case 0:// Person
			// Values 1..4 are frames 0..3 of the first sheet; higher values start the second sheet
			// at frame 0, so value 6 draws its frame 1.
			if (value <= 4) {
				this.firstSprite.draw(g, i, j, value - 1);
				break;
			} else {
				this.secondSprite.draw(g, i, j, value - 5);
				break;
			}
			
		case 1://Thing
			g.setClip(0, 0, 128, 128);
			// Example: value 1 at tile point (40,60) draws at (27,31).
			g.drawImage(this.images[value - 1], i + 2+offsets[value -1][0], j
					- 29 + offsets[value -1][1], 0);
			break;
		}
	}
}

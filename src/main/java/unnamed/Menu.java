package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The travel map: the places the story has opened, and the way to them.
 */
public final class Menu {
	public int selected = 0;

	public int scroll = 0;

	private Game game;

	public Menu(Game game) {
		this.game = game;
	}

	public final void paint(Graphics g) {
		g.setColor(75, 75, 75);
		g.fillRect(0, 0, 128, 128);
		g.setColor(255, 255, 255);
		// The first placesOpen places are open; at most five show, starting from the scroll offset.
		for (int i = 0; i < (GameResources.placesOpen < 5 ? GameResources.placesOpen : 5); i++) {
			// i + scroll stays below placesOpen: scroll only grows while selected - scroll reaches
			// 5, so it peaks at placesOpen - 5.
			g.drawString(LevelData.locationNames[i + scroll], 22, i * 15 + 5, 20);
		}
		g.drawImage(Game.arrowImage, 5, ((selected - scroll) * 15) + 5, 0);
		if (scroll > 0)
			g.drawImage(MenuScreen.upArrow, 110, 5, 0);
		if ((scroll + 5) < GameResources.placesOpen)
			g.drawImage(MenuScreen.downArrow, 110, 65, 0);
		// 出发 on the left soft key, 返回 on the right one.
		g.drawString(Game.buttonLabels[1], 2, 126, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(Game.buttonLabels[0], 126, 126, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public final boolean handleKey(int key) {
		// 2, 64 and 256 are 1 << Canvas.UP, 1 << Canvas.DOWN and 1 << Canvas.FIRE, as InputBase
		// keeps them.
		switch (key) {
		case 2:
			if (selected > 0) {
				selected--;
				if (selected < scroll) {
					scroll--;
				}
			}
			break;
		case 64:
			if (selected < GameResources.placesOpen - 1) {
				selected++;
				if ((selected - scroll) >= 5) {
					scroll++;
				}
			}
			break;
		case 256:
		case 8192:
			show(3, 3, selected);
			break;
		case 16384:
			close();
			break;
		}
		return true;
	}

	/**
	 * Puts the player on (row, col) of the level, in the window's cell 3,3, and loads it.
	 */
	public final void show(int row, int col, int level) {
		GameResources.playerLevelX = row;
		GameResources.playerLevelY = col;
		GameResources.playerTileX = 3;
		GameResources.playerTileY = 3;
		// close zeroes selected, but level already holds the chosen value, so the right level
		// loads.
		close();
		game.loadLevel(level);
	}

	private void close() {
		GameResources.travelMapShowing = false;
		selected = 0;
		scroll = 0;
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An isometric grid of tiles: a cell one row down lies 15 pixels right and 8 down, one column on
 * 15 left and 8 down, so a step of Cursor.move ends on the next cell.
 */
public final class TileMap {
	private int[][] cells;

	private Sprite tiles;

	private int originX;

	private int originY;

	public TileMap(int rows, int cols, Image tiles, int tileWidth, int tileHeight) {
		this.cells = new int[rows][cols];
		this.tiles = new Sprite(tiles, tileWidth, tileHeight);
	}

	public final void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	/**
	 * 0 is no tile; n is the n-th tile of the picture.
	 */
	public final void setTile(int row, int col, int tile) {
		cells[row][col] = tile;
	}

	public final int tileX(int row, int col) {
		// From origin (0, 0), cell (1, 0) lands at (15, 8) and cell (0, 1) at (-15, 8).
		return originX + 15 * (row - col);
	}

	public final int tileY(int row, int col) {
		return originY + 8 * (row + col);
	}

	/**
	 * Draws the tiles back to front, so nearer tiles cover farther ones.
	 */
	public final void draw(Graphics g) {
		// Cells of one depth, row + col, share a screen y, so rising depth draws far to near.
		// cells[0] needs at least one row.
		for (int depth = 0; depth < cells.length + cells[0].length - 1; depth++) {
			for (int row = 0; row < cells.length; row++) {
				int col = depth - row;
				if (col >= 0 && col < cells[row].length && cells[row][col] > 0) {
					tiles.draw(g, tileX(row, col), tileY(row, col), cells[row][col] - 1);
				}
			}
		}
	}
}

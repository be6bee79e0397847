/*
 * Draws a 6x6 window of the level around the player: fillCells copies four bytes per cell from
 * levelData, Grid classifies walls around the player's kind, and renderWalls turns the result into
 * tile indices, marks and a list of wall images, painting everything into an off-screen buffer.
 * updateView only sets the origin; the buffer is rebuilt by scroll, and paintTo copies the last
 * buffer to the screen below a 20-pixel header. originX is the level row and originY the level
 * column of window cell (3, 3).
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MazeRenderer {
	private Image buffer;

	private Graphics bufferGraphics;

	private Vector pending;

	private int size = 6;

	/**
	 * Level width in cells; a level index is row * mapWidth + column.
	 */
	public int mapWidth;

	public int mapHeight;

	public Grid grid;

	public Image[] wallImages = new Image[4];

	private TileMap tiles;

	private byte[][] cellTypes;

	private byte[][] cellKinds;

	public static int originX = 0;

	public static int originY = 0;

	public byte[][] cellValues;

	public byte[][] cellFlags;

	public byte centerKind;

	private int headerHeight = 20;

	/**
	 * Per-cell codes: 1 for open cells with type above 5 and flag 0, 2 to 5 for edge tiles, 12 to
	 * 15 for kind-10 passages, 0 otherwise.
	 */
	public byte[][] marks;

	public MazeRenderer() {
		this.cellTypes = new byte[this.size][this.size];
		this.cellKinds = new byte[this.size][this.size];
		this.marks = new byte[this.size][this.size];
		this.cellValues = new byte[this.size][this.size];
		this.cellFlags = new byte[this.size][this.size];
		this.wallImages[0] = GameResources.loadImage("/res/leftwall.png");
		this.wallImages[2] = GameResources.loadImage("/res/rightwall.png");
		this.wallImages[1] = GameResources.loadImage("/res/centerwall.png");
		this.wallImages[3] = GameResources.loadImage("/res/wallcenter.png");
		this.tiles = new TileMap(this.size, this.size,
				GameResources.loadPackedImage(0), 30, 21);
		this.pending = new Vector<Object>();
		this.grid = new Grid(this.size, this.size);
		this.tiles.setOrigin(49, 17);
		if (this.buffer == null) {
			this.buffer = Image.createImage(128, GameResources.screenHeight
					- this.headerHeight);
		}
		this.bufferGraphics = this.buffer.getGraphics();
	}

	public final void updateView() {
		this.mapWidth = GameResources.levelWidth;
		this.mapHeight = GameResources.levelHeight;
		// Example: playerLevelX 10 and playerTileX 2 give originX 11, so window rows cover level
		// rows 8 to 13 and window row 2 is level row 10.
		originX = GameResources.playerLevelX - GameResources.playerTileX + 3;
		originY = GameResources.playerLevelY - GameResources.playerTileY + 3;
	}

	private void fillCells() {
		for (int i = 0; i < this.size; i++) {
			for (int j = 0; j < this.size; j++) {
				// i picks the level row, checked against mapHeight, and j the column, checked
				// against mapWidth; cells outside the level read as all zeros, i.e. open kind 0.
				if ((originX - 3 + i >= 0 & originX - 3 + i < this.mapHeight
						& originY - 3 + j >= 0 & originY - 3 + j < this.mapWidth)) {
					this.cellTypes[i][j] = typeAt((originX - 3 + i)
							* this.mapWidth + (originY - 3 + j));
					this.cellKinds[i][j] = kindAt((originX - 3 + i)
							* this.mapWidth + (originY - 3 + j));
					this.cellValues[i][j] = valueAt((originX - 3 + i)
							* this.mapWidth + (originY - 3 + j));
					this.cellFlags[i][j] = flagAt((originX - 3 + i)
							* this.mapWidth + (originY - 3 + j));
				} else {
					this.cellTypes[i][j] = 0;
					this.cellKinds[i][j] = 0;
					this.cellValues[i][j] = 0;
					this.cellFlags[i][j] = 0;
				}
			}
		}
		// playerTileX and playerTileY index directly into the 6x6 window here, so both must stay in 0..5 or
		// this throws.
		this.centerKind = this.cellKinds[GameResources.playerTileX][GameResources.playerTileY];
		// The grid's codes are the kind bytes, so kind 9 cells are walls and the player's own kind
		// is the target.
		this.grid.build(this.centerKind, this.cellKinds);
	}

	private static byte typeAt(int i) {
		// Each level cell spans bytesPerCell bytes, with type, kind, flag and value at offsets 0
		// to 3; bytesPerCell must be at least 4.
		return GameResources.levelData[i * GameResources.bytesPerCell];
	}

	private static byte kindAt(int i) {
		return GameResources.levelData[i * GameResources.bytesPerCell + 1];
	}

	private static byte flagAt(int i) {
		return GameResources.levelData[i * GameResources.bytesPerCell + 2];
	}

	private static byte valueAt(int i) {
		return GameResources.levelData[i * GameResources.bytesPerCell + 3];
	}

	private void renderWalls() {
		fillCells();
		this.pending.removeAllElements();

		for (int i = 0; i < this.size; i++) {
			for (int j = 0; j < this.size; j++) {
				if (this.grid.cells[i][j].passable && this.cellTypes[i][j] > 5
						&& this.cellFlags[i][j] == 0) {
					this.marks[i][j] = 1;
				} else {
					this.marks[i][j] = 0;
				}
			}
		}


		for (int i = 1; i < this.size - 1; i++) {
			for (int j = 1; j < this.size - 1; j++) {
				// Interior cells outside the marked area are blanked and lose their value and flag
				// bytes.
				if (this.grid.cells[i][j].marked) {
					this.tiles.setTile(i, j, this.cellTypes[i][j]);
				} else {
					this.cellValues[i][j] = 0;
					this.cellFlags[i][j] = 0;
					this.tiles.setTile(i, j, 0);
				}
			}
		}

		applyEdgeWalls();

		// wallBits: 1 = left, 2 = below, 4 = right, 8 = above is passable or off the grid
		for (int i = 0; i < this.size; i++) {
			for (int j = 0; j < this.size; j++) {
				// Kind-10 cells become straight passage tiles only when open on exactly two
				// opposite sides.
				if (this.cellKinds[i][j] == 10) {
					int wallBits = 0;
					if (j == 0) {
						wallBits++;
					} else if (this.grid.cells[i][j - 1].passable) {
						wallBits++;
					}
					if (i == this.size - 1) {
						wallBits += 2;
					} else if (this.grid.cells[i + 1][j].passable) {
						wallBits += 2;
					}
					if (j == this.size - 1) {
						wallBits += 4;
					} else if (this.grid.cells[i][j + 1].passable) {
						wallBits += 4;
					}
					if (i == 0) {
						wallBits += 8;
					} else if (this.grid.cells[i - 1][j].passable) {
						wallBits += 8;
					}
					// 10 = open above and below: a bottom-edge cell takes tile 5, a top-edge cell
					// tile 1, otherwise a marked cell below wins over one above, and with neither
					// the earlier tile stays.
					if (wallBits == 10) {
						if (i == this.size - 1) {
							this.tiles.setTile(i, j, 5);
							this.marks[i][j] = 15;
						} else if (i == 0) {
							this.tiles.setTile(i, j, 1);
							this.marks[i][j] = 14;
						} else {
							if (this.grid.cells[i + 1][j].marked) {
								this.tiles.setTile(i, j, 1);
								this.marks[i][j] = 14;
							} else if (this.grid.cells[i - 1][j].marked) {
								this.tiles.setTile(i, j, 5);
								this.marks[i][j] = 15;
							}
						}
					}
					// 5 = open left and right, resolved the same way with tiles 3 and 2 and the
					// right neighbour checked first.
					if (wallBits == 5) {
						if (j == this.size - 1) {
							this.tiles.setTile(i, j, 3);
							this.marks[i][j] = 13;
						} else if (j == 0) {
							this.tiles.setTile(i, j, 2);
							this.marks[i][j] = 12;
						} else {
							if (this.grid.cells[i][j + 1].marked) {
								this.tiles.setTile(i, j, 2);
								this.marks[i][j] = 12;
							} else if (this.grid.cells[i][j - 1].marked) {
								this.tiles.setTile(i, j, 3);
								this.marks[i][j] = 13;
							}
						}
					}
				}
			}
		}

		for (int i = 0; i < this.size; i++) {
			for (int j = 0; j < this.size; j++) {
				if (!this.grid.cells[i][j].passable
						&& this.grid.cells[i][j].marked
						&& this.grid.cells[i][j].special) {
					// Queued as [x, y - 42, value] from the tile's position and drawn after the
					// tile layer so the wall overlaps it.
					int[] info = new int[3];
					info[0] = this.tiles.tileX(i, j);
					info[1] = this.tiles.tileY(i, j) - 42;
					info[2] = this.grid.cells[i][j].value;
					this.pending.addElement(info);
				}
				// Any remaining special cell, marked or not, is cleared from the tile layer, so
				// walls appear only through queued images.
				if (this.grid.cells[i][j].special) {
					this.tiles.setTile(i, j, 0);
				}
			}
		}

		this.marks[0][0] = 0;
		this.marks[0][this.size - 1] = 0;
		this.marks[this.size - 1][0] = 0;
		this.marks[this.size - 1][this.size - 1] = 0;
		this.tiles.setTile(this.size - 1, this.size - 1, 0);
		this.tiles.setTile(this.size - 1, 0, 0);
		this.tiles.setTile(0, this.size - 1, 0);
		this.tiles.setTile(0, 0, 0);

		this.bufferGraphics.setClip(0, 0, 128, 128);
		this.bufferGraphics.setColor(88, 60, 36);
		this.bufferGraphics.fillRect(0, 0, 128, 128);
		this.bufferGraphics.setClip(0, 0, 128, 128);

		this.tiles.draw(this.bufferGraphics);

		// Value 6 draws wallImages[3] at (x + 10, y + 23); values 1 to 3 draw wallImages[value -
		// 1] at y + 17, shifted 10 right only for value 1; value 0 draws nothing. E.g. value 2 at
		// tile (40, 60) is queued as (40, 18) and drawn at (40, 35), clipped to the buffer's top
		// 100 rows.
		for (int idx = 0; idx < this.pending.size(); idx++) {
			int[] info = (int[]) this.pending.elementAt(idx);
			this.bufferGraphics.setClip(0, 0, 128, 100);
			if (info[2] == 6) {
				this.bufferGraphics.drawImage(this.wallImages[3],
						info[0] + 10, info[1] + 23, 0);
			} else if (info[2] >= 1 & info[2] <= 3) {
				this.bufferGraphics.drawImage(
						this.wallImages[info[2] - 1],
						info[2] == 1 ? info[0] + 10 : info[0],
						info[1] + 17,
						0);
			}
		}
	}

	public final void paintTo(Graphics graphics) {
		graphics.setClip(0, 0, 128, 128);
		graphics.setColor(88, 60, 36);
		graphics.fillRect(0, 0, 128, 128);
		// HCENTER at x 64 centres the 128-wide buffer; nothing is re-rendered here.
		graphics.drawImage(this.buffer, 64, this.headerHeight,
				Graphics.TOP | Graphics.HCENTER);
	}

	private void applyEdgeWalls() {
		// Only non-corner border cells are set, each needing itself and its inward neighbour open
		// with the player's kind: left gets tile 2, right 3, top 1, bottom 5, with marks 2, 3, 4,
		// 5.
		for (int i = 1; i < this.size - 1; i++) {
			if (this.grid.cells[i][0].passable
					& this.grid.cells[i][0].code == this.centerKind
					& this.grid.cells[i][1].passable
					& this.grid.cells[i][1].code == this.centerKind) {
				this.tiles.setTile(i, 0, 2);
				this.marks[i][0] = 2;
			} else {
				this.tiles.setTile(i, 0, 0);
				this.marks[i][0] = 0;
			}
			if (this.grid.cells[i][this.size - 2].passable
					& this.grid.cells[i][this.size - 2].code == this.centerKind
					& this.grid.cells[i][this.size - 1].passable
					& this.grid.cells[i][this.size - 1].code == this.centerKind) {
				this.tiles.setTile(i, this.size - 1, 3);
				this.marks[i][this.size - 1] = 3;
			} else {
				this.tiles.setTile(i, this.size - 1, 0);
				this.marks[i][this.size - 1] = 0;
			}
			if (this.grid.cells[0][i].passable
					& this.grid.cells[0][i].code == this.centerKind
					& this.grid.cells[1][i].passable
					& this.grid.cells[1][i].code == this.centerKind) {
				this.tiles.setTile(0, i, 1);
				this.marks[0][i] = 4;
			} else {
				this.tiles.setTile(0, i, 0);
				this.marks[0][i] = 0;
			}
			if (this.grid.cells[this.size - 2][i].passable
					& this.grid.cells[this.size - 2][i].code == this.centerKind
					& this.grid.cells[this.size - 1][i].passable
					& this.grid.cells[this.size - 1][i].code == this.centerKind) {
				this.tiles.setTile(this.size - 1, i, 5);
				this.marks[this.size - 1][i] = 5;
			} else {
				this.tiles.setTile(this.size - 1, i, 0);
				this.marks[this.size - 1][i] = 0;
			}
		}
	}

	public final void scroll(int direction, int amount) {
		// Directions 1 and 2 move the origin column, 3 and 4 the row; any other value only
		// re-renders, so scroll(0, 0) redraws in place.
		switch (direction) {
			case 1:
				originY -= amount;
				break;
			case 2:
				originY += amount;
				break;
			case 3:
				originX -= amount;
				break;
			case 4:
				originX += amount;
				break;
		}
		renderWalls();
	}

	public final int getTileScreenX(int localX, int localY) {
		return this.tiles.tileX(localX, localY) + 15;
	}

	public final int getTileScreenY(int localX, int localY) {
		// paintTo draws the buffer headerHeight pixels down, so the Y adds it to give a screen
		// position.
		return this.tiles.tileY(localX, localY) + 13 + this.headerHeight;
	}
}

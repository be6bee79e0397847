/*
 * Classifies the wall cells of a grid around the cells of a target code. build resets every cell
 * from a code array, marks each interior target cell with its eight neighbours, gives each marked
 * wall cell (code 9) a four-bit shape of which sides touch marked open cells, and finally maps
 * shapes to a drawing value. The steps must run in that order, since shapes read the marks and
 * values read the shapes and special flags.
 */
package unnamed;

public final class Grid {
	public byte rows;

	public byte cols;

	public Cell[][] cells;

	private byte cornerLeft = 1;

	private byte cornerRight = 1;

	private byte straightV = 2;

	private byte straightH = 3;

	private byte endCap = 3;

	private byte centerValue = 6;

	/**
	 * rows and cols are narrowed to byte, so sizes above 127 do not survive.
	 */
	public Grid(int rows, int cols) {
		this.rows = (byte) rows;
		this.cols = (byte) cols;
		this.cells = new Cell[this.rows][this.cols];
		for (int row = 0; row < this.rows; row++) {
			for (int col = 0; col < this.cols; col++) {
				this.cells[row][col] = new Cell();
			}
		}
	}

	public final void build(byte target, byte[][] codes) {
		for (int row = 0; row < this.rows; row++) {
			for (int col = 0; col < this.cols; col++) {
				this.cells[row][col].shape = (byte) 15;
				this.cells[row][col].marked = false;
				this.cells[row][col].value = 0;
				this.cells[row][col].code = codes[row][col];
				// Code 9 is the only blocking code; such cells start as special, all others as
				// open.
				if (this.cells[row][col].code == 0x9) {
					this.cells[row][col].passable = false;
					this.cells[row][col].special = true;
				} else {
					this.cells[row][col].special = false;
					this.cells[row][col].passable = true;
				}
			}
		}

		// Seeds are interior cells only, so border cells get marked only as neighbours of a seed.
		for (int row = 1; row < this.rows - 1; row++) {
			for (int col = 1; col < this.cols - 1; col++) {
				if (this.cells[row][col].passable & this.cells[row][col].code == target) {
					this.cells[row][col].marked = true;
					markVisible(row - 1, col - 1);
					markVisible(row, col - 1);
					markVisible(row + 1, col - 1);
					markVisible(row - 1, col);
					markVisible(row + 1, col);
					markVisible(row - 1, col + 1);
					markVisible(row, col + 1);
					markVisible(row + 1, col + 1);
				}
			}
		}

		for (int row = 0; row < this.rows; row++) {
			for (int col = 0; col < this.cols; col++) {
				computeShape(row, col, target);
			}
		}
		assignValues();
	}

	private void markVisible(int row, int col) {
		if ((row >= 0 & row < this.rows & col >= 0 & col < this.cols)) {
			this.cells[row][col].marked = true;
		}
	}

	private void computeShape(int row, int col, byte target) {
		if (!this.cells[row][col].passable & this.cells[row][col].marked) {
			// Each open marked neighbour removes its bit from 15 (left 1, below 2, right 4, above
			// 8); e.g. open cells below and to the right give 15 - 6 = 9.
			byte shapeValue = (byte) (0xF - (shapeBit(row, col - 1, 1) + shapeBit(row + 1, col, 2)
					+ shapeBit(row, col + 1, 4) + shapeBit(row - 1, col, 8)));
			this.cells[row][col].shape = shapeValue;
			// A wall whose upper-left diagonal is marked loses special and so gets no value in
			// assignValues; cells in row or column 0 keep it.
			if (row > 0 && col > 0 && this.cells[row][col].special) {
				if (this.cells[row - 1][col - 1].marked) {
					this.cells[row][col].special = false;
				}
			}
		}
	}

	private int shapeBit(int row, int col, int bit) {
		// Off-grid neighbours count as closed.
		if (row < 0 || row >= this.rows || col < 0 || col >= this.cols) {
			return 0;
		}
		if (this.cells[row][col].passable && this.cells[row][col].marked) {
			return bit;
		}
		return 0;
	}

	private void assignValues() {
		for (int row = 0; row < this.rows; row++) {
			for (int col = 0; col < this.cols; col++) {
				Cell cell = this.cells[row][col];
				if (!cell.passable & cell.marked
						& cell.special) {
					switch (cell.shape) {
						case 0x3:
							cell.value = this.endCap;
							break;
						case 0x9:
							cell.value = this.straightV;
							break;
						// Shape 11 means only the right side is open; the choice depends on the
						// cell below.
						case 0xB:
							if (isSpecial(row + 1, col)
									&& shapeAt(row + 1, col) != 0xD) {
								cell.value = this.straightH;
							} else {
								cell.value = this.endCap;
							}
							break;
						// Shapes 12 and 13 are open below, 12 also on the left; both pick by the
						// cell to the right.
						case 0xC:
							if (isSpecial(row, col + 1)
									&& shapeAt(row, col + 1) != 0xB) {
								cell.value = this.cornerRight;
							} else {
								cell.value = this.cornerLeft;
							}
							break;
						case 0xD:
							if (isSpecial(row, col + 1)
									&& shapeAt(row, col + 1) != 0xB) {
								cell.value = this.cornerRight;
							} else {
								cell.value = this.cornerLeft;
							}
							break;
					}
					// A wall with no open marked side gets centerValue when walls continue both
					// below and to the right.
					if (cell.shape == 0xF & cell.special) {
						if (isSpecial(row + 1, col)
								& isSpecial(row, col + 1)) {
							cell.value = this.centerValue;
						}
					}
				}
			}
		}
	}

	private boolean isSpecial(int row, int col) {
		if ((row >= 0 & row < this.rows & col >= 0 & col < this.cols)) {
			if (this.cells[row][col].special) {
				return true;
			}
			return false;
		}
		return false;
	}

	private int shapeAt(int row, int col) {
		if ((row >= 0 & row < this.rows & col >= 0 & col < this.cols)) {
			return this.cells[row][col].shape;
		}
		return 0;
	}
}

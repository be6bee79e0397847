/*
 * Mutable record of one grid cell's flags and byte values.
 */
package unnamed;

public final class Cell {
	public boolean passable;

	public byte code;

	public byte shape;

	public boolean special;

	public boolean marked;

	public byte value;
}

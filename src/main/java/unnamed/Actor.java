/*
 * Abstract base holding an integer position, a size and an active flag; setPosition changes both
 * coordinates together.
 */
package unnamed;

public abstract class Actor {
	public int posX;

	public int posY;

	public int width;

	public int height;

	public boolean active = true;

	public Actor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}
}

/*
 * Animates and places the player's sprite on the 6x6 tile view. The constructor gives a Sprite
 * four rows of frame numbers and packed image 6. draw picks the frame for the held direction
 * before drawing. Player calls move on each tick of a step, and move also advances the shared
 * player tile and level coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cursor {
	public int[][] frames = new int[][] { { 0, 0, 1, 1, 1, 2, 2, 2 },
			{ 3, 3, 4, 4, 4, 5, 5, 5 }, { 6, 6, 7, 7, 7, 8, 8, 8 },
			{ 9, 9, 10, 10, 10, 11, 11, 11 } };

	public Sprite sprite;
	/**
	 * One slot for each direction 1..4, with slot 0 unused; setFrame clears every slot before
	 * setting one, so at most one is 1 and it marks the last direction applied.
	 */
	public int[] frameFlags = new int[5];
	public int facing = 0;	
	
		
	public Cursor(Game game) {
		this.sprite = new Sprite(17, 27);
		loadFrames(frames);// load frames
		initSprite();
	}

	// 加载帧
	private void loadFrames(int[][] frames) {
		for (int i = 0; i < frames.length; i++) {
			sprite.addFrame(frames[i], 1);
		}
	}

	private void initSprite() {
		Image img = GameResources.loadPackedImage(6);
		sprite.setImage(img);
		//改成角色大小/
		sprite.setAnchor(5,30);
	}

	public final void draw(Graphics g) {
		updateFrame(GameResources.heldDirection);
		sprite.draw(g);
	}
	
	//上下左右
	private void updateFrame(int direction) {
		// The frame index is reset only when the direction differs from the last one applied, so a
		// held key keeps the sequence running; up maps to 0, right to 1, down to 2 and left to 3,
		// and direction 0 changes nothing.
		switch(direction){
			case 0:
				return;
			case 1:
				if(frameFlags[1] == 0){
					sprite.frameIndex = 0;
				}
				setFrame(1);
				break;
			case 2:
				if(frameFlags[2] == 0){
					sprite.frameIndex = 2;
				}
				setFrame(2);
				break;
			case 3:
				if(frameFlags[3] == 0){
					sprite.frameIndex = 3;
				}
				setFrame(3);
				break;
			case 4:
				if(frameFlags[4] == 0){
					sprite.frameIndex = 1;
				}
				setFrame(4);
				break;
		}
		
	}
	
	private void setFrame(int index){
		for(int i = 0; i < frameFlags.length; i++){
			frameFlags[i] = 0;
		}
		frameFlags[index] = 1;
		
		this.facing = index;
	}

	public final void placeAt(int tileX, int tileY) {
		sprite.setPosition(Game.stage.getTileScreenX(tileX, tileY), Game.stage
				.getTileScreenY(tileX, tileY) + 6);
	}

	public final void clearSprite() {
	     sprite.select(0);
	}
	
	// 移动精灵时使用
	public final void move(int delay, int origin, int ax, int ay) {
		// Player passes delay from 8 down to 1, so this runs once per tick; only the last tick
		// (delay 1) passes ay instead of origin as the first setAnimation argument.
		if (delay == 1) {
			sprite.setAnimation(ay, ax);
			sprite.update();
		} else {
			sprite.setAnimation(origin, ax);
			sprite.update();
		}
		// Halfway through the 8-tick step the logical tile changes, and the level position shifts
		// along with it by the same deltas.
		if (delay == 4) {
			GameResources.playerTileX += Player.dx;
			GameResources.playerLevelX += Player.dx;
			GameResources.playerTileY += Player.dy;
			GameResources.playerLevelY += Player.dy;
		}
	}
}

/*
 * Moves the player one tile per eight ticks and handles screen-edge transitions and grabbing.
 * onKey records the held direction and facing. update runs once per board frame: it starts a step
 * when idle and reads the target tile's state from Game.cellStates. It then stops, animates
 * through Cursor.move, or, on a transition's first tick, repositions the player and rebuilds the
 * board. lookupCell sets the static dx and dy, which Cursor.move and tryGrab also read.
 */
package unnamed;

public final class Player {
	/**
	 * Ticks left in the current step, counting from 8 down; 0 means idle.
	 */
	private int delay = 0;
	private boolean moving = false;
	private int nextCellState = 0;
	private int pendingKey = 0;
	private Game game;

	public Player(Game game) {
		this.game = game;
	}

	// 玩家运动一步,时间是循环
	public final void update() {
		if ((delay == 0) & GameResources.heldDirection != 0) {
			moving = true;
			delay = 8;
			pendingKey = GameResources.heldDirection;
		}
		// The lookup at delay 0 keeps nextCellState current while standing still, and tryGrab
		// relies on that.
		if ((delay == 8) | (delay == 0)) {
			// check for character events
			nextCellState = lookupCell(game.cursor.facing);
		}
		if (moving) {
			// A blocked tile sets delay to 1, and the decrement below turns it to 0, so the step
			// ends and the sprite resets within this same call.
			if(nextCellState == 0){
				moving = false;
				delay = 1;
			}
			if (nextCellState >= 2 & nextCellState <= 5) {
				// Transitions run only on the step's first tick; the remaining ticks just count
				// down with no animation.
				if (delay == 8) {
					switch (nextCellState) {
					case 2:
						// Each case puts the player on the opposite edge row or column (4 or 1),
						// shifts the level position by one and passes a direction code 1..4 to
						// setupBoard.
						moveTo(GameResources.playerTileX, 4);
						GameResources.playerLevelY--;
						game.setupBoard(1, 4);
						break;
					case 3:
						moveTo(GameResources.playerTileX, 1);
						GameResources.playerLevelY++;
						game.setupBoard(2, 4);
						break;
					case 4:
						moveTo(4, GameResources.playerTileY);
						GameResources.playerLevelX--;
						game.setupBoard(3, 4);
						break;
					case 5:
						moveTo(1, GameResources.playerTileY);
						GameResources.playerLevelX++;
						game.setupBoard(4, 4);
						break;
					}
				}
			}
			// States 12 to 15 jump to the far edge; for example with playerTileY 1 and state 12, depth is
			// 3 and playerTileY ends at 4.
			if (nextCellState >= 12 & nextCellState <= 15) {
				if (delay == 8) {
					int depth;
					switch (nextCellState) {
					case 12:
						depth = 4 - GameResources.playerTileY;
						moveTo(GameResources.playerTileX, GameResources.playerTileY + depth);
						GameResources.playerLevelY -= 2;
						game.setupBoard(1, depth + 2);
						break;
					case 13:
						depth = GameResources.playerTileY - 1;
						moveTo(GameResources.playerTileX, GameResources.playerTileY - depth);
						GameResources.playerLevelY += 2;
						game.setupBoard(2, depth + 2);
						break;
					case 14:
						depth = 4 - GameResources.playerTileX;
						moveTo(GameResources.playerTileX + depth, GameResources.playerTileY);
						GameResources.playerLevelX -= 2;
						game.setupBoard(3, depth + 2);
						break;
					case 15:
						depth = GameResources.playerTileX - 1;
						moveTo(GameResources.playerTileX - depth, GameResources.playerTileY);
						GameResources.playerLevelX += 2;
						game.setupBoard(4, depth + 2);
						break;
					}
					// A stageChanged flag set during this jump reloads the whole level instead of only
					// refreshing the cursor.
					if (GameResources.stageChanged) {
						GameResources.stageChanged = false;
						game.loadLevel(GameResources.currentLevel);
					} else {
						game.refreshCursor();
					}
				}
			}
			// Ordinary steps animate on every tick, and Cursor.move advances the tile when delay
			// is 4.
			if (nextCellState == 1) {
				applyMove();
			}
			delay -= 1;
		}
		if(delay == 0){
			game.cursor.clearSprite();
			pendingKey = 0;
			moving = false;
		}
	}

	public static int dx = 0, dy = 0;

	private int lookupCell(int direction) {
		// direction: the facing the keys set
		switch (direction) {
		case 1:
			dx = 0;
			dy = -1;
			break;

		case 2:
			dx = 0;
			dy = 1;
			break;
		case 3:
			dx = -1;
			dy = 0;
			break;
		case 4:
			dx = 1;
			dy = 0;
			break;
		}
		// A direction outside 1..4 keeps the previous dx and dy.
		return nextCellState = Game.cellStates[GameResources.playerTileX + dx][GameResources.playerTileY
				+ dy];
	}

	private void applyMove() {
		// Each key passes its own origin and unit x and y to Cursor.move; for example, up passes
		// 2, -1, 1.
		switch (pendingKey) {
		case 1:
			sendMove(2, -1, 1);
			break;
		case 2:
			sendMove(-2, 1, -1);
			break;
		case 3:
			sendMove(-2, -1, -1);
			break;
		case 4:
			sendMove(2, 1, 1);
			break;
		}
	}

	private void sendMove(int originX, int dx, int dy) {
		game.cursor.move(delay, originX, dx, dy);
	}

	public final void moveTo(int tileX, int tileY) {
		GameResources.playerTileX = tileX;
		GameResources.playerTileY = tileY;
		game.cursor.placeAt(tileX, tileY);
	}

	private void tryGrab() {
		// Only states 51..99, which setupBoard writes as 50 plus an entry's column 4, start an
		// entry, and only while standing still with no message showing; renderBoard dispatches it
		// when the stored tile and index match the entry being drawn.
		if (nextCellState > 50 & nextCellState < 100) {
			if(!GameResources.messageShowing){ 
				if(delay == 0){
					game.selection.tileX = GameResources.playerTileX + dx;
					game.selection.tileY = GameResources.playerTileY + dy;
					game.selection.index = nextCellState - 50;// index obtained and exe
					GameResources.entryTriggered = true;
				}
				
			}
		}
	}

	// 事件监听：箭头键响应
	public final boolean onKey(int key) {
		// Returns true only for fire and pause; the arrow codes set both the held direction (1 up,
		// 2 down, 3 left, 4 right) and the cursor facing, and code 0 releases the direction.
		boolean flag = false;
		switch (key) {
		// up
		case 2:
			GameResources.heldDirection = 1;
			game.cursor.facing = 1;
			break;
		// down
		case 64:
			GameResources.heldDirection = 2;
			game.cursor.facing = 2;
			break;
		// left
		case 4:
			GameResources.heldDirection = 3;
			game.cursor.facing = 3;
			break;
		// right
		case 32:
			GameResources.heldDirection = 4;
			game.cursor.facing = 4;
			break;
		// fire
		case 256:
			flag = true;
			tryGrab();
			break;
		// pause
		case 8192:
			// Pause returns to menu state 0 and clears the messages and the story runner.
			MenuScreen.state = 0;
			MenuScreen.running = true;
			game.messages.clearLines();
			game.actions.reset();
			flag = true;
			break;
		case 0:
			GameResources.heldDirection = 0;
			break;
		}
		return flag;
	}

}

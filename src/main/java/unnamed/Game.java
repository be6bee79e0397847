/*
 * Owns and wires the game's parts and draws each frame. The constructor loads assets, the message
 * box and the title menu. createObjects and createExtras must both run before loadLevel, which
 * uses the stage, cursor, player and selection board. render draws one layer by priority; in the
 * board view, renderBoard advances the player, draws people, things and story entries on the 6x6
 * view, and dispatches a grabbed entry. setupBoard fills the shared markers and cellStates that
 * Player reads for movement and grabbing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Game {
	public static MazeRenderer stage;
	public static ItemDrawer items;
	/**
	 * For each visible tile, holds 0 or 50 plus the index of the selection entry that setupBoard
	 * placed there.
	 */
	public static byte[][] markers = new byte[6][6];
	/**
	 * After setupBoard this is the same array object as stage.marks, so writes through it change
	 * the stage's marks too; Player reads it to decide each move.
	 */
	public static byte[][] cellStates;
	public Cursor cursor;
	public Player player;
	public StoryRunner actions;//事件管理
	// 图片相关
	public GameResources resources;//图片资源管理

	public LevelData levelData;
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	public static Image arrowImage;
	public MenuScreen menuScreen;
	public GameCanvas canvas;
	
	public static Board selection;
	public ExperimentPanel experiment;
	public MessageBox messages;
	public Menu travelMap;//菜单
	public DialogueScript session;

	public Game(GameCanvas canvas) {
		this.canvas = canvas;
		resources = new GameResources();
		resources.loadAssets();

		messages = new MessageBox(this);
		this.menuScreen = new MenuScreen(messages, this);
		arrowImage = GameResources.loadImage("/res/arrow.png");
	}

	public final void createObjects() {
		session = new DialogueScript();
		levelData = new LevelData();
		stage = new MazeRenderer();
		this.cursor = new Cursor(this);
		actions = new StoryRunner(messages, this);
		items = new ItemDrawer();
	}

	public final void createExtras() {
		selection = new Board();
		experiment = new ExperimentPanel(this);
		player = new Player(this);
		travelMap = new Menu(this);
	}

	public final void restartLevel() {
		GameResources.loopRunning = true;
		loadLevel(GameResources.currentLevel);
	}

	public final void loadLevel(int x) {
		// The old level's scripts and images are freed before the new ones load, and the view is
		// rebuilt before the player and cursor are placed on it.
		DialogueScript.clearData();
		GameResources.releaseLevel();//释放其他图片
		GameResources.collectMemory();//释放去空间
		GameResources.currentLevel = x;
		resources.loadLevel(GameResources.currentLevel);//加载图片
		LevelData.loadLevel(GameResources.currentLevel);
		DialogueScript.loadScene(GameResources.currentLevel);

		stage.updateView();//3Dmaze
		player.moveTo(GameResources.playerTileX, GameResources.playerTileY);
		refreshCursor();
	}

	public final void refreshCursor() {
		cursor.placeAt(GameResources.playerTileX, GameResources.playerTileY);
		setupBoard(0, 0);// 初始化选择板
		// 回收内存
		System.gc();
	}

	// 绘制///////////////主要渲染
	public final void render(Graphics g) {
		g.setFont(font);
		// Only one layer is drawn per frame, in this priority: title menu, overlay narration,
		// centred message, board.
		if (MenuScreen.running) {// 先执行title
			menuScreen.paint(g);
		} else if (GameResources.overlayShowing) {
			// 逐行显示的旁白
			messages.paintOverlay(g);
		} else if (GameResources.messageShowing) {
			messages.paintCentered(g, 3);
		} else {
			// ///////////渲染////////////////
			renderBoard(g);
		}
	}

	// 游戏中的选择板
	private void renderBoard(Graphics g) {
		// Reaching 75 clues switches to menu state 7 and leaves the game view.
		if(GameResources.clueCount == 75){
			MenuScreen.running = true;
			MenuScreen.state = 7;
			GameResources.inGame = false;
		}
		
		GameResources.frameCounter++;
		// Keeps the counter cycling through 0..119.
		if (GameResources.frameCounter == 120) {
			GameResources.frameCounter = 0;
		}
		
		g.setColor(0, 0, 0);// 黑色
		
		if (GameResources.choiceShowing)
			messages.paintAt(g, 5, GameResources.screenHeight - 52);
		
		if (GameResources.travelMapShowing) {
			travelMap.paint(g);
		}
		 else if (GameResources.experimentShowing) {
			experiment.draw(g);
		} else {
			stage.paintTo(g);// 渲染现场

			g.setColor(255, 255, 255);
			g.drawString(LevelData.locationNames[GameResources.currentLevel], 64, 2,Graphics.HCENTER | Graphics.TOP);
			// While an entry is triggered, the player neither moves nor animates.
			if (!GameResources.entryTriggered)//没有正在触发的事件
			{
				player.update();
			}
			for (int i = 0; i < 6; i++) {// 六行
				for (int j = 0; j < 6; j++) // 每行六个方格
				{
					int Px = stage.getTileScreenX(i, j);// coordinate
					int Py = stage.getTileScreenY(i, j);

					// Tiles whose state is 2..5, the edge-transition states in Player, draw no
					// person or thing.
					if ((stage.cellFlags[i][j] != 0)
							&& (cellStates[i][j] < 2 | cellStates[i][j] > 5))// 图片显示
					{
						items.draw(g, Px, Py, stage.cellFlags[i][j], 0);
					}
					if ((stage.cellValues[i][j] > 0)
							&& (stage.cellValues[i][j] < 50)
							&& (cellStates[i][j] < 2 | cellStates[i][j] > 5)) {// 绘制地区标识
						items.draw(g, Px, Py, stage.cellValues[i][j], 1);
					}
					// On a tile with an entry, the entry is drawn in place of the cursor, so the
					// cursor shows only on tiles without an entry.
					if (markers[i][j] >= 50) {
						selection.select(markers[i][j] - 50);
						selection.draw(g, Px, Py);
						// select the entry on event collision
						if (selection.tileX == i & selection.tileY == j) {
							// The entry fires only after a grab has set entryTriggered and the
							// grabbed index matches the current entry, and never while a choice or
							// a message is showing.
							if ((GameResources.entryTriggered)
									&& selection.index == selection
											.currentIndex() && !GameResources.choiceShowing && !GameResources.messageShowing)
								actions.dispatch(selection);
						}
					} else if (i == GameResources.playerTileX
							& j == GameResources.playerTileY) {
						
						this.cursor.draw(g);
					}
				}
			}
		}
	}

	/**
	 * Static so that Player can rebuild the board after a screen transition; it recomputes the
	 * visible entries from LevelData for the current stage origin.
	 */
	public static void setupBoard(int X, int Y) {
		// / include the camera position
		stage.scroll(X, Y);
		
		// Initialize markers
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				markers[i][j] = 0;
			}
		}
		
		cellStates = stage.marks;
		selection.entries.removeAllElements();// selection:selectionboard
		
		if (LevelData.levels != null) {
			for (int i = 0; i < LevelData.levels.length; i++) {
				// The visible window spans originX-3 to originX+2, and the same range around
				// originY; an entry is active only while storyStage lies between its columns 5 and
				// 6.
				if (LevelData.levels[i][0] >= stage.originX - 3
						&& LevelData.levels[i][0] <= stage.originX + 2
						&& LevelData.levels[i][1] >= stage.originY - 3
						&& LevelData.levels[i][1] <= stage.originY + 2
						&& LevelData.levels[i][5] <= GameResources.storyStage
						&& LevelData.levels[i][6] >= GameResources.storyStage) {
					int[] values = new int[5];
					// Example: originX 10 and an entry in column 8 give local x 1.
					int x = LevelData.levels[i][0] - stage.originX + 3 ;
					int y = LevelData.levels[i][1] - stage.originY + 3;
					if ((stage.grid.cells[x][y].marked)){
						// The marker encodes the entry's position in selection.entries, which
						// renderBoard recovers by subtracting 50; the cell state encodes column 4,
						// which Player.tryGrab turns back into the grab index.
						markers[x][y] = (byte) (selection.entries.size() + 50);
						
						
						for (int j = 0; j < values.length; j++) {
							values[j] = LevelData.levels[i][j];
						}
						selection.entries.addElement(values);
						cellStates[x][y] = (byte) (50 + values[4]);
					}
				}
			}
		}
	}

	public final void exitGame() {
		GameCanvas.stopGame();
	}

	public static final String[] buttonLabels = new String[] { "返回", "出发" };

}

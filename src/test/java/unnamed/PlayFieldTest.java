/*
 * Plays a new game on the first level and checks walking, blocking, paging of the view, doorways
 * and the marks each cell gets. It then checks the map data: Grid.build on a small hand-made map,
 * and every level of the map file for walled edges and reachable cells. It also checks that
 * GameResources reads the same bytes from streams that return at most three bytes a call. Each
 * test starts from newGame, with the player on level and window cell (3, 3).
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class PlayFieldTest extends HeadlessGame {
	@Before
	public void startANewGame() {
		newGame();
	}

	@Test
	public void aNewGameShowsBakerStreetAndAnArrowWalksOneCell() {
		assertEquals("贝克街221B", LevelData.locationNames[GameResources.currentLevel]);
		assertEquals(1, Game.stage.centerKind);
		assertEquals(3, GameResources.playerLevelX);
		assertEquals(3, GameResources.playerLevelY);
		walk(Canvas.RIGHT);
		assertEquals(4, GameResources.playerLevelX);
		assertEquals(4, GameResources.playerTileX);
		// The step's eight ticks end the player exactly on the next cell.
		assertEquals(Game.stage.getTileScreenX(4, 3), game.cursor.sprite.posX);
		// The sprite sits 6 pixels below its cell's screen point.
		assertEquals(Game.stage.getTileScreenY(4, 3) + 6, game.cursor.sprite.posY);
		walk(Canvas.UP);
		assertEquals(2, GameResources.playerLevelY);
		assertEquals(2, GameResources.playerTileY);
	}

	@Test
	public void entriesWallsAndPeopleStopThePlayer() {
		// The first LEFT reaches (2, 3); the second is refused by the entry on (1, 3).
		walk(Canvas.LEFT);
		walk(Canvas.LEFT); // (1, 3) holds an entry
		assertEquals(2, GameResources.playerLevelX);
		walk(Canvas.UP);
		walk(Canvas.UP);
		walk(Canvas.UP); // (2, 0) is wall
		assertEquals(1, GameResources.playerLevelY);
		// The UP steps leave the player on (2, 1); the first RIGHT reaches (3, 1) and the second
		// is refused by the person on (4, 1).
		walk(Canvas.RIGHT);
		walk(Canvas.RIGHT); // a person stands on (4, 1)
		assertEquals(3, GameResources.playerLevelX);
		assertEquals(1, GameResources.playerLevelY);
	}

	@Test
	public void walkingOntoTheWindowsEdgePagesTheView() {
		// Level y goes from 3 to 5 while window y ends at 1, because stepping onto the window's
		// edge pages the view to origin (3, 7).
		walk(Canvas.DOWN);
		walk(Canvas.DOWN);
		assertEquals(5, GameResources.playerLevelY);
		assertEquals(1, GameResources.playerTileY);
		assertEquals(7, MazeRenderer.originY);
		assertEquals(3, MazeRenderer.originX);
	}

	@Test
	public void theDoorwayCarriesThePlayerIntoTheNextRoom() {
		walk(Canvas.RIGHT);
		walk(Canvas.RIGHT);
		assertEquals(7, MazeRenderer.originX);
		// Two RIGHT steps page the view to origin x 7, and cellStates[2][3] holds the doorway's
		// 15.
		assertEquals(15, Game.cellStates[2][3]);
		assertFalse(Game.stage.grid.cells[3][3].marked); // (7, 3), behind the doorway
		// The third step passes the doorway: level x 7 but window x 1, in a room with centerKind 2
		// whose cells the grid now marks.
		walk(Canvas.RIGHT);
		assertEquals(7, GameResources.playerLevelX);
		assertEquals(1, GameResources.playerTileX);
		assertEquals(2, Game.stage.centerKind);
		assertTrue(Game.stage.grid.cells[1][3].marked);
	}

	@Test
	public void edgesWallsPeopleAndEntriesGetTheirMarks() {
		// The player's cell gets 1 and two far window cells get 5 and 3, while the others checked,
		// including the person's (4, 1), get 0; entries get 50 plus a number of their own.
		byte[][] marks = Game.cellStates;
		assertEquals(1, marks[3][3]);
		assertEquals(5, marks[5][3]);
		assertEquals(3, marks[3][5]);
		assertEquals(0, marks[0][3]);
		assertEquals(0, marks[3][0]);
		assertEquals(0, marks[5][5]);
		assertEquals(0, marks[4][1]);
		assertEquals(50 + 35, marks[1][3]);
		assertEquals(50 + 1, marks[1][4]);
		assertEquals(50 + 22, marks[1][1]);
		assertEquals(1, Game.stage.cellFlags[4][1]);
		assertEquals(1, Game.stage.cellValues[3][1]);
	}

	@Test
	public void aDoorwayOnTheWindowsTopRowFacesTheRoomBelowIt() {
		pause();
		// Rows: a doorway in the wall, a far room, a wall, then the player's room.
		byte[] kinds = { 9, 9, 10, 9, 9, 9, 2, 2, 2, 2, 2, 2, 9, 9, 9, 9, 9, 9,
				9, 1, 1, 1, 1, 9, 9, 1, 1, 1, 1, 9, 9, 9, 9, 9, 9, 9 };
		// Four bytes per cell with only byte 1, the kind, set: a 6 by 6 level with kind 10 at row
		// 0, column 2.
		GameResources.levelData = new byte[kinds.length * 4];
		for (int cell = 0; cell < kinds.length; cell++) {
			GameResources.levelData[cell * 4 + 1] = kinds[cell];
		}
		GameResources.levelWidth = 6;
		GameResources.levelHeight = 6;
		GameResources.playerLevelX = GameResources.playerTileX = 4;
		GameResources.playerLevelY = GameResources.playerTileY = 2;
		Game.stage.updateView();
		Game.stage.scroll(0, 0);
		// Rebuilding the marks in place, the doorway on the top row, above the player at (4, 2),
		// must get 14.
		assertEquals(14, Game.stage.marks[0][2]);
	}

	@Test
	public void gridShowsTheTargetRoomAndItsWallsOnly() {
		byte[][] codes = {
				{ 9, 9, 9, 9, 9, 9 },
				{ 9, 1, 1, 1, 1, 9 },
				{ 9, 1, 1, 1, 1, 9 },
				{ 9, 9, 10, 9, 9, 9 },
				{ 2, 2, 2, 2, 2, 2 },
				{ 2, 2, 2, 2, 2, 2 } };
		Grid grid = new Grid(6, 6);
		// Builds for room code 1, whose cells and bounding walls and doorway are marked while room
		// 2 below is not; walls are impassable, the doorway passable.
		grid.build((byte) 1, codes);
		assertTrue(grid.cells[0][0].marked);
		assertTrue(grid.cells[3][2].marked);
		assertFalse(grid.cells[4][2].marked);
		assertFalse(grid.cells[0][2].passable);
		assertTrue(grid.cells[3][2].passable);
		// Closed sides: left 1, below 2, right 4, above 8.
		assertEquals(13, grid.cells[0][2].shape);
		// Worked: cell (0, 2) is closed left, right and above, 1 + 4 + 8 = 13; cell (3, 1) is
		// closed left and below, 1 + 2 = 3.
		assertEquals(3, grid.cells[3][1].shape);
		assertFalse(grid.cells[3][1].special);
		assertEquals(6, grid.cells[0][0].value);
	}

	@Test
	public void theMapFileHoldsElevenWalledLevelsAsGameResourcesReadsThem() throws IOException {
		pause();
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/res/m.tgm"));
		assertEquals(11, in.read());
		assertEquals(4, in.read());
		in.close();
		try {
			for (int level = 0; level < 11; level++) {
				// Loads each level's map and entries as the game does, then searches from (3, 3),
				// the start newGame uses.
				game.resources.loadLevel(level);
				LevelData.loadLevel(level);
				int w = GameResources.levelWidth;
				int h = GameResources.levelHeight;
				byte[] map = GameResources.levelData;
				boolean[] reached = new boolean[w * h];
				boolean[] entry = new boolean[w * h];
				for (int i = 0; i < LevelData.levels.length; i++) {
					entry[LevelData.levels[i][0] * w + LevelData.levels[i][1]] = true;
				}
				reach(map, w, h, 3 * w + 3, entry, reached);
				for (int cell = 0; cell < w * h; cell++) {
					int row = cell / w, col = cell % w;
					boolean edge = row == 0 || col == 0 || row == h - 1 || col == w - 1;
					// Edge cells must have kind 9, and any non-entry cell with byte 0 above 5,
					// kind not 9 and byte 2 zero must be reachable.
					if (edge) {
						assertEquals("level " + level + " wall", 9, map[cell * 4 + 1]);
					}
					if (map[cell * 4] > 5 && map[cell * 4 + 1] != 9 && map[cell * 4 + 2] == 0 && !entry[cell]) {
						assertTrue("level " + level + " reaches " + row + "," + col, reached[cell]);
					}
				}
				for (int i = 0; i < LevelData.levels.length; i++) {
					int cell = LevelData.levels[i][0] * w + LevelData.levels[i][1];
					// An entry must not be on kind 9 or 10 and must border a reached cell, as the
					// search never walks past entries.
					assertTrue(map[cell * 4 + 1] != 9 && map[cell * 4 + 1] != 10);
					assertTrue("level " + level + " entry " + i, reached[cell - 1] || reached[cell + 1]
							|| reached[cell - w] || reached[cell + w]);
				}
			}
		} finally {
			game.resources.loadLevel(GameResources.currentLevel);
			LevelData.loadLevel(GameResources.currentLevel);
		}
	}

	@Test
	public void picturesAndMapsLoadWholeFromStreamsThatHandOverAFewBytesACall() throws Exception {
		pause();
		// A second GameResources, in a loader whose resource streams skip and read three bytes a call.
		ClassLoader trickle = new ClassLoader(getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals("unnamed.GameResources")) {
					return super.loadClass(name, resolve);
				}
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null) {
						try {
							byte[] code = Files.readAllBytes(Paths.get(
									GameResources.class.getResource("GameResources.class").toURI()));
							loaded = defineClass(name, code, 0, code.length);
						} catch (Exception e) {
							throw new ClassNotFoundException(name, e);
						}
					}
					return loaded;
				}
			}

			public InputStream getResourceAsStream(String name) {
				return new FilterInputStream(getParent().getResourceAsStream(name)) {
					public int read(byte[] b, int off, int len) throws IOException {
						return super.read(b, off, Math.min(len, 3));
					}

					public long skip(long n) throws IOException {
						return super.skip(Math.min(n, 3));
					}
				};
			}
		};
		Class<?> copy = trickle.loadClass("unnamed.GameResources");
		Object resources = copy.newInstance();
		// The copy and the game each load level 3; levelData and the private imageBuffer must
		// match byte for byte.
		copy.getMethod("loadAssets").invoke(resources);
		copy.getMethod("loadLevel", int.class).invoke(resources, 3);
		game.resources.loadLevel(3);
		try {
			assertArrayEquals(GameResources.levelData, (byte[]) copy.getField("levelData").get(null));
			Field images = GameResources.class.getDeclaredField("imageBuffer");
			Field copied = copy.getDeclaredField("imageBuffer");
			images.setAccessible(true);
			copied.setAccessible(true);
			assertArrayEquals((byte[]) images.get(null), (byte[]) copied.get(null));
		} finally {
			game.resources.loadLevel(GameResources.currentLevel);
		}
	}

	/** Marks the open cells reached from start; entries are reached but not passed. */
	private static void reach(byte[] map, int w, int h, int start, boolean[] entry, boolean[] reached) {
		// Each cell is marked before it is queued, so it enters the queue at most once and w * h
		// slots suffice; a neighbour qualifies when not kind 9, byte 2 zero, and byte 0 above 5,
		// kind 10 or an entry.
		reached[start] = true;
		int[] queue = new int[w * h];
		int head = 0, tail = 0;
		queue[tail++] = start;
		while (head < tail) {
			int cell = queue[head++];
			int[] next = { cell - 1, cell + 1, cell - w, cell + w };
			for (int i = 0; i < next.length; i++) {
				int n = next[i];
				if (n >= 0 && n < w * h && !reached[n] && map[n * 4 + 1] != 9 && map[n * 4 + 2] == 0
						&& (map[n * 4] > 5 || map[n * 4 + 1] == 10 || entry[n])) {
					reached[n] = true;
					if (!entry[n]) {
						queue[tail++] = n;
					}
				}
			}
		}
	}
}

/*
 * Checks travel and saving through the running headless game: the door opens the travel map, whose
 * list is limited by placesOpen and scrolls, and the menu saves and loads one record store of
 * eight ints. Tests either press keys on the live game or pause it and call handleKey and saveData
 * directly. State is shared through GameResources' static fields, and the record store lives on
 * between tests, so one test deletes it to start from no save.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class TravelTest extends HeadlessGame {
	@Before
	public void startANewGame() {
		newGame();
	}

	@Test
	public void theDoorOpensTheTravelMapWhichGoesBackOrDeparts() {
		walk(Canvas.RIGHT);
		for (int i = 0; i < 5; i++) {
			// Each step down moves the player one tile; the view pages at (4, 5) on the way.
			walk(Canvas.DOWN); // pages the view at (4, 5)
		}
		walk(Canvas.DOWN); // faces the door on (4, 9)
		assertEquals(8, GameResources.playerLevelY);
		press(Canvas.FIRE);
		waitFor("the travel map", () -> GameResources.travelMapShowing);
		press(Canvas.DOWN);
		// With the starting number of places open the list holds one entry, so DOWN leaves the
		// arrow on row 0.
		assertEquals(0, game.travelMap.selected); // 贝克街221B alone
		// This soft key closes the map without departing, so the player stays on level 0 at (4,
		// 8).
		soft(-7);
		assertFalse(GameResources.travelMapShowing);
		assertEquals(0, GameResources.currentLevel);
		assertEquals(4, GameResources.playerLevelX);
		assertEquals(8, GameResources.playerLevelY);

		whilePaused(() -> GameResources.placesOpen = 2);
		press(Canvas.FIRE);
		waitFor("the travel map", () -> GameResources.travelMapShowing);
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		assertEquals(1, game.travelMap.selected);
		press(Canvas.FIRE);
		// Waits for the view's origin as well as the level, so the checks below don't read the
		// level before the view has moved to it.
		waitFor("the arrival", () -> GameResources.currentLevel == 1 && MazeRenderer.originY == 3);
		assertFalse(GameResources.travelMapShowing);
		assertEquals("戴格尼斯", LevelData.locationNames[GameResources.currentLevel]);
		assertEquals(3, GameResources.playerLevelX);
		assertEquals(3, GameResources.playerLevelY);
		assertEquals(3, MazeRenderer.originX);
	}

	@Test
	public void theTravelListStaysWithinTheOpenedPlacesAndScrolls() {
		pause();
		GameResources.placesOpen = 11;
		for (int i = 0; i < 12; i++) {
			game.travelMap.handleKey(64);
		}
		assertEquals(10, game.travelMap.selected);
		// Eleven places with five rows on screen: the arrow stops at 10 and the scroll at 10 − 5 +
		// 1 = 6.
		assertEquals(6, game.travelMap.scroll);
		for (int i = 0; i < 12; i++) {
			game.travelMap.handleKey(2);
		}
		assertEquals(0, game.travelMap.selected);
		assertEquals(0, game.travelMap.scroll);
	}

	@Test
	public void saveThenLoadRestoresThePlaceAndTheStory() {
		walk(Canvas.RIGHT);
		whilePaused(() -> {
			GameResources.clueCount = 5;
			GameResources.storyStage = 2;
			GameResources.placesOpen = 3;
		});
		// Opens the in-game menu; two DOWN presses reach the save item and the next FIRE saves,
		// with state 2 then confirmed back to state 0.
		soft(-6);
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.FIRE); // 保 存
		assertEquals(2, MenuScreen.state);
		press(Canvas.FIRE);
		assertEquals(0, MenuScreen.state);
		press(Canvas.FIRE); // 返回游戏
		assertFalse(MenuScreen.running);

		walk(Canvas.RIGHT);
		whilePaused(() -> {
			GameResources.clueCount = 9;
			GameResources.placesOpen = 5;
			// The game is moved to level 2 and the story changed, so the load has something to
			// undo.
			game.travelMap.show(3, 3, 2);
		});
		soft(-6);
		MenuScreen.cursor = 3; // 载  入
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		waitFor("play", () -> !MenuScreen.running);
		assertRestored();

		// The main menu loads the same record.
		whilePaused(() -> GameResources.clueCount = 0);
		soft(-6);
		// With inGame false the menu acts as the main menu, where one DOWN reaches the load item
		// and loading sets inGame again.
		GameResources.inGame = false;
		press(Canvas.DOWN); // 载  入
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		waitFor("play", () -> !MenuScreen.running);
		assertTrue(GameResources.inGame);
		assertRestored();
	}

	private static void assertRestored() {
		assertEquals(0, GameResources.currentLevel);
		assertEquals(4, GameResources.playerLevelX);
		assertEquals(3, GameResources.playerLevelY);
		assertEquals(5, GameResources.clueCount);
		assertEquals(2, GameResources.storyStage);
		assertEquals(3, GameResources.placesOpen);
		assertEquals(4, GameResources.playerTileX);
	}

	@Test
	public void withNoSaveLoadLeavesTheMenuAsItIs() throws Exception {
		pause();
		try {
			// Fails when no store exists, which is the state this test wants anyway, so the
			// exception is ignored.
			RecordStore.deleteRecordStore("GameRecord");
		} catch (Exception none) {
		}
		assertFalse(game.menuScreen.saveData.hasSave());
		MenuScreen.cursor = 3;
		press(Canvas.FIRE);
		// With no save, confirming the load item keeps the menu open at state 3.
		assertEquals(3, MenuScreen.state);
		press(Canvas.FIRE);
		assertEquals(3, MenuScreen.state);
		assertTrue(MenuScreen.running);
	}

	@Test
	public void theRecordHoldsEightIntsInItsOrderAndLoadsThemBack() throws Exception {
		pause();
		int[] values = { 7, 11, 12, 2, 4, 20, 42, 9 };
		set(values);
		game.menuScreen.saveData.save();
		set(new int[8]);
		assertTrue(game.menuScreen.saveData.load());
		assertEquals(7, GameResources.currentLevel);
		assertEquals(11, GameResources.playerLevelX);
		assertEquals(12, GameResources.playerLevelY);
		assertEquals(2, GameResources.playerTileX);
		assertEquals(4, GameResources.playerTileY);
		assertEquals(20, GameResources.storyStage);
		assertEquals(42, GameResources.clueCount);
		assertEquals(9, GameResources.placesOpen);

		// The record is read back raw to check its layout: eight ints in the order set writes
		// them, with nothing after.
		RecordStore store = RecordStore.openRecordStore("GameRecord", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], in.readInt());
		}
		assertEquals(0, in.available());
		store.closeRecordStore();
	}

	/**
	 * Fills the eight saved fields in record order: level, level X and Y, tile X and Y, stage,
	 * clue count, places open.
	 */
	private static void set(int[] v) {
		GameResources.currentLevel = v[0];
		GameResources.playerLevelX = v[1];
		GameResources.playerLevelY = v[2];
		GameResources.playerTileX = v[3];
		GameResources.playerTileY = v[4];
		GameResources.storyStage = v[5];
		GameResources.clueCount = v[6];
		GameResources.placesOpen = v[7];
	}
}

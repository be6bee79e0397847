/*
 * Drives the game headlessly through its story: scripted key presses walk the player to an entry,
 * open a dialogue or the lab bench, and then the shared static state in GameResources is checked
 * for clue counts, opened places, menu states and overlays. Small helpers read the message box,
 * confirm lines and steer the bench's arrow. Some tests pause the game loop and call StoryRunner,
 * ExperimentPanel and MessageBox directly, so their results don't depend on timing. Each test
 * starts from a new game, and the static fields it sets persist until the next newGame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class StoryTest extends HeadlessGame {
	@Before
	public void startANewGame() {
		newGame();
	}

	private static String firstLine() {
		// Returns an empty string when no line is showing, so the startsWith checks in waitFor
		// read false instead of throwing on an empty vector.
		return game.messages.lines.isEmpty() ? "" : (String) game.messages.lines.elementAt(0);
	}

	/** Confirms until the box is gone, a dialogue's later lines included. */
	private static void dismiss() {
		// The cap of twelve presses keeps a box that never closes from hanging the test; the
		// assertion below then fails instead.
		for (int i = 0; i < 12 && GameResources.messageShowing; i++) {
			press(Canvas.FIRE);
		}
		assertFalse(GameResources.messageShowing);
	}

	/** Moves the bench's arrow to row and adds that step. */
	private static void choose(int row) {
		// Steps one row at a time toward the target, so the arrow passes through the panel's own
		// scrolling just as a player's key presses would.
		while (game.experiment.selected != row) {
			press(game.experiment.selected < row ? Canvas.DOWN : Canvas.UP);
		}
		press(Canvas.FIRE);
	}

	@Test
	public void talkingToWatsonShowsHisLinesAndGivesTheFirstClue() {
		walk(Canvas.LEFT);
		walk(Canvas.DOWN);
		walk(Canvas.LEFT); // faces the entry on (1, 4)
		press(Canvas.FIRE);
		waitFor("Watson's line", () -> firstLine().startsWith("华生: "));
		press(Canvas.FIRE);
		waitFor("the answer", () -> firstLine().startsWith("福尔摩斯: "));
		// The clue is not granted while the answer is still on screen; it arrives only after the
		// box is dismissed.
		assertEquals(0, GameResources.clueCount);
		dismiss();
		waitFor("the clue", () -> GameResources.clueCount == 1);
		// Clue titles are indexed from zero, so the first clue is at clueCount minus one.
		assertEquals("1 迈克罗夫特的来信", game.menuScreen.clueTitles[GameResources.clueCount - 1]);
		assertEquals(2, GameResources.placesOpen);
	}

	@Test
	public void theLabBenchRunsItsExperimentAtClueTenAndSpeaksOtherwise() {
		// Clue ten is the count at which the bench offers its experiment; the count is set while
		// the loop is paused so no frame reads a half-made change.
		whilePaused(() -> GameResources.clueCount = 10);
		walk(Canvas.LEFT);
		walk(Canvas.UP);
		walk(Canvas.UP);
		walk(Canvas.LEFT); // faces the bench on (1, 1)
		press(Canvas.FIRE);
		waitFor("the bench", () -> GameResources.experimentShowing);
		// Rows 4, 3, 7 and 1 in that order succeed and move the clue from 10 to 11, whereas row 4
		// taken four times fails and leaves it at 10.
		choose(4);
		choose(3);
		choose(7);
		choose(1);
		waitFor("the result", () -> GameResources.messageShowing);
		assertEquals("实验成功", firstLine());
		assertEquals(11, GameResources.clueCount);
		dismiss();

		whilePaused(() -> GameResources.clueCount = 10);
		press(Canvas.FIRE);
		waitFor("the bench", () -> GameResources.experimentShowing);
		for (int i = 0; i < 4; i++) {
			choose(4);
		}
		waitFor("the result", () -> GameResources.messageShowing);
		assertEquals("实验失败", firstLine());
		assertEquals(10, GameResources.clueCount);
		dismiss();

		whilePaused(() -> GameResources.clueCount = 3);
		press(Canvas.FIRE);
		waitFor("the default line", () -> firstLine().startsWith("福尔摩斯: "));
		assertFalse(GameResources.experimentShowing);
		dismiss();
	}

	@Test
	public void gameAOpensTheClueListWhichScrollsAndCloses() {
		whilePaused(() -> GameResources.clueCount = 10);
		game.menuScreen.clueScroll = 0;
		press(Canvas.GAME_A);
		assertTrue(MenuScreen.running);
		// State 8 is the clue list as reached through GAME_A.
		assertEquals(8, MenuScreen.state);
		for (int i = 0; i < 6; i++) {
			press(Canvas.DOWN);
		}
		// With ten clues and six rows on screen, scrolling stops at 10 − 6 = 4, however many more
		// DOWN presses follow.
		assertEquals(4, game.menuScreen.clueScroll); // the last six of ten on screen
		press(Canvas.UP);
		assertEquals(3, game.menuScreen.clueScroll);
		press(Canvas.GAME_A);
		assertFalse(MenuScreen.running);
		press(Canvas.GAME_A);
		assertEquals(8, MenuScreen.state);
		press(Canvas.FIRE);
		assertFalse(MenuScreen.running);
	}

	@Test
	public void theLastClueEndsTheStoryAndConfirmGoesToTheMainMenu() {
		whilePaused(() -> GameResources.clueCount = 75);
		// Setting the count to 75 is enough on its own to end the story; no key is pressed before
		// the end screen, state 7, appears.
		waitFor("the end", () -> MenuScreen.running && MenuScreen.state == 7);
		assertFalse(GameResources.inGame);
		press(Canvas.FIRE);
		assertEquals(0, MenuScreen.state);
		assertTrue(MenuScreen.running);
		assertFalse(GameResources.inGame);
	}

	@Test
	public void theExplosionAfterTheDiogenesTalkCarriesThePlayerHome() {
		whilePaused(() -> {
			GameResources.clueCount = 1;
			game.travelMap.show(3, 3, 1);
		});
		walk(Canvas.LEFT);
		walk(Canvas.DOWN);
		walk(Canvas.DOWN); // faces the doorman on (2, 5)
		press(Canvas.FIRE);
		waitFor("the doorman", () -> firstLine().startsWith("看门警官: "));
		// Confirms each line, and only while one shows, so no key falls on the full-screen text.
		for (int i = 0; i < 100 && !GameResources.overlayShowing; i++) {
			if (GameResources.messageShowing) {
				press(Canvas.FIRE);
			}
			sleep(30);
		}
		assertTrue(GameResources.overlayShowing);
		// After the talk the clue has moved from 1 to 2 and the player stands on level 0 at (3,
		// 3).
		assertEquals(2, GameResources.clueCount);
		assertEquals(0, GameResources.currentLevel);
		assertEquals(3, GameResources.playerLevelX);
		assertEquals(3, GameResources.playerLevelY);
		press(Canvas.FIRE);
		assertFalse(GameResources.overlayShowing);
	}

	@Test
	public void everyEntryOfEveryLevelFindsItsDialogueAtEveryClue() {
		pause();
		MessageBox box = new MessageBox(game);
		StoryRunner runner = new StoryRunner(box, game);
		GameEvent event = new GameEvent();
		// Runs every entry of the eleven levels at every clue from 0 to 75, so any event type with
		// no dialogue for some clue throws or moves the clue silently.
		for (int level = 0; level < 11; level++) {
			game.loadLevel(level);
			int[][] rows = LevelData.levels;
			for (int r = 0; r < rows.length; r++) {
				// Column 4 of a level row holds that entry's event type.
				event.type = rows[r][4];
				for (int clue = 0; clue <= 75; clue++) {
					// A dispatch can load another level, so the level under test is loaded again
					// before the next clue.
					if (GameResources.currentLevel != level) {
						game.loadLevel(level);
					}
					String where = "level " + level + " type " + event.type + " clue " + clue;
					GameResources.clueCount = clue;
					GameResources.entryTriggered = true;
					runner.reset();
					// Set again after reset, so each clue's run starts with the entry triggered
					// whatever reset did to the flag.
					GameResources.entryTriggered = true;
					int shown = 0;
					// At most six dispatches per clue, ending early once the entry is handled or
					// the bench opens, since the bench waits for keys that never come here.
					for (int i = 0; i < 6 && GameResources.entryTriggered && !GameResources.experimentShowing; i++) {
						try {
							runner.dispatch(event);
						} catch (RuntimeException e) {
							throw new AssertionError(where, e);
						}
						if (GameResources.messageShowing) {
							shown++;
							box.clearLines();
						}
					}
					// A clue that changed with no line shown and no bench opened means the story
					// advanced without telling the player.
					if (GameResources.clueCount != clue && !GameResources.experimentShowing && shown == 0) {
						fail(where + ": the clue moved on without a line");
					}
					// These flags are static, so they are cleared here or the next clue's run
					// would start with a view already open.
					GameResources.experimentShowing = false;
					GameResources.travelMapShowing = false;
					GameResources.overlayShowing = false;
					box.clearLines();
				}
			}
		}
	}

	@Test
	public void advanceShowsALineACallThenAppliesClueAndTargetAndResetStartsOver() {
		pause();
		MessageBox box = new MessageBox(game);
		StoryRunner runner = new StoryRunner(box, game);
		GameEvent watson = new GameEvent();
		watson.type = 1;
		GameResources.clueCount = 0;
		runner.dispatch(watson);
		assertTrue(((String) box.lines.elementAt(0)).startsWith("华生: "));
		box.clearLines();
		// After reset the same event starts Watson's dialogue again from its first line.
		runner.reset();
		runner.dispatch(watson);
		assertTrue(((String) box.lines.elementAt(0)).startsWith("华生: "));
		box.clearLines();
		// Another event while Watson talks goes on with Watson's dialogue.
		GameEvent other = new GameEvent();
		other.type = 3;
		runner.dispatch(other);
		assertTrue(((String) box.lines.elementAt(0)).startsWith("福尔摩斯: "));
		box.clearLines();
		// With the entry triggered, the next dispatch applies the dialogue's result: no line, clue
		// 1, two places open, and the trigger cleared.
		GameResources.entryTriggered = true;
		runner.dispatch(watson);
		assertTrue(box.lines.isEmpty());
		assertEquals(1, GameResources.clueCount);
		assertEquals(2, GameResources.placesOpen);
		assertFalse(GameResources.entryTriggered);

		// The clock face in Diogenes: one line, then clue 10 and stage 4.
		DialogueScript.loadScene(1);
		GameEvent clock = new GameEvent();
		clock.type = 21;
		GameResources.clueCount = 9;
		runner.dispatch(clock);
		box.clearLines();
		runner.dispatch(clock);
		assertEquals(10, GameResources.clueCount);
		assertEquals(4, GameResources.storyStage);
		assertTrue(GameResources.stageChanged);
		// The scene is static, so scene 0 is loaded again for the tests that follow.
		DialogueScript.loadScene(0);
	}

	@Test
	public void theExperimentJudgesTheStepsInOrderOnceAllAreTakenAndScrollsFiveRows() {
		pause();
		ExperimentPanel panel = new ExperimentPanel(game);
		int[] items = { 0, 1, 2, 4, 5, 6, 7, 8, 11, 12, 13, 14 };
		// The bench gets twelve items, the required steps 11 then 6, a conclusion line, and clue
		// 35 and stage 12 to set on success.
		panel.start(items, new int[] { 11, 6 }, "结论", 35, 12);
		for (int i = 0; i < 12; i++) {
			panel.onKey(64);
		}
		// Key 64 moves the arrow down and stops at the last row, 11; with five rows on screen the
		// scroll becomes 11 − 5 + 1 = 7.
		assertEquals(11, panel.selected);
		assertEquals(7, panel.scroll);
		for (int i = 0; i < 12; i++) {
			// Key 2 moves the arrow up, back to row 0 and scroll 0.
			panel.onKey(2);
		}
		assertEquals(0, panel.selected);
		assertEquals(0, panel.scroll);

		// Item 6 is row 5, item 11 row 8: the right items in the wrong order fail.
		panel.selected = 5;
		panel.onKey(256);
		// After one step of two the bench is still open, since it judges only once as many steps
		// are taken as are required.
		assertTrue(GameResources.experimentShowing);
		panel.selected = 8;
		panel.onKey(256);
		assertFalse(GameResources.experimentShowing);
		assertEquals("实验失败", game.messages.lines.elementAt(0));
		assertEquals(0, GameResources.clueCount);
		game.messages.clearLines();

		panel.start(items, new int[] { 11, 6 }, "结论", 35, 12);
		panel.selected = 8;
		panel.onKey(256);
		panel.selected = 5;
		panel.onKey(256);
		assertEquals("实验成功", game.messages.lines.elementAt(0));
		assertEquals("结论", game.messages.lines.elementAt(1));
		assertEquals(35, GameResources.clueCount);
		assertEquals(12, GameResources.storyStage);
		game.messages.clearLines();
	}
}

/*
 * Drives the main and pause menus by keys on the running game, and checks MessageBox wrapping,
 * scrolling and paging directly on a fresh box. Each test starts on the main menu with row 0
 * selected and inGame cleared, since newGame and the menus read it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuTest extends HeadlessGame {
	@Before
	public void onTheMainMenu() {
		toMainMenu();
		GameResources.inGame = false;
		MenuScreen.cursor = 0;
	}

	@Test
	public void upAndDownMoveTheArrowAndWrap() {
		// UP from row 0 wraps to row 4, so the main menu has five rows; DOWN from row 4 wraps back
		// to 0.
		press(Canvas.UP);
		assertEquals(4, MenuScreen.cursor);
		press(Canvas.DOWN);
		assertEquals(0, MenuScreen.cursor);
		press(Canvas.DOWN);
		assertEquals(1, MenuScreen.cursor);
	}

	@Test
	public void aboutAndHelpShowTheirTextScrollAndReturn() {
		MessageBox box = game.messages;
		MenuScreen.cursor = 2;
		press(Canvas.FIRE);
		assertEquals(4, MenuScreen.state);
		// Row 2 opens state 4 with a text longer than the box can show, so it can scroll.
		assertEquals("示例发行商代理发行", box.lines.elementAt(0));
		assertTrue(box.lines.size() > box.visibleLines);
		press(Canvas.DOWN);
		// One DOWN scrolls to 9 and a second leaves it there, so scrolling stops at the end; one
		// UP returns to the top.
		assertEquals(9, box.scrollTop);
		press(Canvas.DOWN);
		assertEquals(9, box.scrollTop);
		press(Canvas.UP);
		assertEquals(0, box.scrollTop);
		press(Canvas.FIRE);
		assertEquals(0, MenuScreen.state);
		assertEquals(0, box.lines.size());

		MenuScreen.cursor = 3;
		press(Canvas.FIRE);
		assertEquals(5, MenuScreen.state);
		assertTrue(box.lines.contains("操作方法:"));
		press(Canvas.FIRE);
		assertEquals(0, MenuScreen.state);
	}

	@Test
	public void losingTheScreenInPlayPausesUntilConfirm() {
		newGame();
		// Losing the screen in play opens the menu in state 6, and FIRE resumes play.
		canvas.hideNotify();
		assertTrue(MenuScreen.running);
		assertEquals(6, MenuScreen.state);
		press(Canvas.FIRE);
		assertFalse(MenuScreen.running);

		// The pause menu has seven rows: up from the first wraps to 退出.
		pause();
		press(Canvas.UP);
		assertEquals(6, MenuScreen.cursor);
	}

	@Test
	public void textWrapsAtWidthAndMarksAndScrollsAndAdvancesABoxOfLinesAtATime() {
		MessageBox box = new MessageBox(game);
		// The /n marker breaks a line and is dropped, so joining the lines gives the text without
		// it.
		String text = "一二三四五六七八九十一二三四五六七八九十/n短/n一二三四五六七八九十一二三四五六七八九十";
		box.show(text, 60, 3, true);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < box.lines.size(); i++) {
			String line = (String) box.lines.elementAt(i);
			assertTrue(line, Game.font.stringWidth(line) <= 60);
			joined.append(line);
		}
		assertEquals(text.replace("/n", ""), joined.toString());
		assertTrue(box.lines.contains("短"));
		int count = box.lines.size();

		// In a box of three lines one scroll step moves three lines, and scrolling back past the
		// top stops at 0.
		box.scrollList(1);
		assertEquals(3, box.scrollTop);
		box.scrollList(-1);
		box.scrollList(-1);
		assertEquals(0, box.scrollTop);

		// Confirm drops three lines while more than three are left, then ends the text.
		box.show("下一段", 60, 3, true);
		box.handleKey(256);
		assertEquals(count - 3, box.lines.size());
		for (int i = 0; i < 10 && !box.lines.contains("下一段"); i++) {
			box.handleKey(256);
		}
		box.handleKey(256);
		assertEquals(0, box.lines.size());
		assertFalse(GameResources.messageShowing);

		// A box of two lines drops two; a text shown alone then replaces what is left.
		box.show(text, 60, 2, true);
		box.handleKey(256);
		assertEquals(count - 2, box.lines.size());
		box.show("下一段", 60, 3, false);
		assertEquals(1, box.lines.size());
	}
}

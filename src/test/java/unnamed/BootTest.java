/*
 * Checks the boot: the prompt holds with no player until FIRE starts loading, which ends on the
 * main menu with the play objects made and the move icon freed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BootTest extends HeadlessGame {
	@Test
	public void thePromptWaitsThenConfirmLoadsTheGameAndOpensTheMainMenu() {
		assertNotNull(game.menuScreen.moveIcon);
		// The wait shows the prompt does not advance without a key.
		sleep(300);
		assertEquals(-2, MenuScreen.state);
		assertEquals(25, MenuScreen.loadProgress);
		assertNull(game.player);

		press(Canvas.FIRE);
		waitFor("the main menu", () -> MenuScreen.state == 0);
		assertEquals(0, MenuScreen.loadProgress);
		assertNull(game.menuScreen.moveIcon);
		assertNotNull(game.player);
		assertNotNull(game.travelMap);
		assertNotNull(game.actions);
		assertFalse(GameResources.inGame);
		assertEquals(0, MenuScreen.cursor);
	}
}

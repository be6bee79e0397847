/*
 * Moving UP on the main menu and confirming must stop the game loop thread and clear loopRunning.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ExitTest extends HeadlessGame {
	@Test
	public void exitFromTheMainMenuEndsTheProgram() {
		toMainMenu();
		press(Canvas.UP);
		press(Canvas.FIRE);
		waitFor("the loop to end", () -> !canvas.thread.isAlive());
		assertFalse(GameResources.loopRunning);
	}
}

/*
 * Chooses exit from the main menu and checks the credits screen. It then waits until the MIDlet
 * drops its canvas, the game thread ends within five seconds, and MicroEmulator no longer runs
 * TheMidlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Job 12: exit shows the credits, then the MIDlet ends.
public class ExitTest {
	@Test
	public void exitShowsCreditsAndEndsTheMidlet() throws Exception {
		MainGameCanvas game = Phone.start();
		Phone.choose(LanguageStrings.exitGame);
		Phone.await("the credits", 10, () -> game.screenState == 10 && game.lineCount > 0);
		assertEquals("[translator@mail.example]", game.lines[game.lineCount - 1]);
		Phone.await("the MIDlet's end", 30, () -> Phone.midlet.game == null);
		game.thread.join(5000);
		assertFalse(game.thread.isAlive());
		Phone.await("the launcher", 10, () -> !(MIDletBridge.getCurrentMIDlet() instanceof TheMidlet));
	}
}

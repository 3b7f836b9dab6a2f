import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

// Test helper: starts TheMidlet once in this JVM in MicroEmulator's headless host
// and plays it with the default device's keys, as a player would.
class Phone {
	/**
	 * These are the default device's key codes. POUND is the '#' key, code 35.
	 */
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, POUND = 35;

	static TheMidlet midlet;
	static MainGameCanvas game;

	static MainGameCanvas start() throws Exception {
		// The system class loader option loads TheMidlet through the tests' class loader, so the
		// cast below and the field reads see the same class.
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "TheMidlet"});
		await("the MIDlet", 10, () -> MIDletBridge.getCurrentMIDlet() instanceof TheMidlet);
		midlet = (TheMidlet) MIDletBridge.getCurrentMIDlet();
		game = midlet.game;
		await("the main menu", 30, () -> menuHas(LanguageStrings.newGame));
		return game;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/**
	 * The pause after the release keeps the next press from merging with this one.
	 */
	static void hold(int key, long ms) {
		display().keyPressed(key);
		sleep(ms);
		display().keyReleased(key);
		sleep(ms);
	}

	static void press(int key) {
		hold(key, 150);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static void await(String what, int seconds, BooleanSupplier condition) {
		// The 1000L keeps the deadline in long arithmetic. The condition is polled every 20 ms
		// until it holds or the time runs out.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("waited in vain for " + what);
			sleep(20);
		}
	}

	// the menu on screen holds an item with this label
	static boolean menuHas(String label) {
		// Any screen state but 4 counts as no menu.
		if (game.screenState != 4) return false;
		for (int i = 0; i < game.itemCount; i++) {
			if (label.equals(game.itemLabels[i])) return true;
		}
		return false;
	}

	// waits for the menu item and moves the cursor onto it
	static void select(String label) {
		// The label must be on the menu. Down is then pressed until the cursor reaches it.
		await(label, 60, () -> menuHas(label));
		while (!label.equals(game.itemLabels[game.cursor])) press(DOWN);
	}

	static void choose(String label) {
		select(label);
		press(FIRE);
	}

	// main menu, "Новая игра": players and event set with right, names left as they are
	static void newGame(int players, int event) {
		choose(LanguageStrings.newGame);
		// Right is pressed until the saved count and event match, so the values asked for must be
		// reachable by stepping right.
		select(LanguageStrings.playersLabel);
		while (game.save.playerCount != players) press(RIGHT);
		select(LanguageStrings.eventLabel);
		while (game.save.chosenEvent != event) press(RIGHT);
		choose(LanguageStrings.continueGame);
		// The first continue leads to the players' name menu, the second to the stage intro.
		await("the players", 10, () -> menuHas("1."));
		choose(LanguageStrings.continueGame);
	}

	// the stage intro's "Играть"
	static void play() {
		choose(LanguageStrings.play);
	}

	// pig throw: fire starts the power meter, fire stops it, fire stops the angle meter
	static void throwPig() {
		await("the power meter", 20, () -> game.phase == 1);
		// These pauses let each meter run before fire stops it.
		sleep(200);
		press(FIRE);
		sleep(300);
		press(FIRE);
		sleep(300);
		press(FIRE);
	}

	// ice breaking: 'blocks' blocks, fire to start, taps of fire to run, down to lower the head
	static void breakIce(int blocks) {
		await("the block count", 20, () -> game.showCount);
		while (game.stackHeight > blocks) press(LEFT);
		while (game.stackHeight < blocks) press(RIGHT);
		press(FIRE);
		press(FIRE);
		await("the run", 10, () -> game.runFrame < 20);
		while (game.playerX < 1120) hold(FIRE, 15);
		// Once fire has carried the player to x 1120, down lowers the head.
		press(DOWN);
	}

	// seal clubbing: swings at seals until 'enough' points, then lets the seals take the fish
	static void clubSeals(int enough) {
		int[] swings = {UP, LEFT, RIGHT, DOWN};
		await("the seals", 20, () -> game.screenState == 7);
		// Gives up after two minutes even if the event has not ended.
		long end = System.currentTimeMillis() + 120000;
		while (game.screenState == 7 && System.currentTimeMillis() < end) {
			String shown = game.scoreText;
			// The parse takes the number after six characters, so the score label must be six
			// characters long. Once there are enough points, no more swings follow, so the seals
			// take the fish and the event ends.
			if (shown.length() > 0 && Integer.parseInt(shown.substring(6)) >= enough) {
				sleep(50);
				continue;
			}
			for (int k = 0; k < 4; k++) {
				// Slot k is answered with swings[k], only in frames 7 and 8, and at most one swing
				// per pass.
				if (game.ballFrames[k] == 7 || game.ballFrames[k] == 8) {
					press(swings[k]);
					break;
				}
			}
			sleep(10);
		}
	}

	// the results after an event: 'titles' in order, each left with fire
	static void results(String... titles) {
		for (String title : titles) {
			await(title, 30, () -> title.equals(game.headerTitle));
			sleep(300); // the table waits for a fresh press
			press(FIRE);
		}
	}

	// the result after an attempt: its praise or "new record" is the menu's only item
	static void takeResult() {
		await("the result", 60, () -> game.screenState == 4 && game.itemCount == 1);
		press(FIRE);
	}
}

/*
 * Walks the main menu, new-game setup, high-score tables and options, all against one start of
 * TheMidlet. The tests run in name order and build on each other. b_ leaves a two-player game in
 * progress, and d_ leaves help and vibration off and sound on. e_ then reads the record store back
 * into a fresh HighScores and expects exactly those values.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Jobs 1, 2, 8, 9 and 13, played in this order from one start of TheMidlet.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	static MainGameCanvas game;

	@BeforeClass
	public static void start() throws Exception {
		game = Phone.start();
	}

	@Test
	public void a_startReachesTheMainMenu() throws Exception {
		// Right after start the cursor rests on the new-game item, and no Resume item is shown
		// because nothing has been saved yet.
		assertEquals(LanguageStrings.newGame, game.itemLabels[game.cursor]);
		assertEquals("horizontal menu", 1, game.menuMode);
		assertFalse("nothing to resume yet", Phone.menuHas(LanguageStrings.resumeGame));
		assertEquals("the one language is taken", 0, game.save.language);
		// The game's settings live in a record store named vikingrecord, which must be the first
		// store listed.
		assertEquals("vikingrecord", RecordStore.listRecordStores()[0]);
	}

	@Test
	public void b_newGameSetsPlayersEventAndNames() {
		Phone.choose(LanguageStrings.newGame);
		Phone.select(LanguageStrings.playersLabel);
		// One right press turns the player count to 2.
		Phone.press(Phone.RIGHT);
		Phone.select(LanguageStrings.eventLabel);
		// Two right presses move the event to eventNames[2], which the await below confirms.
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT);
		Phone.await("the event", 5, () -> LanguageStrings.eventNames[2].equals(game.itemSubLabels[1]));
		assertEquals("2", game.itemSubLabels[0]);
		Phone.choose(LanguageStrings.continueGame);

		Phone.choose("1.");
		// Choosing the first player's row opens a TextBox prefilled with the default name.
		Phone.await("the TextBox", 10, () -> Phone.display().getCurrent() == game.textBox && game.textBox != null);
		assertEquals(LanguageStrings.player + " 1", game.textBox.getString());
		game.textBox.setString("Erik");
		// Stands in for the OK soft key, which hands the edited name back to the canvas.
		Phone.display().commandAction(game.okCommand, game.textBox);
		Phone.await("the name", 10, () -> Phone.menuHas("1.") && "Erik".equals(game.itemSubLabels[0]));
		Phone.choose(LanguageStrings.continueGame);

		// the seal clubbing's intro: leave it
		Phone.choose(LanguageStrings.goToMenu);
		// Leaving from the intro keeps the game saved as in progress, so Resume now appears.
		Phone.await("the main menu", 10, () -> Phone.menuHas(LanguageStrings.resumeGame));
		assertEquals("Erik", game.save.playerNames[0]);
		assertEquals(LanguageStrings.player + " 2", game.save.playerNames[1]);
		assertEquals(2, game.save.chosenEvent);
		assertEquals("seal clubbing is event 1", 1, game.save.currentEvent);
		assertEquals(1, game.save.gameInProgress);
	}

	@Test
	public void c_highScoresShowFourTables() {
		String[] shown = new String[4];
		Phone.choose(LanguageStrings.highScoreTitle);
		// Fire steps through the tables in the order 1, 2, 3, 0, and each top entry is a default
		// Thor score.
		for (int k = 0; k < 4; k++) {
			Phone.await("table " + k, 10, () -> Phone.menuHas(LanguageStrings.continueGame));
			shown[k] = game.headerText + " " + game.itemLabels[0] + " " + game.itemSubLabels[0];
			Phone.press(Phone.FIRE);
		}
		assertArrayEquals(new String[] {LanguageStrings.eventNames[1] + " Thor 2400", LanguageStrings.eventNames[2] + " Thor 1600",
				LanguageStrings.eventNames[3] + " Thor 2200", LanguageStrings.eventNames[0] + " Thor 6200"}, shown);
		Phone.await("the main menu", 10, () -> Phone.menuHas(LanguageStrings.newGame));

		// '#' leaves at once
		Phone.choose(LanguageStrings.highScoreTitle);
		Phone.await("the first table", 10, () -> Phone.menuHas(LanguageStrings.continueGame));
		// Pound leaves from the first table without stepping through the rest.
		Phone.press(Phone.POUND);
		Phone.await("the main menu", 10, () -> Phone.menuHas(LanguageStrings.newGame));
	}

	@Test
	public void d_optionsToggleAndResetRecords() {
		Phone.choose(LanguageStrings.options);
		Phone.choose(LanguageStrings.helpOn);
		Phone.choose(LanguageStrings.soundOn);
		Phone.choose(LanguageStrings.vibrationOn);
		Phone.await("the toggled options", 10, () -> Phone.menuHas(LanguageStrings.vibrationOff));
		assertTrue(Phone.menuHas(LanguageStrings.helpOff) && Phone.menuHas(LanguageStrings.soundOff));
		assertEquals(1, game.save.helpOff);
		assertEquals(1, game.save.soundOff);
		assertEquals(1, game.save.vibrationOff);

		// Puts Erik at the top of table 1, so it shows whether the reset below took effect.
		game.updateRecord(1, "Erik", 9999);
		Phone.choose(LanguageStrings.resetRecords);
		// Answering no must leave the tables untouched.
		Phone.choose(LanguageStrings.no);
		Phone.await("the options", 10, () -> Phone.menuHas(LanguageStrings.back));
		assertEquals("Erik", game.save.tableNames[1][0]);
		Phone.choose(LanguageStrings.resetRecords);
		Phone.choose(LanguageStrings.yes);
		Phone.await("the options", 10, () -> Phone.menuHas(LanguageStrings.back));
		assertEquals("Thor", game.save.tableNames[1][0]);
		assertEquals(2400, game.save.scores[1][0]);
		// After the reset, table 1 holds its defaults again: eight entries from 2400 down to 300
		// in steps of 300.
		assertEquals(300, game.save.scores[1][7]);

		// Sound is toggled back on, so soundOff reads 0 while help and vibration stay off for e_.
		Phone.choose(LanguageStrings.soundOff);
		Phone.await("sound on", 10, () -> Phone.menuHas(LanguageStrings.soundOn));
		assertEquals(0, game.save.soundOff);
		Phone.choose(LanguageStrings.back);
		Phone.await("the main menu", 10, () -> Phone.menuHas(LanguageStrings.newGame));
	}

	@Test
	public void e_aNewHighScoresReadsBackWhatWasSaved() {
		// A second HighScores built with the same capacity reads the stored record back.
		HighScores read = new HighScores(game.save.capacity);
		assertArrayEquals(game.save.playerNames, read.playerNames);
		assertEquals("Erik", read.playerNames[0]);
		int[] set = {game.save.playerCount, game.save.chosenEvent, game.save.currentEvent, game.save.gameInProgress, game.save.helpOff, game.save.soundOff, game.save.vibrationOff, game.save.language};
		int[] got = {read.playerCount, read.chosenEvent, read.currentEvent, read.gameInProgress, read.helpOff, read.soundOff, read.vibrationOff, read.language};
		// The order is: two players, chosen event 2, current event 1, a game in progress, help
		// off, sound on, vibration off, language 0.
		assertArrayEquals(new int[] {2, 2, 1, 1, 1, 0, 1, 0}, got);
		assertArrayEquals(set, got);
		for (int i = 0; i < 4; i++) {
			assertArrayEquals(game.save.scores[i], read.scores[i]);
			assertArrayEquals(game.save.tableNames[i], read.tableNames[i]);
		}
	}
}

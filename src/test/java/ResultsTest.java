/*
 * Plays a resumed game and a full game of every event, with help forced off on the shared save
 * before any test runs. Each event ends on its result tables, and the whole game ends on the final
 * one. The checks are on the saved event score, the running total and the high-score tables.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Jobs 7 and 6: a game resumed at its second attempt, and a whole game of all events to its final result.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResultsTest {
	static MainGameCanvas game;

	@BeforeClass
	public static void start() throws Exception {
		game = Phone.start();
		// Set directly on the save instead of through the options menu.
		game.save.helpOff = 1; // help off
	}

	@Test
	public void a_resumeGoesOnAtTheSavedAttempt() {
		Phone.newGame(1, 3);
		Phone.play();
		Phone.breakIce(3);
		Phone.takeResult();
		// the second attempt's intro: leave the game
		Phone.choose(LanguageStrings.goToMenu);
		// Resume must bring back the attempt that was saved, here the second one, whose index is
		// 1.
		Phone.choose(LanguageStrings.resumeGame);
		Phone.await("the second attempt's intro", 20, () -> Phone.menuHas(LanguageStrings.play));
		assertEquals(1, game.save.currentAttempt);
		Phone.play();
		Phone.breakIce(3);
		Phone.takeResult();
		// Each clear of all three blocks scores 3*6*6 + 200 = 308, so two attempts add up to 616.
		assertEquals("two attempts of 308", 616, game.save.eventScores[0]);
		assertEquals(2, game.save.currentAttempt);
		Phone.choose(LanguageStrings.goToMenu);
		Phone.await("the main menu", 10, () -> Phone.menuHas(LanguageStrings.resumeGame));
	}

	@Test
	public void b_aWholeGameEndsInTheFinalResultAndTheTables() {
		Phone.newGame(1, 0);
		for (int attempt = 0; attempt < 3; attempt++) {
			Phone.play();
			Phone.throwPig();
			Phone.takeResult();
		}
		Phone.results(LanguageStrings.eventResultTitle, LanguageStrings.totalResultTitle);
		// The total after the pig throw alone, kept so the later total can be shown to include the
		// other events.
		int thrown = game.save.totals[0];
		Phone.play();
		Phone.clubSeals(50);
		Phone.takeResult();
		Phone.results(LanguageStrings.eventResultTitle, LanguageStrings.totalResultTitle);
		for (int attempt = 0; attempt < 3; attempt++) {
			Phone.play();
			Phone.breakIce(3);
			Phone.takeResult();
		}
		Phone.results(LanguageStrings.eventResultTitle, LanguageStrings.finalResultTitle);
		Phone.await("the main menu", 20, () -> Phone.menuHas(LanguageStrings.newGame));
		assertFalse("the game is over", Phone.menuHas(LanguageStrings.resumeGame));

		String name = LanguageStrings.player + " 1";
		assertTrue(thrown > 0);
		assertEquals(924, game.save.eventScores[0]);
		assertTrue(game.save.totals[0] > thrown + 924);
		// 924 beats the ice table's lowest entry, 275, and takes its place by score
		assertArrayEquals(new int[] {2200, 1925, 1650, 1375, 1100, 924, 825, 550}, game.save.scores[3]);
		assertEquals(name, game.save.tableNames[3][5]);
		int k = java.util.Arrays.asList(game.save.tableNames[0]).indexOf(name);
		assertEquals("the total table takes the total", game.save.totals[0], game.save.scores[0][k]);
	}
}

/*
 * Plays single events from the main menu with one player, using one canvas started before the
 * class. The tests run in name order and depend on it. a_ turns help off through the options, so
 * every later test reaches each intro without the description pages. Each test ends back on the
 * main menu so that the next one can open a new game from there.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Jobs 3, 4, 5, 10, 11 and 14: each event played from the main menu by one player.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventsTest {
	static MainGameCanvas game;

	@BeforeClass
	public static void start() throws Exception {
		game = Phone.start();
	}

	static void backToMenu() {
		Phone.choose(LanguageStrings.goToMenu);
		Phone.await("the main menu", 10, () -> Phone.menuHas(LanguageStrings.newGame));
	}

	@Test
	public void a_helpShowsTheDescriptionFirstAndFireSkipsIt() {
		Phone.newGame(1, 1);
		// With help on, the description state comes first. Its first shown line must be a prefix
		// of event 0's description text.
		Phone.await("the description", 20, () -> game.screenState == 10);
		assertTrue(LanguageStrings.eventDescriptions[0].startsWith(game.lines[0]));
		assertTrue("more than one page", game.lineCount > game.linesPerPage);
		// The description passes to its text by itself within five seconds, and fire then jumps to
		// the intro.
		Phone.await("its text", 5, () -> game.screenState == 8);
		Phone.press(Phone.FIRE);
		Phone.await("the intro", 8, () -> Phone.menuHas(LanguageStrings.play));
		backToMenu();

		// help off: straight to the intro
		Phone.choose(LanguageStrings.options);
		Phone.choose(LanguageStrings.helpOn);
		Phone.choose(LanguageStrings.back);
		// Cleared by hand so that any nonzero count after the new game can only come from a fresh
		// description.
		game.lineCount = 0;
		Phone.newGame(1, 1);
		Phone.await("the intro", 20, () -> Phone.menuHas(LanguageStrings.play));
		assertEquals("no description", 0, game.lineCount);
		backToMenu();
	}

	@Test
	public void b_pigThrowScoresTheDistance() {
		Phone.newGame(1, 1);
		Phone.play();
		Phone.throwPig();
		Phone.await("the landing", 30, () -> game.screenState != 5);
		int landedAt = game.throwX;
		Phone.takeResult();
		// Integer division truncates at each step, which is why a delta of one is allowed. A
		// landing at 500 gives 500*30 = 15000, then /50 = 300, then /3 = 100, so the score must
		// lie between 99 and 101.
		assertEquals(landedAt * 30 / 50 / 3, game.save.eventScores[0], 1);
		assertTrue(game.save.eventScores[0] > 0);
		assertEquals("second attempt next", 1, game.save.currentAttempt);
		backToMenu();
	}

	@Test
	public void c_sealClubbingScoresTheHits() {
		Phone.newGame(1, 2);
		Phone.play();
		Phone.clubSeals(50);
		// Captured before the result is taken, so it holds the score as it stood when play ended.
		String shown = game.scoreText;
		Phone.takeResult();
		assertEquals(shown, LanguageStrings.scoreLabel + game.save.eventScores[0]);
		assertTrue(game.save.eventScores[0] > 0);
		assertEquals("the fish are gone", 0, game.ballsLeft);
		Phone.results(LanguageStrings.finalResultTitle);
		Phone.await("the main menu", 20, () -> Phone.menuHas(LanguageStrings.newGame));
	}

	@Test
	public void d_iceBreakingClearsAllBlocksForTheBonus() {
		Phone.newGame(1, 3);
		Phone.play();
		Phone.breakIce(3);
		Phone.takeResult();
		assertEquals("3 blocks of 6 hits, 6 each, and the bonus", 3 * 6 * 6 + 200, game.save.eventScores[0]);
		assertEquals(3, game.save.blockCount);
		backToMenu();
	}

	@Test
	public void e_pauseAsksToResumeOrQuit() {
		Phone.newGame(1, 1);
		Phone.play();
		Phone.await("the power meter", 20, () -> game.phase == 1);
		Phone.press(Phone.POUND);
		// Pound opens a menu headed by the pause text, and resuming must return to the power meter
		// of the same attempt.
		Phone.await("the pause", 10, () -> LanguageStrings.pause.equals(game.headerText) && game.screenState == 4);
		Phone.choose(LanguageStrings.resumeButton);
		Phone.await("the game again", 10, () -> game.phase == 1 && game.screenState == 5);
		Phone.press(Phone.POUND);
		Phone.choose(LanguageStrings.goToMenu);
		// The unfinished game makes Resume appear on the main menu.
		Phone.await("the main menu", 10, () -> Phone.menuHas(LanguageStrings.resumeGame));
	}

	@Test
	public void f_soundAsksEachScreensClipsAndIgnoresEmptySlots() {
		SoundPlayer sound = (SoundPlayer) game.sound;
		for (int screen = 1; screen <= 3; screen++) {
			Phone.newGame(1, screen);
			Phone.await("the intro", 20, () -> Phone.menuHas(LanguageStrings.play));
			assertEquals(screen, game.screen);
			// Each event screen asks for three clips. Calling play on a slot left null must leave
			// current at -1 and start nothing.
			assertEquals("three clips asked", 3, sound.count);
			for (int clip = 0; clip < 3; clip++) {
				if (sound.players[clip] == null) {
					sound.play(clip);
					assertEquals("empty slot ignored", -1, sound.current);
					assertFalse(sound.isPlaying(clip));
				}
			}
			backToMenu();
		}
		assertEquals("the title's fanfare", 1, sound.count);
		assertNotNull("made by the host", sound.players[0]);
	}
}

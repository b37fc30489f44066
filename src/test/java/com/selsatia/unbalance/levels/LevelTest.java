/*
 * JUnit tests that drive level screens, the menu and the level importer through a libGDX backend
 * started by GdxTestSupport. `open` builds a LevelScreen from LevelManager's config and makes it
 * the game's screen, and `play` advances it frame by frame. Assertions read three things: the
 * "unbalance" preferences, calls on the mocked platform, and whether the shared Timer holds a
 * task. The static Constants flags are set before screens or configs are built, because the key
 * and config chosen depend on them.
 */
package com.selsatia.unbalance.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.GdxTestSupport;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.UnbalanceInterface;
import com.selsatia.unbalance.importer.ImportLevel;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.renderer.line.Line;
import com.selsatia.unbalance.screens.MenuScreen;
import com.selsatia.unbalance.ui.CategoryDetail;

import org.junit.Before;
import org.junit.Test;

public class LevelTest {
    /**
     * Mocked so tests can verify which pass keys reach saveLevelPassed.
     */
    private final UnbalanceInterface platform = mock(UnbalanceInterface.class);
    private final Unbalance game = new Unbalance(platform);
    private Preferences prefs;

    @Before
    public void setUp() {
        // Must run before Gdx.app is read on the next line.
        GdxTestSupport.start();
        prefs = Gdx.app.getPreferences("unbalance");
    }

    private LevelScreen open(String categoryCode, int levelNumber) {
        LevelScreen screen = new LevelScreen(LevelManager.getLevelConfig(categoryCode, levelNumber), game, levelNumber, false, new CategoryDetail(categoryCode));
        game.setScreen(screen);
        return screen;
    }

    private void play(LevelScreen screen) {
        // 600 frames at 1/60 s each give ten seconds of simulated play.
        for (int frame = 0; frame < 600; frame++) {
            screen.render(1 / 60f);
        }
    }

    @Test
    public void tutorialTapsPassTheirLevels() {
        Constants.hardness = false;
        LevelScreen screen = open("inception", 1);
        screen.tap(2.7f, 3.2f);
        play(screen);
        // With hardness off, the pass key is the category code followed by the level number.
        assertTrue(prefs.getBoolean("inception1", false));
        assertEquals(1, screen.passedLevelCount());

        screen = open("gates", 1);
        screen.tap(1.81f, 4.05f);
        play(screen);
        assertTrue(prefs.getBoolean("gates1", false));
        assertEquals(2, screen.passedLevelCount());
    }

    @Test
    public void aBallOffScreenBlocksTapsUntilASwipeRestarts() {
        LevelScreen screen = open("gates", 1);
        // A swipe before any ball is dropped keeps the same screen.
        screen.swipe();
        assertTrue(game.getScreen() == screen);
        screen.tap(3.5f, 4f);
        play(screen);
        assertTrue(screen.ballDropOffScreen);
        screen.tap(1.5f, 4f);
        // The earlier off-screen ball blocks this tap, so the count stays at one.
        assertEquals(1, screen.gameLogicManager.balls.size);
        screen.swipe();
        // Once a ball is off screen, a swipe replaces the screen with a fresh one whose flag
        // starts false.
        assertNotSame(screen, game.getScreen());
        assertFalse(((LevelScreen) game.getScreen()).ballDropOffScreen);
    }

    @Test
    public void aCategoryOpensItsFirstLevelNotPassed() {
        Constants.hardness = false;
        // gates_harder_3 is a harder key, so with hardness off only gates1 and gates2 count and
        // level 3 opens; with hardness on no harder gates key is set below 3, so level 1 opens.
        prefs.putBoolean("gates1", true).putBoolean("gates2", true).putBoolean("gates_harder_3", true).flush();
        assertEquals(3, openFromMenu("Gates").levelNumber);
        Constants.hardness = true;
        assertEquals(1, openFromMenu("Gates").levelNumber);
        openFromMenu("Lines One");
        assertTrue(game.getScreen() instanceof LineLevelScreen);
    }

    private LevelScreen openFromMenu(String button) {
        game.setScreen(new MenuScreen(game, false));
        for (Label label : GdxTestSupport.find(GdxTestSupport.stage().getRoot(), Label.class)) {
            // Clicks every label whose text matches, not just the first.
            if (label.getText().toString().equals(button)) {
                GdxTestSupport.click(label);
            }
        }
        // Yields null when the click left a screen that is not a LevelScreen.
        return game.getScreen() instanceof LevelScreen ? (LevelScreen) game.getScreen() : null;
    }

    @Test
    public void importLevelReadsLinesInWorldUnits() {
        World world = new World(new Vector2(), true);
        Body body = world.createBody(new BodyDef());
        Array<Line> lines = new Array<>();
        new ImportLevel("levels/linesone/1.xml", lines, body, 1);
        assertEquals(3, lines.size);
        // Source coordinates are divided by 120, so the point (40, 520) becomes about (0.333,
        // 4.333).
        assertEquals(new Vector2(40 / 120f, 520 / 120f), lines.first().p1);
        assertEquals(2, body.getFixtureList().first().getFilterData().categoryBits);
        // Importing a second file into the same array still leaves three lines.
        new ImportLevel("levels/linesone/24.xml", lines, body, 1);
        assertEquals(3, lines.size);
        world.dispose();
    }

    @Test
    public void passedKeysDependOnHardnessAndOnlyNormalOnesCount() {
        Constants.iCloudEnabled = true;
        prefs.putBoolean("gates1", true).putBoolean("linestwo24", true).flush();
        LevelScreen screen = open("illusion", 5);
        screen.levelPassed();
        assertTrue(prefs.getBoolean("illusion_harder_5", false));
        // Only the normal keys gates1 and linestwo24 are counted; illusion_harder_5 is not.
        assertEquals(2, screen.passedLevelCount());
        verify(platform, never()).saveLevelPassed("illusion_harder_5");
        verify(platform, atLeastOnce()).saveLevelPassed("linestwo24");
        Constants.iCloudEnabled = false;
        Constants.hardness = false;
        open("illusion", 5).levelPassed();
        assertTrue(prefs.getBoolean("illusion5", false));
    }

    @Test
    public void everyThirdPassShowsAnInterstitialButInceptionsFirstThree() {
        Constants.hardness = false;
        prefs.putBoolean("gates1", true).putBoolean("gates2", true).flush();
        // Passed normal keys are now gates1, gates2 and inception3, a count of three. Inception's
        // first three levels are exempt, so no interstitial task is queued.
        open("inception", 3).levelPassed();
        assertTrue(Timer.instance().isEmpty());
        prefs.putBoolean("gates4", true).putBoolean("gates5", true).flush();
        // The count reaches six (gates1, 2, 4, 5 plus inception3 and 6), a multiple of three, so a
        // task is queued.
        open("inception", 6).levelPassed();
        assertFalse(Timer.instance().isEmpty());
        // Emptied so the next check starts from an empty queue.
        Timer.instance().clear();
        open("gates", 7).levelPassed();
        assertTrue(Timer.instance().isEmpty());
        prefs.putBoolean("gates8", true).flush();
        // gates7 made seven and queued nothing; gates8 and gates9 bring the count to nine, so a
        // task is queued.
        open("gates", 9).levelPassed();
        assertFalse(Timer.instance().isEmpty());
        Timer.instance().clear();
    }

    @Test
    public void theHarderLevelAsksOneBallMoreAndNoBallIsDroppedAfterTheLast() {
        Constants.hardness = false;
        LevelConfig normal = LevelManager.getLevelConfig("gates", 9);
        Constants.hardness = true;
        LevelConfig harder = LevelManager.getLevelConfig("gates", 9);
        assertEquals(LevelManager.HARDNESS_2, harder.hardness);
        assertEquals(normal.totalBalls + 1, harder.totalBalls);
        GameLogicManager manager = new GameLogicManager(normal, mock(LevelEventListener.class));
        // Each of the normal config's totalBalls calls succeeds; the next call must return false.
        for (int ball = 0; ball < normal.totalBalls; ball++) {
            assertTrue(manager.createBall(2, 5));
        }
        assertFalse(manager.createBall(2, 5));
        manager.dispose();
    }
}

/*
 * Drives the real Unbalance game on the headless test support with a mocked platform interface.
 * The first test writes preferences, runs create, and checks that the Constants flags and the
 * starting screen follow them, then renders frames until the menu appears. The second test opens
 * the settings screen and clicks rows through the stage, checking that each click both stores its
 * preference and updates Constants.
 */
package com.selsatia.unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.MenuScreen;
import com.selsatia.unbalance.screens.SettingsScreen;
import com.selsatia.unbalance.screens.UseHeadphoneScreen;
import com.selsatia.unbalance.ui.CategoryDetail;
import com.selsatia.unbalance.ui.SettingsRow;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
    private final Unbalance game = new Unbalance(mock(UnbalanceInterface.class));
    private Preferences prefs;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from empty preferences and reset Constants.
        GdxTestSupport.start();
        prefs = Gdx.app.getPreferences("unbalance");
    }

    @Test
    public void startReadsTheSettingsAndGoesOnToTheMenu() {
        // No "music" key is written, so create must leave musicEnabled true.
        prefs.putBoolean("sound", false).putBoolean("colorBlindness", true).putBoolean("gameHardness", false).flush();
        game.create();
        assertFalse(Constants.soundEnabled);
        assertTrue(Constants.musicEnabled);
        assertTrue(Constants.colorBlindnessEnabled);
        assertSame(Constants.BLINDNESS_COLOR, Constants.BALL_COLOR);
        assertFalse(Constants.hardness);
        assertTrue(game.getScreen() instanceof UseHeadphoneScreen);
        // The mocked delta is 1/60 s, so 300 frames give the headphone screen up to 5 s of game
        // time before the assertion fails.
        for (int frame = 0; frame < 300 && game.getScreen() instanceof UseHeadphoneScreen; frame++) {
            game.render();
        }
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void settingsRowsStoreAndApplyTheirSetting() {
        game.setScreen(new SettingsScreen(game));
        // find returns rows in tree order, so the indices below follow the order in which the
        // settings screen adds its rows.
        Array<SettingsRow> rows = GdxTestSupport.find(GdxTestSupport.stage().getRoot(), SettingsRow.class);
        // start set sound to true, so one click must turn it off.
        GdxTestSupport.click(rows.get(0));
        assertFalse(prefs.getBoolean("sound", true));
        assertFalse(Constants.soundEnabled);
        // Colour blindness starts false, so a click turns it on and must also switch BALL_COLOR.
        GdxTestSupport.click(rows.get(2));
        assertTrue(prefs.getBoolean("colorBlindness", false));
        assertSame(Constants.BLINDNESS_COLOR, Constants.BALL_COLOR);
        assertTrue(Constants.colorBlindnessEnabled);
        GdxTestSupport.click(rows.get(3));
        assertFalse(prefs.getBoolean("gameHardness", true));
        assertFalse(Constants.hardness);
        // A lines level shows the colour-blind ball at once.
        MenuScreen.openLevel(game, new CategoryDetail("linesone"), 1);
        assertEquals(Constants.MAIN_COLOR, Assets.ballSprite.getColor());
    }
}

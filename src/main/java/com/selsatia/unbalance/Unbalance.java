/*
 * Game object that a platform launcher builds around its UnbalanceInterface; screens reach the
 * platform's services through getUnbalanceInterface. libGDX calls create when the app starts. It
 * loads the shared assets, copies the saved settings into the static fields of Constants, and then
 * opens the first screen.
 */
package com.selsatia.unbalance;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.UseHeadphoneScreen;

public class Unbalance extends Game {
    private final UnbalanceInterface unbalanceInterface;

    public Unbalance(UnbalanceInterface unbalanceInterface) {
        this.unbalanceInterface = unbalanceInterface;
    }

    public UnbalanceInterface getUnbalanceInterface() {
        return unbalanceInterface;
    }

    /**
     * Loads the assets, reads the saved settings (keys and defaults as SettingsScreen writes them)
     * and opens the headphone screen.
     */
    @Override
    public void create() {
        // Loads the assets before any screen is created, so the first screen can use them.
        Assets.load();
        Preferences prefs = Gdx.app.getPreferences("unbalance");
        Constants.soundEnabled = prefs.getBoolean("sound", true);
        Constants.musicEnabled = prefs.getBoolean("music", true);
        Constants.colorBlindnessEnabled = prefs.getBoolean("colorBlindness", false);
        // Must run after the flag above is read: the ball is blue when colour blindness is on and
        // red when it is off.
        Constants.BALL_COLOR = Constants.colorBlindnessEnabled ? Constants.BLINDNESS_COLOR : Constants.MAIN_COLOR;
        Constants.hardness = prefs.getBoolean("gameHardness", true);
        setScreen(new UseHeadphoneScreen(this));
    }
}

package com.selsatia.unbalance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

/**
 * Settings of the running game, read from the "unbalance" preferences at start and changed by
 * the settings screen, and the game's colours.
 */
public class Constants {
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static boolean colorBlindnessEnabled = false;
    public static boolean hardness = true;
    public static boolean iCloudEnabled = false;

    public static final Color MAIN_COLOR = Color.valueOf("#D91304");
    public static final Color BLINDNESS_COLOR = Color.valueOf("#1E63D6");
    public static final Color BALL_COLOR_MAIN = Color.valueOf("#2D2D2D");
    public static final Color BALL_COLOR_LINES = Color.valueOf("#1E9E4A");
    public static Color BALL_COLOR = MAIN_COLOR;

    public static void log(String message) {
        Gdx.app.log("Unbalance", message);
    }
}

/*
 * Holds the game's shared sprites, sounds, music, text bundle and fonts in static fields, which
 * load fills once at start; until then every field is null. Sprites get linear filtering. Fonts
 * are rasterised from TrueType files at fixed pixel sizes. playSound checks the sound setting in
 * Constants before it plays anything.
 */
package com.selsatia.unbalance.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.I18NBundle;
import com.selsatia.unbalance.Constants;

import java.util.Locale;

/**
 * The game's images, sounds, texts and fonts, loaded once at start.
 */
public class Assets {
    /**
     * Each of these is one shared instance. Drawing code sets bounds on it before drawing, so its
     * position is whatever the last caller set.
     */
    public static Sprite ballSprite, whiteBackgroundSprite, backButtonSprite, headphoneSprite, toggleOnSprite, toggleOffSprite;
    public static Sound finishLevel, uiOutSound;
    public static Music menuMusic;
    public static I18NBundle language;
    public static BitmapFont now23Bold, jaapokki50, korean50, russian50, chinese50, japanese50;

    public static void load() {
        ballSprite = sprite("images/ball.png");
        whiteBackgroundSprite = sprite("images/white.png");
        backButtonSprite = sprite("images/back.png");
        headphoneSprite = sprite("images/headphone.png");
        toggleOnSprite = sprite("images/on.png");
        toggleOffSprite = sprite("images/off.png");
        finishLevel = Gdx.audio.newSound(Gdx.files.internal("sounds/finish.wav"));
        uiOutSound = Gdx.audio.newSound(Gdx.files.internal("sounds/ui_out.wav"));
        menuMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/menu.wav"));
        menuMusic.setLooping(true);
        // Always loads the English bundle, whatever the device's locale is.
        language = I18NBundle.createBundle(Gdx.files.internal("i18n/language"), Locale.ENGLISH);
        now23Bold = font("fonts/Now-Bold.ttf", 23);
        jaapokki50 = font("fonts/Jaapokki.ttf", 50);
        // The locale fonts share the one font file, which holds Latin and Cyrillic only.
        korean50 = russian50 = chinese50 = japanese50 = jaapokki50;
    }

    public static void playSound(Sound sound) {
        // When sound is off the call does nothing, so callers need no check of their own.
        if (Constants.soundEnabled) {
            sound.play();
        }
    }

    private static Sprite sprite(String path) {
        Texture texture = new Texture(Gdx.files.internal(path));
        // Linear filtering smooths the image when it is drawn scaled, as the ball sprite is when
        // drawn at world size.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new Sprite(texture);
    }

    private static BitmapFont font(String path, int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(path));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        BitmapFont font = generator.generateFont(parameter);
        // The generator is needed only to build the font; disposing of it here frees its resources
        // while the generated font stays usable.
        generator.dispose();
        return font;
    }
}

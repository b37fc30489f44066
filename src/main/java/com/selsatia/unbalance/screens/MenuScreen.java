/*
 * Builds the main menu on a Stage and makes that Stage the input processor while the screen is
 * being constructed. A single-column table holds the title, then one button per entry in
 * LevelManager.CATEGORIES, then the settings button. The static helpers are shared with the level
 * interface. button makes the pressable labels. firstLevelNotPassed reads the passed flags from
 * preferences. openLevel loads a LevelConfig and switches to the screen type that fits the
 * category. render clears to a fixed grey and then runs the stage.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.selsatia.routeanalytics.request.Event.EventType;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.levels.LevelScreen;
import com.selsatia.unbalance.levels.LineLevelScreen;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.ui.CategoryDetail;

/**
 * The menu: the title, one button per category, which opens its first level not yet passed, and
 * the settings button.
 */
public class MenuScreen implements Screen {
    /**
     * Package-private, and used by the click handlers and by show.
     */
    Unbalance game;
    private final Stage stage;

    /**
     * @param startMusic true when coming from the headphone screen: the menu music starts then,
     *                   if music is on.
     */
    public MenuScreen(final Unbalance game, boolean startMusic) {
        this.game = game;
        stage = new Stage(new ExtendViewport(480, 800));
        // Set when the screen is constructed, not in show, so input goes to this stage as soon as
        // the object exists.
        Gdx.input.setInputProcessor(stage);
        // Music starts only when both the argument and the setting allow it; otherwise the state
        // of menuMusic is left as it is.
        if (startMusic && Constants.musicEnabled) {
            Assets.menuMusic.play();
        }
        Table table = new Table();
        table.setFillParent(true);
        table.add(new Label(Assets.language.get("title"), new Label.LabelStyle(Assets.jaapokki50, Constants.MAIN_COLOR))).padBottom(40).row();
        // The buttons follow the order of CATEGORIES, and each closure keeps its own category
        // code.
        for (final String categoryCode : LevelManager.CATEGORIES) {
            table.add(button(Assets.language.get(categoryCode), Constants.MAIN_COLOR, new Runnable() {
                @Override
                public void run() {
                    game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.BUTTON_CLICK, categoryCode + " Button");
                    // The level is chosen when the button is clicked, so levels passed since the
                    // menu was built are taken into account.
                    openLevel(game, new CategoryDetail(categoryCode), firstLevelNotPassed(categoryCode));
                }
            })).size(300, 70).pad(8).row();
        }
        table.add(button(Assets.language.get("settings"), Color.valueOf("#2D2D2D"), new Runnable() {
            @Override
            public void run() {
                game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.BUTTON_CLICK, "Settings Button");
                game.setScreen(new SettingsScreen(game));
            }
        })).size(300, 70).padTop(30);
        stage.addActor(table);
    }

    /**
     * A button: white text on a plate of the colour, drawn lighter while pressed.
     */
    public static Label button(String text, Color color, final Runnable onClick) {
        // A new style for each button, so each one keeps its own tinted background.
        Label.LabelStyle style = new Label.LabelStyle(Assets.now23Bold, Color.WHITE);
        // tint returns a new drawable in the given colour, so the shared sprite is not recoloured.
        style.background = new SpriteDrawable(Assets.whiteBackgroundSprite).tint(color);
        final Label button = new Label(text, style);
        button.setAlignment(Align.center);
        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int mouseButton) {
                // The alpha is restored in touchUp, which fires even when the finger is released
                // outside the button; clicked fires only when it is released over the button.
                button.getColor().a = 0.7f;
                return super.touchDown(event, x, y, pointer, mouseButton);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int mouseButton) {
                button.getColor().a = 1;
                super.touchUp(event, x, y, pointer, mouseButton);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound plays before onClick, which may switch screens.
                Assets.playSound(Assets.uiOutSound);
                onClick.run();
            }
        });
        return button;
    }

    /**
     * The first level of the category whose passed key, at the current hardness, is not set; 1
     * when all are.
     */
    static int firstLevelNotPassed(String categoryCode) {
        Preferences prefs = Gdx.app.getPreferences("unbalance");
        // A category is taken to have levels 1 to 24. With hardness on, level 3 of "gates" uses
        // the key "gates_harder_3"; with it off, the key is "gates3".
        for (int levelNumber = 1; levelNumber <= 24; levelNumber++) {
            String levelName = Constants.hardness ? categoryCode + "_harder_" + levelNumber : categoryCode + levelNumber;
            if (!prefs.getBoolean(levelName, false)) {
                return levelNumber;
            }
        }
        // When all 24 flags are set, play starts again from level 1.
        return 1;
    }

    /**
     * Opens a level: "linesone" levels as LineLevelScreen, the others as LevelScreen.
     */
    public static void openLevel(Unbalance game, CategoryDetail categoryDetail, int levelNumber) {
        // The config is loaded for the screen types alike, and both are opened with refresh false,
        // so the title is shown.
        LevelConfig levelConfig = LevelManager.getLevelConfig(categoryDetail.getCategoryCode(), levelNumber);
        // The code must match exactly; any other code opens LevelScreen.
        if (categoryDetail.getCategoryCode().equals("linesone")) {
            game.setScreen(new LineLevelScreen(levelConfig, game, levelNumber, false, categoryDetail));
        } else {
            game.setScreen(new LevelScreen(levelConfig, game, levelNumber, false, categoryDetail));
        }
    }

    @Override
    public void show() {
        // Logged each time the screen is shown, not only when it is created.
        game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.SCREEN_VIEW, "Menu Screen");
        game.getUnbalanceInterface().setAnalyticsScreen("Menu Screen");
    }

    @Override
    public void render(float delta) {
        // All three channels are 227/255 (about 0.89), so the screen clears to an opaque grey.
        Gdx.gl.glClearColor(227.0f / 255.0f, 227.0f / 255.0f, 227.0f / 255.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centres the camera on the resized viewport.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // hide does not free the stage, so only dispose releases it.
        stage.dispose();
    }
}

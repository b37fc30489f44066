/*
 * Draws a level's interface on its own Stage, separate from the level's world. The constructor
 * builds every actor, placed from the top of the viewport. The level code then drives it: show
 * once, update every frame, tapped on the first tap, totalBallsChanged whenever the count changes,
 * and levelPassed or swipeAnimation when those moments come. The Stage is not made the input
 * processor here, so the BACK key and the back button only work if the caller routes input to
 * getStage().
 */
package com.selsatia.unbalance.renderer;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.selsatia.routeanalytics.request.Event.EventType;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.MenuScreen;
import com.selsatia.unbalance.ui.CategoryDetail;

/**
 * The level's interface: the back button, the level title, the balls left, the passed message
 * and the swipe hint. BACK and the back button return to the menu.
 */
public class UIRenderer {
    /**
     * Built in the constructor and owned here; it is freed only by dispose.
     */
    private final Stage stage;
    private final Unbalance game;
    private final int levelNumber;
    private final boolean refresh;
    private final CategoryDetail categoryDetail;
    private final Label title, ballsLeft, swipeHint;
    /**
     * Shared by every label made through label() and by the passed message.
     */
    private final Color textColor = Color.valueOf("#2D2D2D");

    public UIRenderer(LevelConfig levelConfig, final Unbalance game, int levelNumber, boolean refresh, CategoryDetail categoryDetail) {
        this.game = game;
        this.levelNumber = levelNumber;
        this.refresh = refresh;
        this.categoryDetail = categoryDetail;
        // Same 480x800 minimum world as the menu, so the positions below match across screens.
        stage = new Stage(new ExtendViewport(480, 800)) {
            @Override
            public boolean keyDown(int keyCode) {
                // The BACK key is caught here, before the Stage hands it to any actor, and it is
                // consumed by returning true.
                if (keyCode == Input.Keys.BACK) {
                    game.setScreen(new MenuScreen(game, false));
                    return true;
                }
                return super.keyDown(keyCode);
            }
        };
        // Read once here, so the positions below are fixed in world units and a later resize does
        // not move them.
        float top = stage.getViewport().getWorldHeight();
        Image backButton = new Image(new SpriteDrawable(Assets.backButtonSprite));
        // A 55x55 button whose bottom sits 90 units below the top, so its top edge is 35 units
        // from the top.
        backButton.setBounds(15, top - 90, 55, 55);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound and the analytics event come before setScreen, which hands control to
                // the menu.
                Assets.playSound(Assets.uiOutSound);
                game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.BUTTON_CLICK, "Back Button");
                game.setScreen(new MenuScreen(game, false));
            }
        });
        stage.addActor(backButton);
        title = label(Assets.language.format("level", levelNumber), Assets.jaapokki50, top - 200);
        // Starts fully transparent, so the title stays hidden unless show fades it in.
        title.getColor().a = 0;
        ballsLeft = label("", Assets.now23Bold, top - 75);
        ballsLeft.setAlignment(Align.right);
        // The label starts at x 0, so right alignment ends the count 20 units short of the right
        // edge.
        ballsLeft.setWidth(stage.getWidth() - 20);
        swipeHint = label(Assets.language.get("swipe_retry"), Assets.jaapokki50, top / 2);
        // label() gives each label its own style, so this colour change reaches the swipe hint
        // only.
        swipeHint.getStyle().fontColor = Constants.MAIN_COLOR;
        swipeHint.setVisible(false);
    }

    private Label label(String text, BitmapFont font, float y) {
        // A new style for each label, so changing one label's style leaves the others alone.
        Label label = new Label(text, new Label.LabelStyle(font, textColor));
        // Full stage width and 50 units high, so centred text sits in the middle of the screen.
        label.setBounds(0, y, stage.getWidth(), 50);
        label.setAlignment(Align.center);
        // These labels span the whole width, so hits pass through them to the actors beneath.
        label.setTouchable(Touchable.disabled);
        stage.addActor(label);
        return label;
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Shows the level title for a moment, unless the level was restarted.
     */
    public void show() {
        if (!refresh) {
            // The title is visible for 2.5 s in all: 0.5 s fade in, 1.5 s hold and 0.5 s fade out.
            title.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(1.5f), Actions.fadeOut(0.5f)));
        }
    }

    public void update() {
        // Stage.act() with no argument takes the frame's delta time, capped at 1/30 s.
        stage.act();
        stage.draw();
    }

    public void resize(int width, int height) {
        // Passing true re-centres the camera, so the world stays anchored at the bottom-left
        // corner.
        stage.getViewport().update(width, height, true);
    }

    public void dispose() {
        stage.dispose();
    }

    /**
     * The first tap hides the level title.
     */
    public void tapped() {
        // Stops the show sequence wherever it is, so its later fade-in cannot bring the title
        // back; the fade-out then starts from the current alpha.
        title.clearActions();
        title.addAction(Actions.fadeOut(0.2f));
    }

    public void totalBallsChanged(int totalBalls) {
        // The label stays empty until the first call.
        ballsLeft.setText(Assets.language.format("balls_left", totalBalls));
    }

    /**
     * Shows the passed message with Next, or with Menu after the category's last level.
     */
    public void levelPassed(boolean lastOfCategory, Preferences prefs) {
        // Each call adds a new full-screen table on top of the stage.
        Table table = new Table();
        table.setFillParent(true);
        // Content hangs from the top edge, 160 units down: the message, 30 units of space, then a
        // 240x70 button.
        table.top().padTop(160);
        table.add(new Label(Assets.language.get("level_passed"), new Label.LabelStyle(Assets.jaapokki50, textColor))).padBottom(30).row();
        table.add(MenuScreen.button(Assets.language.get(lastOfCategory ? "menu" : "next"), Constants.MAIN_COLOR, new Runnable() {
            @Override
            public void run() {
                game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.BUTTON_CLICK, lastOfCategory ? "Menu Button" : "Next Button");
                if (lastOfCategory) {
                    game.setScreen(new MenuScreen(game, false));
                } else {
                    // Opens the level that follows in the same category, through the same path the
                    // menu uses.
                    MenuScreen.openLevel(game, categoryDetail, levelNumber + 1);
                }
            }
        })).size(240, 70);
        // The table starts invisible and fades in over 0.5 s.
        table.getColor().a = 0;
        table.addAction(Actions.fadeIn(0.5f));
        stage.addActor(table);
    }

    public void swipeAnimation() {
        swipeHint.setVisible(true);
        // One cycle takes 1.2 s, moving 40 units left and then back, so the hint returns to its
        // starting x each time.
        swipeHint.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-40, 0, 0.6f), Actions.moveBy(40, 0, 0.6f))));
    }
}

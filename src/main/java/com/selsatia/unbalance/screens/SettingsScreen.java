/*
 * Builds the settings menu: a back button, a title over an animated bar, and four on/off rows
 * backed by the "unbalance" preferences. Each row starts from its stored value and, when toggled,
 * writes and flushes that value and sets the matching static flag in Constants, so the rest of the
 * game sees the change right away. The music row also plays or pauses the menu music, and the
 * color-blindness row swaps the ball color. The Android back key and the back button both lead to
 * a new MenuScreen, and show() fades the title in while stretching the bar to the title's measured
 * width.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import com.selsatia.unbalance.Constants;
import com.selsatia.routeanalytics.request.Event.EventType;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.utils.ShaderLabel;
import com.selsatia.unbalance.ui.SettingsRow;
import com.selsatia.unbalance.ui.ToggleButtonListener;

import java.util.Locale;

public class SettingsScreen implements Screen {
    Unbalance game;
    private Stage stage;
    private final ShaderProgram fontShader;
    Table container;
    private BitmapFont textBounds;
    private BitmapFont font;
    private ShaderLabel shaderLabel;
    private GlyphLayout layout;

    private Image background;

    public SettingsScreen(Unbalance game) {
        this.game = game;
        // The keyDown override returns true for every key, so the stage consumes all key presses;
        // only BACK acts, replacing this screen with MenuScreen(game, false).
        stage = new Stage(new ExtendViewport(480, 800)) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    game.setScreen(new MenuScreen(game,false));
                }
                return true;
            }
        };
        Gdx.input.setInputProcessor(stage);
        // Without catching the back key, Android would handle BACK itself and the keyDown override
        // above would not get it.
        Gdx.input.setCatchBackKey(true);

        Image backButton = new Image(new SpriteDrawable(Assets.backButtonSprite));
        backButton.setPosition(15, stage.getViewport().getWorldHeight() - 90);
        backButton.setSize(55, 55);
        backButton.setOrigin(backButton.getWidth() / 2, backButton.getHeight() / 2);
        System.out.println("Height:" + stage.getViewport().getWorldHeight());
        // Pressing shrinks the button to 0.9 over 0.15 s and releasing grows it back; leaving the
        // screen waits until the grow-back animation has finished.
        backButton.addListener(new ClickListener() {
            // Set only from clicked(), which ClickListener calls when the release counts as a
            // click. A press dragged off the button still animates back but does not navigate.
            boolean clicked = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiOutSound);
                clicked = true;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                backButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The custom Action runs once the scale-back ends; returning true finishes it
                // after a single call.
                backButton.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.15f, Interpolation.pow2), new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (clicked) {
                            game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.BUTTON_CLICK,"Back Button");
                            game.setScreen(new MenuScreen(game,false));
                        }


                        return true;
                    }
                }));
            }
        });
        stage.addActor(backButton);
        // Distance-field font shader shared by every settings row and the title label; this screen
        // disposes it in dispose().
        fontShader = new ShaderProgram(Gdx.files.internal("shader/dffont.vert"), Gdx.files.internal("shader/dffont.frag"));
        float scale = Gdx.graphics.getHeight() / 800;
        // Setting a uniform needs the program bound, hence the begin/end pair around setUniformf.
        fontShader.begin();
        fontShader.setUniformf("u_scale", (0.5f) + scale);
        fontShader.end();
        if (!fontShader.isCompiled()) {
            Gdx.app.error("fontShader", "compilation failed:\n" + fontShader.getLog());
        }

        container = new Table();
        container.setSize(400, 580);
        // On a 480-wide stage this gives x = (480 - 400) / 2 = 40, so the 400-wide table is
        // centered.
        container.setPosition((stage.getWidth() - 400) / 2, 100);

        container.setClip(false);
        stage.addActor(container);
        // The toggle listeners capture these preferences. Each one flushes right after writing, so
        // a change survives even if the app is closed straight away.
        final Preferences prefs = Gdx.app.getPreferences("unbalance");
        container.row().expandX();
        container.top();
        // Stored defaults: sound on, music on, colorBlindness off, gameHardness on.
        SettingsRow soundRow = new SettingsRow(Assets.language.get("sound"), fontShader, prefs.getBoolean("sound", true), new ToggleButtonListener() {
            @Override
            public void toggled(boolean result) {
                prefs.putBoolean("sound", result);
                prefs.flush();
                Constants.soundEnabled = result;
            }
        });
        soundRow.setSize(400, 80);
        container.add(soundRow);


        container.row().expandX();
        // The dividers are 480 wide, wider than the 400-unit rows; clipping is off on the
        // container so they are not cut to its bounds.
        container.add(tableDivider()).size(480, 2);

        container.row().expandX();
        SettingsRow musicRow = new SettingsRow(Assets.language.get("music"), fontShader, prefs.getBoolean("music", true), new ToggleButtonListener() {
            @Override
            public void toggled(boolean result) {
                prefs.putBoolean("music", result);
                prefs.flush();
                // Music is paused rather than stopped, so turning it back on resumes from the same
                // position.
                if (result) {
                    Assets.menuMusic.play();
                } else {
                    Assets.menuMusic.pause();
                }
                Constants.musicEnabled = result;
            }
        });
        musicRow.setSize(400, 80);
        container.add(musicRow);

        container.row().expandX();
        container.add(tableDivider()).size(480, 2);

        container.row().expandX();
        SettingsRow colorBlindnessRow = new SettingsRow(Assets.language.get("color_blindness"), fontShader, prefs.getBoolean("colorBlindness", false), new ToggleButtonListener() {
            @Override
            public void toggled(boolean result) {
                prefs.putBoolean("colorBlindness", result);
                prefs.flush();
                Constants.colorBlindnessEnabled = result;
                // BALL_COLOR is a shared static, so anything that reads it after this toggle draws
                // in the new color.
                if (result) {
                    Constants.BALL_COLOR = Constants.BLINDNESS_COLOR;
                } else {
                    Constants.BALL_COLOR = Constants.MAIN_COLOR;
                }
            }
        });
        colorBlindnessRow.setSize(400, 80);
        container.add(colorBlindnessRow);
        container.row().expandX();
        container.add(tableDivider()).size(480, 2);

        container.row().expandX();
        SettingsRow hardnessRow = new SettingsRow(Assets.language.get("game_hardness"), fontShader, prefs.getBoolean("gameHardness", true), new ToggleButtonListener() {
            @Override
            public void toggled(boolean result) {
                prefs.putBoolean("gameHardness", result);
                prefs.flush();
                if (result) {
                    Constants.hardness = true;
                } else {
                    Constants.hardness = false;
                }
            }
        });
        hardnessRow.setSize(400, 80);
        container.add(hardnessRow);
        container.row().expandX();
        container.add(tableDivider()).size(480, 2);
        container.row().expandX();

        layout = new GlyphLayout();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // Locales are compared with equals against these language-only locales. Any locale that is
        // not an exact match uses jaapokki50.
        if(Assets.language.getLocale().equals(Locale.KOREAN)){
            font = Assets.korean50;
        }else if(Assets.language.getLocale().equals(new Locale("ru"))){
            font = Assets.russian50;
        }else if(Assets.language.getLocale().equals(Locale.CHINESE)){
            font = Assets.chinese50;
        }else if(Assets.language.getLocale().equals(Locale.JAPANESE)){
            font = Assets.japanese50;
        }else{
            font = Assets.jaapokki50;
        }
        labelStyle.font = font;
        labelStyle.fontColor = Constants.MAIN_COLOR;

        shaderLabel = new ShaderLabel(Assets.language.get("settings"), labelStyle, fontShader);
        // This 0.74 must match the 0.74 in show(), which measures the title to size the bar behind
        // it.
        shaderLabel.setFontScale(0.74f);
        shaderLabel.setWidth(stage.getWidth());
        shaderLabel.setPosition(0, stage.getViewport().getWorldHeight() - 110);
        shaderLabel.setAlignment(Align.center);
        shaderLabel.setTouchable(Touchable.disabled);
        stage.addActor(shaderLabel);

        // The bar is a 4×5 image inside a group placed at the title's center line. Its origin (2,
        // 2.5) is the image's center, so the scale in show() stretches it equally to both sides.
        SpriteDrawable spriteDrawable = new SpriteDrawable(Assets.whiteBackgroundSprite);
        background = new Image(spriteDrawable);
        background.setSize(4,5);
        background.setOrigin(2,2.5f);
        background.setPosition(0,0);
        background.setColor(Constants.MAIN_COLOR);
        background.setAlign(Align.center);
        Group group = new Group();
        group.addActor(background);
        group.setSize(4,5);

        group.setPosition(stage.getWidth()/2,stage.getViewport().getWorldHeight() - 110);
        stage.addActor(group);
    }

    @Override
    public void show() {
        game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.SCREEN_VIEW,"Settings Screen");
        // Alpha is set to 0 first so the 0.7 s fade always starts from invisible, even on a second
        // show().
        shaderLabel.addAction(Actions.alpha(0));
        shaderLabel.addAction(Actions.fadeIn(0.7f, Interpolation.exp5));
        layout.setText(font, Assets.language.get("settings"));
        // Since the base width is 4, scaleX = (textWidth × 0.74 + 40) / 4. For a text width of 200
        // this gives (148 + 40) / 4 = 47, a 188-wide bar with 20 units of margin on each side. A Y
        // scale of 1 keeps the height at 5.
        background.addAction(Actions.scaleTo((layout.width * 0.74f + 40) / 4, 1, 0.7f,Interpolation.exp5));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling?GL20.GL_COVERAGE_BUFFER_BIT_NV:0));
        Gdx.gl.glClearColor(227.0f/255.0f, 227.0f/255.0f, 227.0f/255.0f, 1.0f);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters the camera, so the world stays centered after a size change.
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
        stage.dispose();
        fontShader.dispose();
    }

    /**
     * Returns a new gray strip each time it is called, because an actor can sit in only one table
     * cell; the caller sets its size through the cell.
     */
    public Image tableDivider(){
        Image image = new Image(new SpriteDrawable(Assets.whiteBackgroundSprite));
        image.setColor(Color.valueOf("#c7c7c7"));
        return image;
    }
}

/*
 * Shows a headphone icon above a localized recommendation, centered on the screen, then moves on
 * to MenuScreen(game, true). show() fades the content in over 0.5 s. A separate timer waits 2.5 s,
 * fades the content out over 0.5 s and then switches screens, so the screen lasts about 3 s.
 * Lifting a touch anywhere skips ahead to the menu at once.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.selsatia.routeanalytics.request.Event.EventType;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.managers.Assets;

public class UseHeadphoneScreen implements Screen {
    Unbalance game;
    private Stage stage;
    GlyphLayout glyphLayout;
    Table container;
    private Image headphoneImage;

    public UseHeadphoneScreen(Unbalance game) {
        this.game = game;
        // Any touch release, anywhere, replaces this screen; the event is still passed to the
        // normal stage handling afterwards.
        stage = new Stage(new ExtendViewport(480, 800)){
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                game.setScreen(new MenuScreen(game,true));
                return super.touchUp(screenX, screenY, pointer, button);
            }
        };
        Gdx.input.setInputProcessor(stage);

        glyphLayout = new GlyphLayout();

        container = new Table();

        headphoneImage = new Image(new SpriteDrawable(Assets.headphoneSprite));
        headphoneImage.setSize(100f, 77f);
        headphoneImage.setOrigin(Assets.headphoneSprite.getWidth()/2,Assets.headphoneSprite.getHeight()/2);

        container.add(headphoneImage).size(100f, 77f).padBottom(50f).row();


        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.now23Bold;
        // Label color
        labelStyle.fontColor = Color.valueOf("#2D2D2D");

        Label recommendationText = new Label(Assets.language.get("headphones_recommended"), labelStyle);
        recommendationText.setAlignment(Align.center);
        // The scale shrinks text as the screen gets wider: on a 1080-pixel-wide display, 480 /
        // 1080 ≈ 0.444.
        float fontScale = 480f / Gdx.graphics.getWidth();
        recommendationText.setFontScale(fontScale);
        glyphLayout.setText(Assets.now23Bold, Assets.language.get("headphones_recommended"));

        // The cell is sized to the unscaled text measured by glyphLayout, times the same fontScale
        // given to the label, so the cell fits the scaled text.
        container.add(recommendationText).size(glyphLayout.width * fontScale, glyphLayout.height * fontScale).row();

        container.setPosition(stage.getViewport().getWorldWidth() / 2f - container.getWidth() / 2f,stage.getViewport().getWorldHeight() / 2f - container.getHeight() / 2f);
        stage.addActor(container);
    }

    @Override
    public void show() {
        game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.SCREEN_VIEW,"UseHeadphone Screen");
        container.addAction(Actions.alpha(0));
        container.addAction(Actions.sequence(Actions.fadeIn(.5f)));
        // Actions added separately run at the same time, so this 2.5 s delay counts from show()
        // alongside the fade-in. The trailing Action returns true after switching so it runs only
        // once.
        container.addAction(Actions.sequence(Actions.delay(2.5f,Actions.fadeOut(.5f)),new Action() {
            @Override
            public boolean act(float delta) {
                game.setScreen(new MenuScreen(game,true));
                return true;
            }
        }));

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
    }
}

/*
 * Shows a tutorial hint on its own scene2d stage, 480 by 800 units. The hint is a ball-coloured
 * marker and a localised "tap here" label, placed at a world point multiplied by 120. show starts
 * the marker pulsing. update must be called each frame to advance and draw the stage. tapped hides
 * everything, and dispose releases the stage.
 */
package com.selsatia.unbalance.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.ui.CategoryDetail;

/**
 * A tutorial level's hint: a pulsing marker and "tap here" at a world point, hidden by the first
 * tap.
 */
public class TutorialRenderer {
    private final Stage stage = new Stage(new ExtendViewport(480, 800));
    private final Image marker;

    public TutorialRenderer(LevelConfig levelConfig, Unbalance game, int levelNumber, boolean refresh, CategoryDetail categoryDetail, Vector2 point) {
        // The stage's 480x800 units are the level's world units times 120.
        marker = new Image(new SpriteDrawable(Assets.ballSprite).tint(Constants.BALL_COLOR));
        // 40 stage units are a third of a world unit across.
        marker.setSize(40, 40);
        // A centred origin makes the pulse grow around the marker's middle rather than its corner.
        marker.setOrigin(Align.center);
        marker.setPosition(point.x * 120, point.y * 120, Align.center);
        stage.addActor(marker);
        Label label = new Label(Assets.language.get("tap_here"), new Label.LabelStyle(Assets.now23Bold, Color.valueOf("#2D2D2D")));
        // The label sits 40 units, a third of a world unit, above the marker's centre.
        label.setPosition(point.x * 120, point.y * 120 + 40, Align.center);
        stage.addActor(label);
    }

    public void show() {
        // Each cycle lasts one second: half a second to grow to 1.4 times the size and half a
        // second to shrink back, repeated with no end.
        marker.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));
    }

    public void update() {
        stage.act();
        stage.draw();
    }

    public void tapped() {
        // Hiding the root hides both actors, but the stage still acts, so the pulse keeps running
        // unseen.
        stage.getRoot().setVisible(false);
    }

    public void dispose() {
        stage.dispose();
    }
}

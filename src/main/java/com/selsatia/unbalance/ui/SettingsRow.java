/*
 * Builds one settings line as a Group: a ShaderLabel on the left and a toggle image on the right,
 * both placed in sizeChanged. The row keeps its own checked flag, starting from the constructor's
 * value. The row's click listener flips that flag, swaps the toggle sprite and passes the new
 * value to the listener, so the caller stores and applies the setting.
 */
package com.selsatia.unbalance.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.utils.ShaderLabel;

/**
 * One row of the settings: its name on the left and an ON/OFF toggle on the right. A click on the
 * row flips the toggle and reports the new state.
 */
public class SettingsRow extends Group {
    private final ShaderLabel label;
    private final Image toggle;
    private boolean checked;

    public SettingsRow(String text, ShaderProgram shader, boolean checked, final ToggleButtonListener listener) {
        this.checked = checked;
        Label.LabelStyle style = new Label.LabelStyle(Assets.jaapokki50, Color.valueOf("#2D2D2D"));
        label = new ShaderLabel(text, style, shader);
        // The font is shared, so the size is reduced through the label's scale and not by changing
        // the font.
        label.setFontScale(0.6f);
        // Taps on the text still reach the row's listener on the Group.
        label.setTouchable(Touchable.disabled);
        addActor(label);
        toggle = new Image(new SpriteDrawable(checked ? Assets.toggleOnSprite : Assets.toggleOffSprite));
        toggle.setSize(100, 50);
        addActor(toggle);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SettingsRow.this.checked = !SettingsRow.this.checked;
                // A new drawable is made for each flip, from the sprite that matches the new
                // state.
                toggle.setDrawable(new SpriteDrawable(SettingsRow.this.checked ? Assets.toggleOnSprite : Assets.toggleOffSprite));
                listener.toggled(SettingsRow.this.checked);
            }
        });
    }

    @Override
    protected void sizeChanged() {
        // The label's right edge meets the toggle's left edge. For a 400x80 row, the label covers
        // x 10 to 290 and the toggle sits at (290, 15).
        label.setBounds(10, 0, getWidth() - toggle.getWidth() - 20, getHeight());
        toggle.setPosition(getWidth() - toggle.getWidth() - 10, (getHeight() - toggle.getHeight()) / 2);
    }
}

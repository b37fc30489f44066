/*
 * Draws a Label through the given shader by swapping the batch's shader around the normal label
 * drawing, so other actors drawn with the same batch keep the shader they had.
 */
package com.selsatia.unbalance.screens.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label drawn with its own shader; the batch's shader is restored afterwards.
 */
public class ShaderLabel extends Label {
    private final ShaderProgram shader;

    public ShaderLabel(CharSequence text, LabelStyle style, ShaderProgram shader) {
        super(text, style);
        this.shader = shader;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        ShaderProgram previous = batch.getShader();
        batch.setShader(shader);
        super.draw(batch, parentAlpha);
        batch.setShader(previous);
    }
}

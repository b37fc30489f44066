/*
 * Turns libGDX gesture callbacks into LevelInputListener calls. The screen coordinates of taps and
 * long presses are unprojected through the level's viewport into world units. A fling in any
 * direction becomes a plain swipe. Every other gesture returns false, reporting it unhandled.
 */
package com.selsatia.unbalance.input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Turns the level's gestures into the listener's calls: taps and long presses in world units, a
 * fling as a swipe.
 */
public class InputDetector extends InputAdapter implements GestureDetector.GestureListener {
    private final Viewport viewport;
    private final LevelInputListener listener;

    public InputDetector(Viewport viewport, LevelInputListener listener) {
        this.viewport = viewport;
        this.listener = listener;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // unproject converts the vector in place, flipping screen y (downward) into world y
        // (upward), using the viewport's current screen bounds.
        Vector2 world = viewport.unproject(new Vector2(x, y));
        listener.tap(world.x, world.y);
        // Returning true marks the tap as handled.
        return true;
    }

    @Override
    public boolean longPress(float x, float y) {
        Vector2 world = viewport.unproject(new Vector2(x, y));
        listener.longPress(world.x, world.y);
        return true;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // The velocity is dropped; the listener only learns that a fling happened.
        listener.swipe();
        return true;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returning false reports the touch as unhandled, so later input processors still receive
        // it.
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}

package com.selsatia.unbalance;

import com.badlogic.gdx.math.Vector2;

/**
 * One tap of the level's tap animation: where it was, in world units, and how long ago.
 */
public class TapItem {
    public final Vector2 position;
    public float age;

    public TapItem(float x, float y) {
        position = new Vector2(x, y);
    }
}

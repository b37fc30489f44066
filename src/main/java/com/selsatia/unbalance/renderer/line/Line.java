package com.selsatia.unbalance.renderer.line;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

/**
 * One line of a lines level: a segment fixture on the level's static body, from p1 to p2 in world
 * units, in the collision category of its bit. Its width, in level pixels, and colour are drawn.
 */
public class Line {
    public final Vector2 p1, p2;
    public final float lineWidth;
    public final Color color;

    public Line(Vector2 p1, Vector2 p2, Body body, float lineWidth, Color color, short categoryBit) {
        this.p1 = p1;
        this.p2 = p2;
        this.lineWidth = lineWidth;
        this.color = color;
        EdgeShape shape = new EdgeShape();
        shape.set(p1, p2);
        FixtureDef def = new FixtureDef();
        def.shape = shape;
        def.friction = 0.4f;
        def.filter.categoryBits = categoryBit;
        body.createFixture(def);
        shape.dispose();
    }
}

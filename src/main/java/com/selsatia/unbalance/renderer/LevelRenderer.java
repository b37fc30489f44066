/*
 * Draws one level each frame from the physics bodies of a GameLogicManager and the numbers of its
 * LevelConfig, in world units, through a viewport 4 wide and 6.67 high. render draws in three
 * passes. The first draws filled shapes: the pivot triangle, the cup, the plank and any extras a
 * subclass adds. The second draws the ball sprites, and the third draws tap ripples as outlines.
 * Each ripple ages by the frame's delta and is removed after half a second. resize must be called
 * when the window changes so the viewport follows.
 */
package com.selsatia.unbalance.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.TapItem;
import com.selsatia.unbalance.levels.GameLogicManager;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.managers.Assets;

/**
 * Draws a level in world units: the pivot, the plank, the goal cup, the balls and the taps'
 * ripples.
 */
public class LevelRenderer {
    private static final float RIPPLE_SECONDS = 0.5f;
    private static final Color CUP_COLOR = Color.valueOf("#F2A007");
    protected final GameLogicManager gameLogicManager;
    protected final LevelConfig levelConfig;
    protected final ShapeRenderer shapes = new ShapeRenderer();
    private final SpriteBatch batch = new SpriteBatch();
    /**
     * ExtendViewport keeps the whole 4 by 6.67 world visible and extends it in one direction to
     * fill a screen of another aspect ratio.
     */
    private final ExtendViewport viewport = new ExtendViewport(GameLogicManager.WORLD_WIDTH, GameLogicManager.WORLD_HEIGHT);
    private final Array<TapItem> taps = new Array<>();
    /**
     * Scratch vectors reused for box corners, so drawing a box allocates no new vectors.
     */
    private final Vector2[] corners = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};

    public LevelRenderer(GameLogicManager gameLogicManager, LevelConfig levelConfig) {
        this.gameLogicManager = gameLogicManager;
        this.levelConfig = levelConfig;
        // Passing true centres the camera on the world, so world (0,0) sits at the lower left of
        // the view.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void render(float delta) {
        Gdx.gl.glClearColor(227.0f / 255.0f, 227.0f / 255.0f, 227.0f / 255.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Blending must be on for the ripples' fading alpha to show.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        viewport.apply();
        shapes.setProjectionMatrix(viewport.getCamera().combined);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(Color.GRAY);
        float x = levelConfig.pivotX, y = levelConfig.pivotY;
        // The tip of the triangle sits at the pivot; its base is 0.3 wide and 0.35 below the
        // pivot.
        shapes.triangle(x, y, x - 0.15f, y - 0.35f, x + 0.15f, y - 0.35f);
        shapes.setColor(CUP_COLOR);
        drawBoxes(gameLogicManager.cup);
        shapes.setColor(Color.DARK_GRAY);
        drawBoxes(gameLogicManager.plank);
        drawShapes();
        shapes.end();

        batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        float r = GameLogicManager.BALL_RADIUS;
        for (Body ball : gameLogicManager.balls) {
            // Box2D gives the ball's centre, while the sprite is placed by its lower-left corner,
            // so r is subtracted; the sprite is sized to the 0.3 diameter.
            Assets.ballSprite.setBounds(ball.getPosition().x - r, ball.getPosition().y - r, 2 * r, 2 * r);
            Assets.ballSprite.draw(batch);
        }
        batch.end();

        shapes.begin(ShapeRenderer.ShapeType.Line);
        // Walking backwards lets removeIndex drop an expired tap without skipping the next one.
        for (int i = taps.size - 1; i >= 0; i--) {
            TapItem tap = taps.get(i);
            tap.age += delta;
            if (tap.age > RIPPLE_SECONDS) {
                taps.removeIndex(i);
                continue;
            }
            Color color = Constants.BALL_COLOR;
            // At an age of 0.25 s the ring is half transparent with a radius of 0.35; past 0.5 s
            // it is removed above.
            shapes.setColor(color.r, color.g, color.b, 1 - tap.age / RIPPLE_SECONDS);
            shapes.circle(tap.position.x, tap.position.y, 0.1f + tap.age, 40);
        }
        shapes.end();
    }

    /**
     * Draws more of the level, inside the filled shapes pass.
     */
    protected void drawShapes() {
    }

    private void drawBoxes(Body body) {
        for (Fixture fixture : body.getFixtureList()) {
            // Every fixture of the cup and the plank is a box made by setAsBox, so each shape has
            // four vertices.
            PolygonShape shape = (PolygonShape) fixture.getShape();
            for (int i = 0; i < 4; i++) {
                shape.getVertex(i, corners[i]);
                // The vertices are local to the body; the transform applies the body's position
                // and, for the plank, its tilt.
                body.getTransform().mul(corners[i]);
            }
            // Two triangles fill the box, split along the diagonal from corner 0 to corner 2.
            shapes.triangle(corners[0].x, corners[0].y, corners[1].x, corners[1].y, corners[2].x, corners[2].y);
            shapes.triangle(corners[0].x, corners[0].y, corners[2].x, corners[2].y, corners[3].x, corners[3].y);
        }
    }

    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

    /**
     * x and y are world units, the same space the ripples are drawn in.
     */
    public void tapAnimation(float x, float y) {
        taps.add(new TapItem(x, y));
    }
}

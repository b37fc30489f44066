package com.selsatia.unbalance.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

/**
 * The game of a level: a plank on a pivot above a goal cup. A tap drops a ball, the ball tips the
 * plank and rolls off its lower end. The level is passed once every ball is dropped and all lie in
 * the cup; it is lost once a ball leaves the world.
 */
public class GameLogicManager {
    public static final float WORLD_WIDTH = 4f, WORLD_HEIGHT = 6.67f, BALL_RADIUS = 0.15f;
    private static final float PLANK_HEIGHT = 0.1f, WALL = 0.1f, INNER_WALL_HEIGHT = 0.5f, OUTER_WALL_HEIGHT = 2.4f;
    private final World world = new World(new Vector2(0, -9.8f), true);
    private final LevelConfig levelConfig;
    public final Body plank, cup;
    public final Array<Body> balls = new Array<>();
    private final LevelEventListener listener;
    private int ballsLeft;
    private boolean passed, offScreen;

    public GameLogicManager(LevelConfig levelConfig, LevelEventListener listener) {
        this.levelConfig = levelConfig;
        this.listener = listener;
        ballsLeft = levelConfig.totalBalls;
        Body pivot = body(BodyDef.BodyType.StaticBody, levelConfig.pivotX, levelConfig.pivotY);
        plank = body(BodyDef.BodyType.DynamicBody, levelConfig.pivotX, levelConfig.pivotY);
        box(plank, levelConfig.plankWidth, PLANK_HEIGHT, 0, 0);
        RevoluteJointDef joint = new RevoluteJointDef();
        joint.initialize(pivot, plank, new Vector2(levelConfig.pivotX, levelConfig.pivotY));
        joint.enableLimit = true;
        joint.lowerAngle = -25 * MathUtils.degreesToRadians;
        joint.upperAngle = 25 * MathUtils.degreesToRadians;
        world.createJoint(joint);
        // The cup's inner wall, on the pivot's side, stays low under the plank; the outer one is
        // tall and stops a ball that rolls off fast.
        cup = body(BodyDef.BodyType.StaticBody, levelConfig.cupX, levelConfig.cupY);
        float inner = levelConfig.cupX > levelConfig.pivotX ? -1 : 1, half = levelConfig.cupWidth / 2;
        box(cup, levelConfig.cupWidth + 2 * WALL, WALL, 0, 0);
        box(cup, WALL, INNER_WALL_HEIGHT, inner * half, INNER_WALL_HEIGHT / 2);
        box(cup, WALL, OUTER_WALL_HEIGHT, -inner * half, OUTER_WALL_HEIGHT / 2);
    }

    protected Body body(BodyDef.BodyType type, float x, float y) {
        BodyDef def = new BodyDef();
        def.type = type;
        def.position.set(x, y);
        return world.createBody(def);
    }

    private void box(Body body, float width, float height, float x, float y) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width / 2, height / 2, new Vector2(x, y), 0);
        fixture(body, shape, 0.5f);
    }

    private void fixture(Body body, Shape shape, float friction) {
        FixtureDef def = new FixtureDef();
        def.shape = shape;
        def.density = 1;
        def.friction = friction;
        def.restitution = 0.1f;
        body.createFixture(def);
        shape.dispose();
    }

    public void show() {
        listener.totalBallsChanged(ballsLeft);
    }

    /**
     * Drops a ball at the world point; false once no ball is left or the level is over.
     */
    public boolean createBall(float x, float y) {
        if (ballsLeft == 0 || passed || offScreen) {
            return false;
        }
        Body ball = body(BodyDef.BodyType.DynamicBody, x, y);
        CircleShape shape = new CircleShape();
        shape.setRadius(BALL_RADIUS);
        fixture(ball, shape, 0.4f);
        balls.add(ball);
        ballsLeft--;
        listener.totalBallsChanged(ballsLeft);
        return true;
    }

    public void update() {
        world.step(1 / 60f, 6, 2);
        if (passed || offScreen) {
            return;
        }
        boolean allInCup = ballsLeft == 0;
        for (Body ball : balls) {
            Vector2 p = ball.getPosition();
            if (p.x < 0 || p.x > WORLD_WIDTH || p.y < 0) {
                offScreen = true;
                listener.ballOffScreen();
                return;
            }
            allInCup &= Math.abs(p.x - levelConfig.cupX) < levelConfig.cupWidth / 2 && p.y > levelConfig.cupY
                    && p.y < levelConfig.cupY + OUTER_WALL_HEIGHT && ball.getLinearVelocity().len() < 0.1f;
        }
        if (allInCup) {
            passed = true;
            listener.levelPassed();
        }
    }

    public void dispose() {
        world.dispose();
    }
}

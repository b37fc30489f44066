/*
 * Sets up libGDX's headless backend once per JVM and resets shared state on every start call. GL
 * and Graphics are Mockito mocks: shader compile and link always report success, and the screen is
 * a fixed 480x800 at 60 frames a second, so Assets.load and Stage-based screens work without a
 * display. Input is also a mock, so stage() can recover the input processor that a screen
 * installed. click and find let tests press actors by going through the stage's own hit testing.
 */
package com.selsatia.unbalance;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.selsatia.unbalance.managers.Assets;

import org.mockito.ArgumentCaptor;

import java.nio.IntBuffer;

/**
 * The game's classes on libGDX's headless backend, with a GL that reports every shader compiled,
 * a 480x800 screen, and the preferences of the tests emptied.
 */
public class GdxTestSupport {
    /**
     * Static, so the application and the loaded assets are shared by every test class in the same
     * JVM.
     */
    private static boolean started;

    public static void start() {
        if (!started) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // Test preferences are kept in their own directory.
            config.preferencesDirectory = ".unbalance-test-prefs/";
            new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            GL20 gl = mock(GL20.class);
            // A non-zero handle is what ShaderProgram takes as a successful creation.
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            // The third argument is the output buffer; writing 1 reports every shader query,
            // compile status included, as success.
            doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
            // Writes 1 only for GL_LINK_STATUS, so linking succeeds, and 0 for other program
            // queries such as attribute and uniform counts.
            doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, call.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
                    .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
            Gdx.gl = Gdx.gl20 = gl;
            Graphics graphics = mock(Graphics.class);
            when(graphics.getWidth()).thenReturn(480);
            when(graphics.getHeight()).thenReturn(800);
            when(graphics.getDeltaTime()).thenReturn(1 / 60f);
            // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer, no stencil, no
            // multisampling.
            when(graphics.getBufferFormat()).thenReturn(new Graphics.BufferFormat(8, 8, 8, 8, 16, 0, 0, false));
            Gdx.graphics = graphics;
            // Loaded only once, after the GL and graphics mocks are in place.
            Assets.load();
            started = true;
        }
        // A new mock on each call, so stage() sees only the processors set since this call.
        Gdx.input = mock(Input.class);
        // Cleared and flushed so that no test sees preferences written by an earlier one.
        Gdx.app.getPreferences("unbalance").clear();
        Gdx.app.getPreferences("unbalance").flush();
        // The same starting state on each call: sound, music and hardness on; colour blindness and
        // iCloud off; the ball in the main colour.
        Constants.soundEnabled = Constants.musicEnabled = Constants.hardness = true;
        Constants.colorBlindnessEnabled = Constants.iCloudEnabled = false;
        Constants.BALL_COLOR = Constants.MAIN_COLOR;
        // Removes tasks scheduled by earlier tests on the shared Timer.
        Timer.instance().clear();
    }

    /**
     * The stage that the last screen made the input processor.
     */
    public static Stage stage() {
        ArgumentCaptor<InputProcessor> captor = ArgumentCaptor.forClass(InputProcessor.class);
        // verify fails the test if no screen has set an input processor since the last start.
        verify(Gdx.input, atLeastOnce()).setInputProcessor(captor.capture());
        // getValue gives the most recent processor set.
        InputProcessor processor = captor.getValue();
        // When a multiplexer was set, its first processor is the one taken to be the Stage;
        // anything that is not a Stage makes the cast fail.
        return (Stage) (processor instanceof InputMultiplexer ? ((InputMultiplexer) processor).getProcessors().first() : processor);
    }

    /**
     * Touches the actor's centre and lets go, as a click on the screen.
     */
    public static void click(Actor actor) {
        Stage stage = actor.getStage();
        // Drawing first makes tables lay out their children, so the actor has its final position
        // and size before its centre is measured.
        stage.draw();
        // The centre is turned into screen pixels through the stage's viewport, which is what
        // touchDown expects.
        Vector2 point = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // A down and an up at the same point with pointer 0 and button 0 are what a ClickListener
        // counts as a click.
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /**
     * Searches depth-first in child order and does not look inside an actor that already matches.
     */
    public static <T extends Actor> Array<T> find(Group group, Class<T> type) {
        Array<T> found = new Array<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            } else if (actor instanceof Group) {
                found.addAll(find((Group) actor, type));
            }
        }
        return found;
    }
}

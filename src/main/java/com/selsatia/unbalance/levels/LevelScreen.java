package com.selsatia.unbalance.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.selsatia.unbalance.Constants;
import com.selsatia.routeanalytics.request.Event.EventType;
import com.selsatia.unbalance.TapItem;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.input.InputDetector;
import com.selsatia.unbalance.input.LevelInputListener;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.renderer.LevelRenderer;
import com.selsatia.unbalance.renderer.TutorialRenderer;
import com.selsatia.unbalance.renderer.UIRenderer;
import com.selsatia.unbalance.ui.CategoryDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * Level screen is the base screen
 * for all the levels and handles input
 */
public class LevelScreen implements Screen, LevelInputListener, LevelEventListener {
    Unbalance game;
    LevelConfig levelConfig;
    GameLogicManager gameLogicManager;
    LevelRenderer levelRenderer;
    InputDetector inputDetector;
    UIRenderer uiRenderer;
    TutorialRenderer tutorialRenderer;
    Preferences prefs;
    String levelName;
    boolean ballDropOffScreen = false;
    Array<TapItem> tapArray = new Array<>();
    int levelNumber;
    CategoryDetail categoryDetail;
    Map<String, Object> customData;
    /**
     * Static, so it is shared by every LevelScreen and set only while still 0. Retries and later
     * levels keep the first start time.
     */
    static long startTime = 0;

    /**
     * Build order matters: the renderer takes the logic manager, and the input detector takes the
     * renderer's viewport.
     */
    public LevelScreen(LevelConfig levelConfig, Unbalance game, int levelNumber, boolean refresh, CategoryDetail categoryDetail) {
        this.game = game;
        this.categoryDetail = categoryDetail;
        this.levelNumber = levelNumber;
        this.levelConfig = levelConfig;
        // initialize the managers & renderers
        gameLogicManager = new GameLogicManager(levelConfig, this);
        levelRenderer = new LevelRenderer(gameLogicManager, levelConfig);
        inputDetector = new InputDetector(levelRenderer.getViewport(), this);
        uiRenderer = new UIRenderer(levelConfig, game, levelNumber, refresh, categoryDetail);
        // If tutorial level, add a tutorial renderer
        if (categoryDetail.getCategoryCode().equals("inception") && levelNumber == 1 && levelConfig.hardness == LevelManager.HARDNESS_1) {
            tutorialRenderer = new TutorialRenderer(levelConfig, game, levelNumber, refresh, categoryDetail, new Vector2(2.7f, 3.2f));
        }
        // If gates tutorial level, add a tutorial renderer
        if (categoryDetail.getCategoryCode().equals("gates") && levelNumber == 1 && levelConfig.hardness == LevelManager.HARDNESS_1) {
            tutorialRenderer = new TutorialRenderer(levelConfig, game, levelNumber, refresh, categoryDetail, new Vector2(1.81f, 4.05f));
        }
        // level preferences, used to store level complete
        prefs = Gdx.app.getPreferences("unbalance");
        // levelName is the preferences key for completion, e.g. "gates5" or "gates_harder_5".
        // passedLevelCount reads only the first form.
        if (levelConfig.hardness == LevelManager.HARDNESS_1) {
            levelName = categoryDetail.getCategoryCode() + levelNumber;
        } else {
            levelName = categoryDetail.getCategoryCode() + "_harder_" + levelNumber;
        }
        // input processor, used by both the stage and the input detector
        Gdx.input.setInputProcessor(new InputMultiplexer(uiRenderer.getStage(), inputDetector, new GestureDetector(40, .2f, .3f, .15f, inputDetector)));
        // control android back button
        Gdx.input.setCatchBackKey(true);
        // start time of the level
        if (startTime == 0) {
            startTime = TimeUtils.millis();
        }
        // The ball sprite is shared, and LineLevelScreen recolours it, so it is reset for every
        // normal level.
        Assets.ballSprite.setColor(Constants.BALL_COLOR_MAIN);
        // map for custom analytics data
        customData = new HashMap<>();
    }

    /**
     * Init method to start the level
     */
    @Override
    public void show() {
        // Log Analytics details
        game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.SCREEN_VIEW, levelName + " Screen");
        game.getUnbalanceInterface().setAnalyticsScreen(categoryDetail.getCategoryCode() + " " + levelNumber + " Screen");
        // show managers
        gameLogicManager.show();
        uiRenderer.show();
        if (tutorialRenderer != null) {
            tutorialRenderer.show();
        }
        game.getUnbalanceInterface().levelStartedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
    }

    /**
     * Render all the level elements
     *
     * @param delta Delta for the render
     */
    @Override
    public void render(float delta) {
        // Update all physics and game logic
        gameLogicManager.update();
        // Render screen
        levelRenderer.render(delta);
        // Update Score and other ui elements
        uiRenderer.update();
        // Update tutorial elements
        if (tutorialRenderer != null) {
            tutorialRenderer.update();
        }
    }

    /**
     * Called on resize
     *
     * @param width  Width of the screen
     * @param height Height of the screen
     */
    @Override
    public void resize(int width, int height) {
        levelRenderer.resize(width, height);
        uiRenderer.resize(width, height);
    }

    /**
     * Nothing on the pause
     */
    @Override
    public void pause() {

    }

    /**
     * Nothing on the resume
     */
    @Override
    public void resume() {

    }

    /**
     * Nothing on the hide
     */
    @Override
    public void hide() {

    }

    /**
     * On disposing, dispose all the managers & renderers
     */
    @Override
    public void dispose() {
        uiRenderer.dispose();
        if (tutorialRenderer != null) {
            tutorialRenderer.dispose();
        }
        gameLogicManager.dispose();
    }

    /**
     * on tap input
     *
     * @param x Screen co-ordinate of the tapped
     * @param y Screen co-ordinate of the tapped
     */
    @Override
    public void tap(float x, float y) {
        // The tutorial is notified of every tap, even after the ball has left the screen.
        if (tutorialRenderer != null) {
            tutorialRenderer.tapped();
        }
        // After the ball goes off screen, taps no longer create balls until a swipe restarts the
        // level.
        if (!ballDropOffScreen) {
            levelRenderer.tapAnimation(x, y);
            boolean isBallCreated = gameLogicManager.createBall(x, y);
            // A drop is logged only when createBall reports a new ball. The map is reused, so it
            // is cleared first.
            if (isBallCreated) {
                customData.clear();
                customData.put("x", x);
                customData.put("y", y);
                game.getUnbalanceInterface().logRouteAnalyticsEventWithMap(EventType.BUTTON_CLICK, "Dropped Ball", customData);
            }
            uiRenderer.tapped();
        }
    }

    /**
     * on long press input, ignored
     *
     * @param x Screen co-ordinate of the press
     * @param y Screen co-ordinate of the press
     */
    @Override
    public void longPress(float x, float y) {
    }

    /**
     * on key taken GUI hint ack
     */
    @Override
    public void keyTaken() {

    }

    /**
     * on swipe
     */
    @Override
    public void swipe() {
        System.out.println("Swipe");
        // A swipe restarts the level only after ballOffScreen. "linesone" levels restart as
        // LineLevelScreen, others as LevelScreen, with refresh=true.
        if (ballDropOffScreen) {
            if (categoryDetail.getCategoryCode().equals("linesone")) {
                game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.LEVEL_FAIL, levelName);
                game.setScreen(new LineLevelScreen(levelConfig, game, levelNumber, true, categoryDetail));
                game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
            } else {
                game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.LEVEL_FAIL, levelName);
                game.setScreen(new LevelScreen(levelConfig, game, levelNumber, true, categoryDetail));
                game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
            }
        }
    }

    /**
     * total balls changed event
     *
     * @param totalBalls
     */
    @Override
    public void totalBallsChanged(int totalBalls) {
        uiRenderer.totalBallsChanged(totalBalls);
    }

    /**
     * level passed event
     */
    @Override
    public void levelPassed() {
        // Every 24th level passes true to levelPassed (24, 48, ...), matching the 24 levels per
        // category counted in passedLevelCount.
        if (levelNumber % 24 == 0) {
            uiRenderer.levelPassed(true, prefs);
        } else {
            uiRenderer.levelPassed(false, prefs);
        }
        // Flushed before passedLevelCount runs, so a HARDNESS_1 pass is included in the count
        // below.
        prefs.putBoolean(levelName, true);
        prefs.flush();

        //Play sound
        Assets.playSound(Assets.finishLevel);

        // Log events to analytics
        game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.LEVEL_SUCCESS, levelName);
        game.getUnbalanceInterface().sendEvent("gameplay", levelName + "passed");
        game.getUnbalanceInterface().levelPassedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
        // An interstitial shows 3 seconds later on every third passed level. In "inception" it
        // also needs levelNumber > 3, so levels 1–3 there never trigger one.
        int passedLevelCount = passedLevelCount();
        if (categoryDetail.getCategoryCode().equals("inception")) {
            if (passedLevelCount % 3 == 0 && levelNumber > 3) {
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        game.getUnbalanceInterface().showInterstitial();
                    }
                }, 3);
            }
        } else {
            if (passedLevelCount % 3 == 0) {
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        game.getUnbalanceInterface().showInterstitial();
                    }
                }, 3);
            }
        }
    }

    // Count passed levels
    public int passedLevelCount() {
        // Counts keys category+1 … category+24 over five categories, at most 120. "_harder_" keys
        // are never counted. With iCloudEnabled, every passed level is saved again on each call.
        Array<String> categoryCodeList = new Array<String>();
        categoryCodeList.add("inception");
        categoryCodeList.add("illusion");
        categoryCodeList.add("gates");
        categoryCodeList.add("linesone");
        categoryCodeList.add("linestwo");

        int passedLevelCount = 0;
        for (String categoryCode : categoryCodeList) {
            int totalItem = 0;
            // i runs 0..23 while totalItem, used in the key, runs 1..24.
            for (int i = 0; i < 24; i++) {
                totalItem++;
                if (prefs.getBoolean(categoryCode + totalItem, false)) {
                    if (Constants.iCloudEnabled) {
                        game.getUnbalanceInterface().saveLevelPassed(categoryCode + totalItem);
                    }
                    passedLevelCount++;
                }
            }
        }
        return passedLevelCount;
    }

    /**
     * when ball goes off the screen
     */
    @Override
    public void ballOffScreen() {
        // Sets the flag that blocks taps and enables the swipe retry, then shows the swipe hint.
        ballDropOffScreen = true;
        uiRenderer.swipeAnimation();
    }

}

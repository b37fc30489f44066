/*
 * Runs one level in the lines categories. It builds a LineGameLogicManager, a LineLevelRenderer
 * that draws it, an InputDetector over the renderer's viewport and a UIRenderer, and routes
 * touches through them. The logic manager reports back through the LevelEventListener callbacks.
 * When the ball leaves the screen, tapping stops and a swipe rebuilds the level. Passing a level
 * stores completion in the "unbalance" preferences, sends analytics and may schedule an
 * interstitial.
 */
package com.selsatia.unbalance.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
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
import com.selsatia.unbalance.managers.LineGameLogicManager;
import com.selsatia.unbalance.renderer.LineLevelRenderer;
import com.selsatia.unbalance.renderer.UIRenderer;
import com.selsatia.unbalance.ui.CategoryDetail;

public class LineLevelScreen implements Screen, LevelInputListener, LevelEventListener{
    Unbalance game;
    LevelConfig levelConfig;
    LineGameLogicManager gameLogicManager;
    LineLevelRenderer levelRenderer;
    InputDetector inputDetector;
    UIRenderer uiRenderer;
    Preferences prefs;
    String levelName;
    /**
     * Set to the current time by the constructor, so each rebuilt screen starts its own timer.
     */
    long startTime = 0;
    /**
     * Set only by ballOffScreen. Once true, it blocks further taps and lets swipe restart the
     * level.
     */
    boolean ballDropOffScreen = false;

    Array<TapItem> tapArray = new Array<>();
    int levelNumber;
    CategoryDetail categoryDetail;

    /**
     * The logic manager is created first because the renderer draws from it, and the input
     * detector needs the renderer's viewport. refresh is passed through to the UIRenderer
     * unchanged.
     */
    public LineLevelScreen(LevelConfig levelConfig, Unbalance game, int levelNumber, boolean refresh, CategoryDetail categoryDetail){
        this.game = game;
        this.levelConfig = levelConfig;
        this.categoryDetail = categoryDetail;
        this.levelNumber = levelNumber;
        gameLogicManager = new LineGameLogicManager(levelConfig, this);
        levelRenderer = new LineLevelRenderer(gameLogicManager, levelConfig);
        inputDetector = new InputDetector(levelRenderer.getViewport(), this);
        uiRenderer = new UIRenderer(levelConfig, game, levelNumber, refresh, categoryDetail);
        prefs = Gdx.app.getPreferences("unbalance");
        // This name is the preferences key for completion and the analytics label. For example,
        // category linesone at level 5 gives "linesone5", or "linesone_harder_5" at other hardness
        // values.
        if(levelConfig.hardness == LevelManager.HARDNESS_1){
            levelName = categoryDetail.getCategoryCode()+ levelNumber;
        } else {
            levelName = categoryDetail.getCategoryCode()+"_harder_"+ levelNumber;
        }
        // The stage comes first, so UI widgets get touches before the detectors see them. The
        // GestureDetector gets a 40-pixel tap square, a 0.2 s tap count interval, a 0.3 s long
        // press and a 0.15 s fling delay.
        Gdx.input.setInputProcessor(new InputMultiplexer(uiRenderer.getStage(), inputDetector, new GestureDetector(40, .2f, .3f, .15f, inputDetector)));
        // Stops the Android back key from closing the app, so the key can be handled as input
        // instead.
        Gdx.input.setCatchBackKey(true);
        startTime = TimeUtils.millis();
        // The shared ball sprite's tint is set here, so it carries over to any screen that does
        // not reset it.
        if(Constants.colorBlindnessEnabled){
            Assets.ballSprite.setColor(Constants.MAIN_COLOR);
        } else {
            Assets.ballSprite.setColor(Constants.BALL_COLOR_LINES);
        }
    }

    @Override
    public void show() {
        gameLogicManager.show();
        uiRenderer.show();
        game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.SCREEN_VIEW, levelName +" Screen");
        game.getUnbalanceInterface().levelStartedEvent(categoryDetail.getCategoryCode(), "level"+levelNumber);
        game.getUnbalanceInterface().setAnalyticsScreen(categoryDetail.getCategoryCode()+" "+levelNumber+" Screen");
    }

    @Override
    public void render(float delta) {
        // Drawing happens before the logic update, so each frame shows the state left by the
        // previous update.
        levelRenderer.render(delta);
        gameLogicManager.update();
        uiRenderer.update();
    }

    @Override
    public void resize(int width, int height) {
        levelRenderer.resize(width, height);
        uiRenderer.resize(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        gameLogicManager.dispose();
        uiRenderer.dispose();
    }

    @Override
    public void tap(float x, float y) {
        // Once the ball is off screen, taps do nothing until a swipe rebuilds the level. The
        // result of createBall is ignored.
        if(!ballDropOffScreen){
            levelRenderer.tapAnimation(x,y);
            gameLogicManager.createBall(x, y);
            uiRenderer.tapped();
        }
    }

    @Override
    public void longPress(float x, float y) {
    }

    @Override
    public void keyTaken() {

    }

    @Override
    public void swipe() {
        // A swipe counts only after the ball has left the screen. The category decides whether a
        // line screen or a standard LevelScreen replaces this one, created with refresh set to
        // true.
        if(ballDropOffScreen){
            if(categoryDetail.getCategoryCode().equals("linesone")) {
                game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.LEVEL_FAIL, "level"+levelNumber);
                game.setScreen(new LineLevelScreen(levelConfig, game, levelNumber, true, categoryDetail));
                game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level"+levelNumber);
            } else {
                game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.LEVEL_FAIL, "level"+levelNumber);
                game.setScreen(new LevelScreen(levelConfig, game, levelNumber, true, categoryDetail));
                game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level"+levelNumber);
            }
        }
    }

    @Override
    public void totalBallsChanged(int totalBalls) {
        uiRenderer.totalBallsChanged(totalBalls);
    }

    @Override
    public void levelPassed() {
        game.getUnbalanceInterface().logRouteAnalyticsEvent(EventType.LEVEL_SUCCESS, "level"+levelNumber);
        // Every 24th level, such as 24 or 48, tells the UI renderer true instead of false.
        if(levelNumber % 24 == 0) {
            uiRenderer.levelPassed(true, prefs);
        } else{
            uiRenderer.levelPassed(false, prefs);
        }
        // Completion is written before passedLevelCount runs, so a normal-hardness level just
        // passed is included in the count.
        prefs.putBoolean(levelName, true);
        prefs.flush();

        //Play sound
        Assets.playSound(Assets.finishLevel);

        game.getUnbalanceInterface().sendEvent("gameplay", categoryDetail.getCategoryCode()+levelNumber+"passed");
        game.getUnbalanceInterface().levelPassedEvent(categoryDetail.getCategoryCode(), "level"+levelNumber);
        int passedLevelCount = passedLevelCount();
        // For example, a count of 6 schedules the interstitial to show 3 seconds later, while 7
        // shows nothing.
        if(passedLevelCount % 3 == 0){
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    game.getUnbalanceInterface().showInterstitial();
                }
            }, 3);
        }
    }

    /**
     * Checks the keys category1 to category24 for each of five categories, so the result ranges
     * from 0 to 120. Keys for harder levels contain "_harder_" and are never counted. When
     * iCloudEnabled is set, each passed key found is also saved through the game interface.
     */
    public int passedLevelCount(){
        Array<String> categoryCodeList = new Array<String>();
        categoryCodeList.add("inception");
        categoryCodeList.add("illusion");
        categoryCodeList.add("gates");
        categoryCodeList.add("linesone");
        categoryCodeList.add("linestwo");

        int passedLevelCount = 0;
        for(String categoryCode: categoryCodeList){
            int totalItem = 0;
            for(int i = 0 ; i< 24;i++){
                totalItem++;
                if(prefs.getBoolean(categoryCode+totalItem, false)) {
                    if(Constants.iCloudEnabled) {
                        game.getUnbalanceInterface().saveLevelPassed(categoryCode + totalItem);
                    }
                    passedLevelCount++;
                }
            }
        }
        return passedLevelCount;
    }

    @Override
    public void ballOffScreen() {
        // Enables the swipe restart and starts the UI's swipe hint animation.
        ballDropOffScreen = true;
        uiRenderer.swipeAnimation();
    }

}

/*
 * Desktop entry point. main builds one launcher that serves as the game's UnbalanceInterface and
 * opens a route-analytics session for a user id kept in Java preferences. It then runs the game
 * window until the window closes, ends the session and waits for the queued requests before
 * exiting. Route-analytics calls go through one RouteAnalytics instance; each of the other
 * platform services only prints one line to standard output.
 */
package com.selsatia.unbalance.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.selsatia.routeanalytics.RouteAnalytics;
import com.selsatia.routeanalytics.request.Event.EventType;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.UnbalanceInterface;

import java.util.Map;
import java.util.UUID;
import java.util.prefs.Preferences;

/**
 * Starts the game in a 480x800 desktop window. Route analytics goes to the server of the system
 * property routeanalytics.url; the phone's ads, store analytics and cloud save are stand-ins that
 * print one line each.
 */
public class DesktopLauncher implements UnbalanceInterface {
    /**
     * The server comes from the routeanalytics.url system property, with a local default. Building
     * RouteAnalytics starts its background sender thread at once.
     */
    private final RouteAnalytics routeAnalytics = new RouteAnalytics(System.getProperty("routeanalytics.url", "http://localhost:8765/"));

    public static void main(String[] args) throws InterruptedException {
        DesktopLauncher launcher = new DesktopLauncher();
        // The user id is kept between runs.
        Preferences preferences = Preferences.userNodeForPackage(DesktopLauncher.class);
        String userId = preferences.get("userId", null);
        // A missing id means this is the first run for this OS user; a random UUID is made and
        // stored, so later runs report as the same user.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.put("userId", userId);
        }
        // Sends the user and a new session before the window opens, so the events the game logs
        // carry this session's id.
        launcher.routeAnalytics.startSession(userId);
        // Sets the shared flag before the game starts, so code that reads Constants sees it from
        // create on.
        Constants.iCloudEnabled = true;
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Unbalance");
        config.setWindowedMode(480, 800);
        // This constructor runs the game loop and returns only when the window closes, so the
        // lines below run at shutdown.
        new Lwjgl3Application(new Unbalance(launcher), config);
        launcher.routeAnalytics.endSession();
        // Gives the sender thread up to 5 seconds to post the session end and anything still
        // queued. System.exit then stops the daemon thread whether or not it finished.
        launcher.routeAnalytics.waitUntilSent(5000);
        System.exit(0);
    }

    @Override
    public void logRouteAnalyticsEvent(EventType eventType, String name) {
        // Passes no custom data, so the event is sent with null in place of JSON text.
        routeAnalytics.logEvent(eventType, name, null);
    }

    @Override
    public void logRouteAnalyticsEventWithMap(EventType eventType, String name, Map<String, Object> customData) {
        routeAnalytics.logEvent(eventType, name, customData);
    }

    @Override
    public void setAnalyticsScreen(String screenName) {
        System.out.println("[store analytics stand-in] screen: " + screenName);
    }

    @Override
    public void sendEvent(String category, String action) {
        System.out.println("[store analytics stand-in] event: " + category + " " + action);
    }

    @Override
    public void levelStartedEvent(String category, String level) {
        System.out.println("[store analytics stand-in] level started: " + category + " " + level);
    }

    @Override
    public void levelPassedEvent(String category, String level) {
        System.out.println("[store analytics stand-in] level passed: " + category + " " + level);
    }

    @Override
    public void levelFailedEvent(String category, String level) {
        System.out.println("[store analytics stand-in] level failed: " + category + " " + level);
    }

    @Override
    public void showInterstitial() {
        System.out.println("[ads stand-in] interstitial shown");
    }

    @Override
    public void saveLevelPassed(String levelName) {
        System.out.println("[cloud save stand-in] saved: " + levelName);
    }
}

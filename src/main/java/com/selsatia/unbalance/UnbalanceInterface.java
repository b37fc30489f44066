package com.selsatia.unbalance;

import com.selsatia.routeanalytics.request.Event.EventType;

import java.util.Map;

/**
 * The services of the platform that runs the game: analytics, ads and the cloud save.
 */
public interface UnbalanceInterface {
    void logRouteAnalyticsEvent(EventType eventType, String name);

    void logRouteAnalyticsEventWithMap(EventType eventType, String name, Map<String, Object> customData);

    void setAnalyticsScreen(String screenName);

    void sendEvent(String category, String action);

    void levelStartedEvent(String category, String level);

    void levelPassedEvent(String category, String level);

    void levelFailedEvent(String category, String level);

    void showInterstitial();

    void saveLevelPassed(String levelName);
}

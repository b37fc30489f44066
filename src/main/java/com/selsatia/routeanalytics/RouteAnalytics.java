package com.selsatia.routeanalytics;

import com.google.gson.Gson;
import com.selsatia.routeanalytics.request.ApplicationUser;
import com.selsatia.routeanalytics.request.Event;
import com.selsatia.routeanalytics.request.Events;
import com.selsatia.routeanalytics.request.Request;
import com.selsatia.routeanalytics.request.Session;
import com.selsatia.routeanalytics.request.SessionEnd;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the analytics requests to the server: queued by send, and POSTed as JSON to the server's
 * URL plus the request's path by one background thread, the highest priority first. A request
 * that fails is dropped.
 */
public class RouteAnalytics {
    private final String url;
    private final List<Request> queue = new ArrayList<>();
    private final Session session = new Session();
    private boolean sending;

    public RouteAnalytics(String url) {
        this.url = url.endsWith("/") ? url : url + "/";
        Thread sender = new Thread(this::sendLoop, "route-analytics");
        sender.setDaemon(true);
        sender.start();
    }

    /**
     * Sends the user, then starts a new session for it.
     */
    public void startSession(String userId) {
        ApplicationUser applicationUser = new ApplicationUser();
        applicationUser.setId(userId);
        send(applicationUser);
        session.generateSessionId();
        session.setAppUserId(userId);
        send(session);
    }

    /**
     * Sends one event of the session; the custom data goes as JSON text, or null.
     */
    public void logEvent(Event.EventType eventType, String name, Map<String, Object> customData) {
        Events events = new Events();
        events.add(new Event(eventType, name, 0, session.getSessionId(), customData == null ? null : new Gson().toJson(customData)));
        send(events);
    }

    public void endSession() {
        SessionEnd sessionEnd = new SessionEnd();
        sessionEnd.setId(session.getSessionId());
        sessionEnd.setEndDate();
        send(sessionEnd);
    }

    public synchronized void send(Request request) {
        queue.add(request);
        notifyAll();
    }

    /**
     * Waits until every queued request has been sent, or the time is up; false when it is up.
     */
    public synchronized boolean waitUntilSent(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while ((sending || !queue.isEmpty()) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return !sending && queue.isEmpty();
    }

    private synchronized Request next() throws InterruptedException {
        sending = false;
        notifyAll();
        while (queue.isEmpty()) {
            wait();
        }
        // The first of the highest priority, so that equal ones keep their order.
        Request next = queue.get(0);
        for (Request request : queue) {
            if (request.priority() > next.priority()) {
                next = request;
            }
        }
        queue.remove(next);
        sending = true;
        return next;
    }

    private void sendLoop() {
        try {
            while (true) {
                post(next());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void post(Request request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + request.getPath()).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getJson().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() >= 300) {
                System.err.println("RouteAnalytics: " + request.getPath() + " answered " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (IOException e) {
            System.err.println("RouteAnalytics: " + request.getPath() + " not sent: " + e);
        }
    }
}

/*
 * Runs RouteAnalytics against a local JDK HttpServer that records each request's path and body.
 * The handler holds every response until the release latch opens, or for 5 s at most. Tests can
 * therefore keep the first request in flight while others queue up, and can see the order in which
 * the queued requests leave. waitUntilSent marks the point at which each test reads what the
 * server received.
 */
package com.selsatia.routeanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatia.routeanalytics.request.ApplicationUser;
import com.selsatia.routeanalytics.request.Event;
import com.selsatia.routeanalytics.request.Events;
import com.selsatia.routeanalytics.request.InstallReferrer;
import com.selsatia.routeanalytics.request.SessionEnd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RouteAnalyticsTest {
    /**
     * Written by the server's threads and read by the test thread, hence a copy-on-write list.
     */
    private final List<String[]> received = new CopyOnWriteArrayList<>();
    /**
     * firstArrived opens when any request reaches the server; release lets the handler answer.
     */
    private final CountDownLatch firstArrived = new CountDownLatch(1), release = new CountDownLatch(1);
    private HttpServer server;

    private RouteAnalytics startServer() throws Exception {
        // Port 0 takes a free port; the port actually given is read back when the client URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            received.add(new String[]{exchange.getRequestURI().getPath(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            firstArrived.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return new RouteAnalytics("http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sessionAndEventsArePostedAsJson() throws Exception {
        RouteAnalytics analytics = startServer();
        // Released before anything is sent, so no request waits in the handler.
        release.countDown();
        analytics.startSession("u1");
        analytics.logEvent(Event.EventType.BUTTON_CLICK, "Dropped Ball", Collections.singletonMap("x", 1.5));
        analytics.endSession();
        assertTrue(analytics.waitUntilSent(5000));
        assertEquals("u1", json(body("/application-user")).get("id").getAsString());
        String sessionId = json(body("/session")).get("id").getAsString();
        JsonObject event = JsonParser.parseString(body("/event")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("button_click", event.get("event_key").getAsString());
        assertEquals(sessionId, event.get("session_id").getAsString());
        // The custom map must be sent as a JSON string inside the event, not as a nested object.
        assertEquals("{\"x\":1.5}", event.get("custom_data").getAsString());
        assertEquals(sessionId, json(body("/session/end")).get("id").getAsString());
    }

    private String body(String path) {
        // Returns the body of the first request with exactly this path, and throws
        // NoSuchElementException when there is none.
        return received.stream().filter(request -> request[0].equals(path)).findFirst().orElseThrow()[1];
    }

    @Test
    public void waitingRequestsGoHighestPriorityFirst() throws Exception {
        RouteAnalytics analytics = startServer();
        analytics.send(new Events());
        // The first batch of events now sits in the handler, so the four requests below have to
        // queue behind it.
        assertTrue(firstArrived.await(5, TimeUnit.SECONDS));
        InstallReferrer referrer = new InstallReferrer();
        referrer.setUserId("u1");
        analytics.send(referrer);
        analytics.send(new Events());
        analytics.send(new SessionEnd());
        analytics.send(new ApplicationUser());
        release.countDown();
        assertTrue(analytics.waitUntilSent(5000));
        String[] paths = received.stream().map(request -> request[0]).toArray(String[]::new);
        // The held request comes first. The queue must then drain as application user, session
        // end, events and referrer, whatever order they were sent in.
        assertEquals(List.of("/event", "/application-user", "/session/end", "/event", "/user/u1/referrer"), List.of(paths));
    }

    @Test
    public void aRequestThatCannotBeSentIsDropped() throws Exception {
        RouteAnalytics analytics = startServer();
        // The client still points at the now-closed port, so every send fails to connect.
        server.stop(0);
        analytics.send(new Events());
        analytics.send(new SessionEnd());
        // waitUntilSent must still return true within 10 s, so the requests that failed do not
        // stay pending.
        assertTrue(analytics.waitUntilSent(10000));
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }
}

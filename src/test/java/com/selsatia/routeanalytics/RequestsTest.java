/*
 * Checks the JSON body and the path of each request type, parsing each body back with Gson. The
 * Device test runs under Robolectric with fixed locale and screen qualifiers, so the values taken
 * from Android are predictable. The other test fills the application user, session, session-end
 * and event bodies by hand and compares each field with what it was given.
 */
package com.selsatia.routeanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatia.routeanalytics.request.ApplicationUser;
import com.selsatia.routeanalytics.request.Device;
import com.selsatia.routeanalytics.request.Event;
import com.selsatia.routeanalytics.request.Events;
import com.selsatia.routeanalytics.request.Session;
import com.selsatia.routeanalytics.request.SessionEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    @Test
    @Config(qualifiers = "en-rGB-w360dp-h640dp-xhdpi")
    public void deviceIsFilledFromAndroid() {
        Device device = new Device("u1", RuntimeEnvironment.getApplication());
        JsonObject json = JsonParser.parseString(device.getJson()).getAsJsonObject();
        assertEquals("user/u1/device", device.getPath());
        assertEquals("Android", json.get("os").getAsString());
        // Compared with the SDK version that Robolectric reports, not with a fixed string.
        assertEquals(Build.VERSION.RELEASE, json.get("os_version").getAsString());
        assertEquals("720x1280", json.get("resolution").getAsString());
        assertEquals("320", json.get("density").getAsString());
        assertEquals("GB", json.get("country").getAsString());
        assertEquals("en", json.get("language_code").getAsString());
        assertEquals("u1", json.get("user_id").getAsString());
    }

    @Test
    public void bodiesHaveTheirKeysAndPaths() {
        ApplicationUser user = new ApplicationUser();
        user.setId("u1");
        assertEquals("application-user", user.getPath());
        assertEquals("u1", JsonParser.parseString(user.getJson()).getAsJsonObject().get("id").getAsString());

        Session session = new Session();
        // The id is created before the body is built, so the id in the JSON must match
        // getSessionId.
        session.generateSessionId();
        session.setAppUserId("u1");
        JsonObject sessionJson = JsonParser.parseString(session.getJson()).getAsJsonObject();
        assertEquals("session", session.getPath());
        assertEquals(session.getSessionId(), sessionJson.get("id").getAsString());
        assertEquals("u1", sessionJson.get("user_id").getAsString());
        // The start date in the JSON must equal the session's own timestamp exactly.
        assertEquals(session.getTimestamp(), sessionJson.get("start_date").getAsLong());

        SessionEnd end = new SessionEnd();
        end.setId("s1");
        // setEndDate sets the timestamp that the end_date field must carry.
        end.setEndDate();
        assertEquals("session/end", end.getPath());
        assertEquals(end.getTimestamp(), JsonParser.parseString(end.getJson()).getAsJsonObject().get("end_date").getAsLong());

        Events events = new Events();
        // An event with a null last argument must leave custom_data out of the JSON entirely,
        // which is what assertNull checks.
        events.add(new Event(Event.EventType.LEVEL_FAIL, "gates2", 0, "s1", null));
        JsonArray array = JsonParser.parseString(events.getJson()).getAsJsonArray();
        assertEquals("event", events.getPath());
        JsonObject event = array.get(0).getAsJsonObject();
        // The enum must appear as a lowercase key, LEVEL_FAIL becoming "level_fail".
        assertEquals("level_fail", event.get("event_key").getAsString());
        assertEquals("gates2", event.get("event_name").getAsString());
        assertEquals("s1", event.get("session_id").getAsString());
        assertNull(event.get("custom_data"));
    }
}

/*
 * Describes one analytics event: a key, either free text or taken from EventType, plus a name, a
 * numeric value, a session id, custom data and the creation time in milliseconds. Gson writes the
 * fields under their own names. Here getJson and getPath return null, while Events serializes a
 * list of these objects.
 */
package com.selsatia.routeanalytics.request;

import com.google.gson.GsonBuilder;
import com.selsatia.routeanalytics.util.Utils;

public class Event implements Request
{
    private String event_key;
    private String event_name;
    private double event_value;
    private String session_id;
    private long timestamp;
    private String custom_data;

    /**
     * The timestamp is taken here and has no setter, so the setters below change the content
     * without moving the time.
     */
    public Event(String event_key, String event_name, double event_value, String session_id, String customData) {
        this.event_key = event_key;
        this.event_name = event_name;
        this.event_value = event_value;
        this.session_id = session_id;
        this.timestamp = Utils.getTimestamp();
        this.custom_data = customData;
    }

    /**
     * Uses the enum's lowercase string as the key, so SCREEN_VIEW becomes event_key "screen_view".
     */
    public Event(EventType eventType, String event_name, double event_value, String session_id, String customData) {
        this(eventType.getValue(), event_name, event_value, session_id, customData);
    }

    /**
     * Predefined keys. The string value, not the constant name, is what ends up in the JSON.
     */
    public enum EventType
    {
        SCREEN_VIEW("screen_view"),
        LEVEL_SUCCESS("level_success"),
        LEVEL_FAIL("level_fail"),
        BUTTON_CLICK("button_click"),
        IAP_PURCHASED("iap_purchased"),
        SESSION_START("session_start"),
        SESSION_RESUMED("session_resumed"),
        SESSION_END("session_end"),
        DIALOG_VIEW("dialog_view"),
        AD_SHOWED("ad_showed"),
        CRASH("crash");

        private final String value;

        private EventType(String newValue)
        {
            value = newValue;
        }

        public String getValue()
        {
            return value;
        }
    }

    public String toString()
    {
        return new GsonBuilder().create().toJson(this,
                Event.class);
    }

    public String getJson() {
        return null;
    }

    public String getPath() {
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int priority() {
        return Priority.HIGH.getValue();
    }

    public void setEventKey(String event_key) {
        this.event_key = event_key;
    }

    public void setEventName(String event_name) {
        this.event_name = event_name;
    }

    public void setEventValue(double event_value) {
        this.event_value = event_value;
    }

    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }
}

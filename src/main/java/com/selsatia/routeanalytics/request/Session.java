/*
 * Represents a session start. generateSessionId creates a random UUID id and the start time
 * together, setAppUserId links the session to a user, and the object is serialized for the
 * "session" path.
 */
package com.selsatia.routeanalytics.request;

import com.google.gson.GsonBuilder;
import com.selsatia.routeanalytics.util.Utils;

import java.util.UUID;

public class Session implements Request
{
    private String id;
    private long start_date;
    private String user_id;

    /**
     * Calling this again replaces both id and start_date, so a reused object turns into a new
     * session.
     */
    public void generateSessionId() {
        UUID uuid = UUID.randomUUID();
        this.id = uuid.toString();
        this.start_date = Utils.getTimestamp();
    }

    public String getSessionId() {
        return id;
    }

    public void setAppUserId(String id) {
        this.user_id = id;
    }

    public String toString()
    {
        return new GsonBuilder().create().toJson(this,
                Session.class);
    }

    public String getJson() {
        return toString();
    }

    public String getPath() {
        return "session";
    }

    public long getTimestamp() {
        return start_date;
    }

    public int priority() {
        return Priority.SESSION.getValue();
    }
}

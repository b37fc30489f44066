/*
 * Closes a session by id. The caller sets the id and calls setEndDate, and the object is
 * serialized for "session/end" with the same SESSION priority that Session uses.
 */
package com.selsatia.routeanalytics.request;

import com.google.gson.GsonBuilder;
import com.selsatia.routeanalytics.util.Utils;

public class SessionEnd implements Request
{
    private long end_date;
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public void setEndDate() {
        this.end_date = Utils.getTimestamp();
    }

    public String toString()
    {
        return new GsonBuilder().create().toJson(this,
                SessionEnd.class);
    }

    public String getJson() {
        return toString();
    }

    public String getPath() {
        return "session/end";
    }

    /**
     * Returns 0 until setEndDate has been called.
     */
    public long getTimestamp() {
        return end_date;
    }

    public int priority() {
        return Priority.SESSION.getValue();
    }
}

/*
 * Holds an application user id for JSON upload to the "application-user" path, and stamps the time
 * whenever the id is set.
 */
package com.selsatia.routeanalytics.request;

import com.google.gson.GsonBuilder;
import com.selsatia.routeanalytics.util.Utils;

public class ApplicationUser implements Request
{
    private String id;
    private long timestamp;

    /**
     * Setting the id also records the current millisecond time, so getTimestamp returns 0 until
     * this is called.
     */
    public void setId(String id) {
        this.id = id;
        this.timestamp = Utils.getTimestamp();
    }

    public String getId() {
        return id;
    }

    public String toString()
    {
        return new GsonBuilder().create().toJson(this,
                ApplicationUser.class);
    }

    public String getJson() {
        return toString();
    }

    public String getPath() {
        return "application-user";
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int priority() {
        return Priority.APPLICATION_USER.getValue();
    }
}

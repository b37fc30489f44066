/*
 * Carries a map of install-referrer key/value pairs for one user to the per-user referrer path.
 * Only the two setters set these values.
 */
package com.selsatia.routeanalytics.request;

import com.google.gson.GsonBuilder;

import java.util.Map;

public class InstallReferrer implements Request
{
    private Map<String, String> referrers;
    private String user_id;

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setReferrerData(Map<String, String> referrerData) {
        this.referrers = referrerData;
    }

    public String toString()
    {
        return new GsonBuilder().create().toJson(this,
                InstallReferrer.class);
    }

    public String getJson() {
        return toString();
    }

    public String getPath() {
        return "user/" + user_id + "/referrer";
    }

    public long getTimestamp() {
        return 0;
    }

    /**
     * Returns 0, which is below every Priority value; the lowest, LOW, is 1.
     */
    public int priority() {
        return 0;
    }
}

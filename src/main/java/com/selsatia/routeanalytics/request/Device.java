/*
 * Gathers device, OS, app and locale details once, at construction, and serializes them with Gson
 * for a per-user device path. Gson uses the field names as JSON keys, so renaming a field changes
 * the payload.
 */
package com.selsatia.routeanalytics.request;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.selsatia.routeanalytics.util.DeviceInfo;

public class Device implements Request
{
    private String user_id;
    private String os;
    private String os_version;
    private String device;
    private String resolution;
    private String carrier;
    private String app_version;
    private String density;
    private String store;
    private String country;
    private String language_code;

    /**
     * Every field except user_id is read from DeviceInfo here, so the payload shows the state when
     * the object was built. The context goes only to the lookups that need it.
     */
    public Device(String userId, Context context) {
        this.user_id = userId;
        this.os = DeviceInfo.getOS();
        this.os_version = DeviceInfo.getOSVersion();
        this.device = DeviceInfo.getDevice();
        this.resolution = DeviceInfo.getResolution(context);
        this.carrier = DeviceInfo.getCarrier(context);
        this.app_version = DeviceInfo.getAppVersion(context);
        this.density = DeviceInfo.getDensity(context);
        this.store = DeviceInfo.getStore(context);
        this.country = DeviceInfo.getCountry(context);
        this.language_code = DeviceInfo.getLanguage(context);
    }

    public String toString()
    {
        return new GsonBuilder().create().toJson(this,
                Device.class);
    }

    public String getJson() {
        return toString();
    }

    /**
     * A null user id concatenates as "null", which gives "user/null/device".
     */
    public String getPath() {
        return "user/" + user_id + "/device";
    }

    /**
     * Always 0, because construction records no time.
     */
    public long getTimestamp() {
        return 0;
    }

    public int priority()
    {
        return Priority.LOW.getValue();
    }
}

/*
 * Batches Event objects into one request for the "event" path with HIGH priority (3). The JSON
 * body is a bare array, not an object.
 */
package com.selsatia.routeanalytics.request;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class Events implements Request
{
    private ArrayList<Event> events;

    public Events() {
        this.events = new ArrayList<>();
    }

    public void add(Event event) {
        events.add(event);
    }

    /**
     * Appends the given list's elements. A null argument throws a NullPointerException.
     */
    public void addAll(ArrayList<Event> events) {
        this.events.addAll(events);
    }

    public int size() {
        return events.size();
    }

    public String toString()
    {
        // With the raw ArrayList type, Gson writes each element by its runtime class, so every
        // Event's fields appear.
        return new GsonBuilder().create().toJson(events,
                ArrayList.class);
    }

    public String getJson() {
        return toString();
    }

    public String getPath() {
        return "event";
    }

    public long getTimestamp() {
        return 0;
    }

    public int priority()
    {
        return Priority.HIGH.getValue();
    }
}

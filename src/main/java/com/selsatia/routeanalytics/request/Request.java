/*
 * Common contract for uploads. Each request supplies a JSON body, a relative path, a millisecond
 * timestamp and an integer priority, usually taken from Priority.
 */
package com.selsatia.routeanalytics.request;

public interface Request
{
    enum Priority
    {
        LOW(1),
        MEDIUM(2),
        HIGH(3),
        VERY_HIGH(4),
        IMMEDIATE(5),
        SESSION(6),
        APPLICATION_USER(7);

        private final int value;

        private Priority(int newValue)
        {
            value = newValue;
        }

        public int getValue()
        {
            return value;
        }
    }
    String getJson();
    String getPath();
    long getTimestamp();
    int priority();
}

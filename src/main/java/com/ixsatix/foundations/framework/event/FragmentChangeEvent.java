/*
 * Describes an add or remove of a fragment, identified by url and carrying an attached map; the
 * no-argument constructor leaves the type at EVENT_TYPE_UNKNOWN. toString prints url, map and
 * type, while equality and hashing use only type and url.
 */
package com.ixsatix.foundations.framework.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class FragmentChangeEvent {

    public final static int EVENT_TYPE_UNKNOWN = 0;
    public final static int EVENT_TYPE_ADD = 1;
    public final static int EVENT_TYPE_REMOVE = 2;
    private int eventType;
    private String url;
    /**
     * Starts as an empty map, but setMap may replace it with null, which buildDescription prints
     * as an empty string.
     */
    private SerializableMap map = new SerializableMap(new HashMap());

    public FragmentChangeEvent() {

    }

    public FragmentChangeEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isRemoveEvent() {
        return eventType == EVENT_TYPE_REMOVE;
    }

    public void markAddEvent() {
        this.setEventType(EVENT_TYPE_ADD);
    }

    public void markRemoveEvent() {
        this.setEventType(EVENT_TYPE_REMOVE);
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public SerializableMap getMap() {
        return map;
    }

    public String getUrl() {
        return url;
    }

    public void setMap(SerializableMap map) {
        this.map = map;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the text without the closing brace; toString appends it.
     */
    protected StringBuilder buildDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("FragmentChangeEvent")
                .append(": { ")
                .append(" url ")
                .append(url)
                .append(" map ")
                .append(null == map ? "" : map.toString())
                .append(" eventType ")
                .append(eventType);
        return sb;
    }

    @Override
    public String toString() {
        StringBuilder sb = buildDescription();
        sb.append(" }");
        return sb.toString();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o instanceof FragmentChangeEvent) {
            FragmentChangeEvent event = (FragmentChangeEvent) o;
            // TextUtils.equals counts two null urls as equal, and maps are not compared, so events
            // differing only in their maps are equal.
            return getEventType() == event.getEventType()
                    && TextUtils.equals(getUrl(), event.getUrl());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: eventType 2 with a null url hashes to 62.
        return 31 * getEventType() + (getUrl() == null ? 0 : getUrl().hashCode());
    }
}

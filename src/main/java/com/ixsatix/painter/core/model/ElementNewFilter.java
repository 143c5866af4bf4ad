/*
 * Serializable reference to a filter resource: an id, a resource URL and an intensity, plus a
 * runtime-only fromRecent flag. Gson reads either of two JSON keys for the URL and for the
 * intensity. Equality and hashing use only url and intensity.
 */
package com.ixsatix.painter.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElementNewFilter implements Serializable, Cloneable {
    private long id;
    /**
     * Gson reads "url" or "zipUrl" into this field and always writes it as "url".
     */
    @SerializedName(value = "url", alternate = {"zipUrl"})
    private String url;
    /**
     * Gson reads "intensity" or "strong" into this field and always writes it as "intensity".
     */
    @SerializedName(value = "intensity", alternate = {"strong"})
    private float intensity;
    /**
     * Transient, so Java serialization and Gson's default settings both skip it; a deserialized or
     * reloaded filter reports false.
     */
    private transient boolean fromRecent;

    public ElementNewFilter() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ElementNewFilter that = (ElementNewFilter) o;

        // Float.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 differ. id and
        // fromRecent do not take part.
        if (Float.compare(that.intensity, intensity) != 0) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal filters hash alike.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + Float.floatToIntBits(intensity);
        return result;
    }

    public long getId() {
        return id;
    }

    public float getIntensity() {
        return intensity;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFromRecent() {
        return fromRecent;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setIsFromRecent(boolean fromRecent) {
        this.fromRecent = fromRecent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    protected StringBuilder toStringBuilder() {
        return new StringBuilder().append("FilterInfo").append(": { ")
                .append(" url ").append(url)
                .append(" intensity ").append(intensity);
    }

    /**
     * 深克隆
     */
    @Override
    public ElementNewFilter clone() {
        ElementNewFilter o;
        try {
            // A field-by-field copy is enough because every field is a primitive or a String. The
            // null branch is reachable only if super.clone throws, which Cloneable rules out.
            o = (ElementNewFilter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            o = null;
        }
        return o;
    }
}

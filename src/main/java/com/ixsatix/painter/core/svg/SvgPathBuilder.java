/*
 * Builds SVG path data as text by appending commands to one shared buffer. Each public method
 * returns the same builder so calls can be chained, and build returns the text so far without
 * clearing it. Numbers are always written with two decimals and a dot as the decimal sign,
 * whatever the device locale.
 */
package com.ixsatix.painter.core.svg;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Writes SVG path data (M, L, Q, A, Z commands).
 */
public class SvgPathBuilder {

    private final StringBuilder data = new StringBuilder();

    /**
     * Commands are separated by a space and a command's numbers by commas; for example,
     * append('L', 3, 4.5f) after a moveTo adds " L3.00,4.50".
     */
    private SvgPathBuilder append(char command, float... values) {
        if (data.length() > 0) {
            data.append(' ');
        }
        data.append(command);
        for (int i = 0; i < values.length; i++) {
            data.append(i == 0 ? "" : ",").append(String.format(Locale.US, "%.2f", values[i]));
        }
        return this;
    }

    public SvgPathBuilder moveTo(float x, float y) {
        return append('M', x, y);
    }

    public SvgPathBuilder lineTo(float x, float y) {
        return append('L', x, y);
    }

    public SvgPathBuilder quadTo(float x1, float y1, float x2, float y2) {
        return append('Q', x1, y1, x2, y2);
    }

    /**
     * An ellipse as two half arcs from its left to its right point and back.
     */
    public SvgPathBuilder addEllipse(float cx, float cy, float rx, float ry) {
        moveTo(cx - rx, cy);
        // The arc's flags and end point are written straight into the buffer after rx, ry and the
        // rotation, because append would start a new command. With cx=10, cy=10 and rx=ry=5, the
        // first arc reads "A5.00,5.00,0.00,1,0,15.00,10.00" and the second ends back at
        // 5.00,10.00.
        append('A', rx, ry, 0).data.append(String.format(Locale.US, ",1,0,%.2f,%.2f", cx + rx, cy));
        append('A', rx, ry, 0).data.append(String.format(Locale.US, ",1,0,%.2f,%.2f", cx - rx, cy));
        data.append(" Z");
        return this;
    }

    @NonNull
    public String build() {
        return data.toString();
    }
}

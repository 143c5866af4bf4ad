package com.ixsatix.painter.core.graphics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values for GDPaint's xfermodeMode. Source retention means they are checked only at build time.
 * NULL (-1) is the "no mode" value used by default and after reset.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface XfermodeInt {
    int
            NULL = -1,
            CLEAR = 0x0,
            SRC = 0x01,
            DST = 0x02,
            SRC_OVER = 0x03,
            DST_OVER = 0x04,
            SRC_IN = 0x05,
            DST_IN = 0x06,
            SRC_OUT = 0x07,
            DST_OUT = 0x08,
            SRC_ATOP = 0x09,
            DST_ATOP = 0x0A,
            XOR = 0x0B,
            ADD = 0x0C,
            MULTIPLY = 13,
            SCREEN = 14,
            OVERLAY = 15,
            DARKEN = 16,
            LIGHTEN = 17;
}

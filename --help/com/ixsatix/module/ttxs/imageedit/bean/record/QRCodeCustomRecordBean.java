package com.ixsatix.module.ttxs.imageedit.bean.record;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceContentBean;

import java.io.Serializable;

/**
 * Record of a custom QR code in the recent list, read with Gson: its style carries the content of
 * the QR code resource. A record without a style is read as QRCodeMarkRecordResource instead.
 */
public class QRCodeCustomRecordBean implements Serializable {
    private Style style;

    public Style getStyle() {
        return style;
    }

    public static class Style implements Serializable {
        private ImageMarkResourceContentBean content;

        public ImageMarkResourceContentBean getContent() {
            return content;
        }
    }
}

package com.ixsatix.painter.editor.model.watermark;

import android.text.TextUtils;

import com.ixsatix.module.common.model.Contacts;

public class WatermarkContact extends Contacts {

    /**
     * A null or empty type counts as text, as does any type containing "word" (case-sensitive
     * substring).
     */
    public boolean isTextType() {
        return TextUtils.isEmpty(type) || type.contains("word");
    }

    @Override
    public WatermarkContact clone() {
        return (WatermarkContact) super.clone();
    }
}

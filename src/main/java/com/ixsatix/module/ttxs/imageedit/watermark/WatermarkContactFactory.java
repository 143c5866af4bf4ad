package com.ixsatix.module.ttxs.imageedit.watermark;

import androidx.annotation.NonNull;

import com.ixsatix.painter.editor.model.watermark.WatermarkContact;
import com.ixsatix.painter.editor.model.watermark.WatermarkTextElementModel;

/**
 * A contact line read off a watermark template: the type of its icon, its text element's placeholder and content; checked,
 * since the template shows it (the reverse of WatermarkElementModel writing a contact into the template).
 */
final class WatermarkContactFactory {

    private WatermarkContactFactory() {
    }

    @NonNull
    static WatermarkContact create(String iconType, @NonNull WatermarkTextElementModel infoText) {
        WatermarkContact contact = new WatermarkContact();
        contact.type = iconType;
        contact.placeholder = infoText.getPlaceholder();
        contact.placeholdertext = infoText.getContent();
        contact.isCheck = true;
        return contact;
    }
}

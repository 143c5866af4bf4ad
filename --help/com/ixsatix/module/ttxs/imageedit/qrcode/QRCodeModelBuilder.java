package com.ixsatix.module.ttxs.imageedit.qrcode;

import androidx.annotation.NonNull;

import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel;
import com.ixsatix.painter.editor.renderer.QRCodeGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a square QR code group for a message: one "QRCODE" image box that QRCodeGenerator fills
 * with the code of the message kept in the group's meta info.
 */
public final class QRCodeModelBuilder {

    private QRCodeModelBuilder() {
    }

    @NonNull
    public static QRCodeGroupElementModel build(@NonNull String message, float width) {
        QRCodeGroupElementModel group = new QRCodeGroupElementModel();
        group.setCategory(QRCodeGroupElementModel.CATEGORY);
        group.setLeftTopAndSize(0f, 0f, width, width);

        ImageBoxElementModel codeBox = new ImageBoxElementModel();
        codeBox.setCategory("QRCODE");
        codeBox.setLeftTopAndSize(0f, 0f, width, width);
        group.addElement(codeBox, 0);

        Map<String, Object> info = new HashMap<>();
        info.put(QRCodeGenerator.KEY_MESSAGE, message);
        group.getMetaInfo().put(QRCodeGenerator.KEY_QRCODE, info);
        return group;
    }
}

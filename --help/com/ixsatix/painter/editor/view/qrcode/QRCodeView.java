package com.ixsatix.painter.editor.view.qrcode;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.model.QRCodeElementModel;
import com.ixsatix.painter.editor.renderer.QRCodeRenderer;
import com.ixsatix.painter.editor.view.base.BaseImageElementView;

/**
 * QR code element view drawn by QRCodeRenderer.
 */
public class QRCodeView extends BaseImageElementView<QRCodeElementModel> {

    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected ElementRenderer<QRCodeElementModel> createElementRender() {
        return new QRCodeRenderer();
    }

    @Nullable
    @Override
    protected EditRender<QRCodeElementModel> createEditRender() {
        // Returns null, so this view supplies no edit render.
        return null;
    }
}

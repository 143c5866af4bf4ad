package com.ixsatix.painter.editor.view.watermark;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;
import com.ixsatix.painter.editor.renderer.WatermarkRenderer2;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;

/**
 * The view of a watermark, drawn by WatermarkRenderer2, with the default edit frame.
 */
public class WatermarkView2 extends BaseElementView<WatermarkElementModel> {

    public WatermarkView2(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected ElementRenderer<WatermarkElementModel> createElementRender() {
        return new WatermarkRenderer2();
    }

    @Override
    protected EditRender<WatermarkElementModel> createEditRender() {
        return new EditStatusRender<>(EditStatusConfigs.defaultConfig(), new EditStatusConfigs.EditStatusListener<WatermarkElementModel>() {
        });
    }
}

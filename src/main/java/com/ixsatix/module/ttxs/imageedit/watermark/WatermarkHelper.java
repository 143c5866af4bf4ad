package com.ixsatix.module.ttxs.imageedit.watermark;

import android.app.Activity;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkLogoInfo;

import app.thread.TaskExecutor;

/**
 * Puts watermarks on the canvas, and makes a custom watermark logo from a picked photo: the photo
 * goes through the background-removal screen (ClearGroundingActivity), whose result (request 9180)
 * becomes the logo of the selected watermark.
 */
public final class WatermarkHelper {

    /** The request whose result handleClearGrounding takes (the editor's result intercept). */
    public static final int REQUEST_CLEAR_GROUNDING = 9180;
    /** The background-removal screen (photoedit), started by name: it rests on the matting brush view. */
    private static final String CLEAR_GROUNDING_ACTIVITY = "com.ixsatix.module.ttxs.photoedit.activitys.ClearGroundingActivity";

    private WatermarkHelper() {
    }

    /**
     * Opens the background removal on an image; the result is posted as the event named.
     */
    public static void processImage(@NonNull Context context, @Nullable String imagePath, @Nullable String notifyEventName) {
        Intent intent = new Intent().setClassName(context, CLEAR_GROUNDING_ACTIVITY)
                .putExtra("image_path", imagePath)
                .putExtra("notify_event_name", notifyEventName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the background removal on a picked photo, for the logo of a custom watermark.
     */
    public static void openCustomWatermark(@Nullable Activity activity, @Nullable String imagePath) {
        if (activity == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, CLEAR_GROUNDING_ACTIVITY).putExtra("image_path", imagePath);
        activity.startActivityForResult(intent, REQUEST_CLEAR_GROUNDING);
    }

    /**
     * Takes the image of a background removal as the logo of the selected watermark.
     *
     * @return whether a logo was set
     */
    public static boolean handleClearGrounding(@Nullable PainterEditor painter, int resultCode, @Nullable Intent data) {
        if (painter == null || resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        String path = data.getStringExtra("clear_grounding_img_path");
        BaseElement selected = painter.getSelectedElement();
        if (TextUtils.isEmpty(path) || !(selected instanceof WatermarkElementModel)) {
            return false;
        }
        WatermarkElementModel watermark = (WatermarkElementModel) selected;
        WatermarkLogoInfo logo = watermark.getLogo();
        if (logo == null) {
            logo = new WatermarkLogoInfo();
            watermark.setLogo(logo);
        }
        logo.setUrl(path);
        logo.setEnable(true);
        watermark.setLogoHidden(false);
        return true;
    }

    /**
     * Puts a watermark on the canvas in place of the one there: it takes the old one's place, or
     * the place kept in its history, or is laid out on the canvas.
     */
    public static void replaceWatermark(@Nullable PainterEditor editor, @NonNull WatermarkElementModel watermark,
                                        @Nullable WatermarkHistoryInfoBean history, boolean select) {
        if (editor == null) {
            return;
        }
        WatermarkElementModel old = null;
        for (BaseElement element : editor.getAllElements(false)) {
            if (element instanceof WatermarkElementModel && element != watermark) {
                old = (WatermarkElementModel) element;
                break;
            }
        }
        if (history != null) {
            watermark.setLeftTopAndSize(history.getElementLeft(), history.getElementTop(),
                    history.getElementWidth(), history.getElementHeight());
        } else if (old != null && !watermark.isFullscreenWaterType()) {
            // Centred where the old one was, at its own size.
            float centerX = old.getLeft() + old.getWidth() / 2f;
            float centerY = old.getTop() + old.getHeight() / 2f;
            watermark.layout();
            watermark.setLeftTop(centerX - watermark.getWidth() / 2f, centerY - watermark.getHeight() / 2f);
        } else {
            WatermarkLayoutHelper.layoutWatermark(editor.getPainterInfo().getWidth(), editor.getPainterInfo().getHeight(), watermark);
        }
        if (old != null) {
            editor.removeElement(old);
        }
        if (!editor.containsElement(watermark)) {
            editor.addElement(watermark);
        }
        if (select) {
            editor.selectElement(watermark);
        }
    }

    /**
     * Keeps where the watermark stands on its canvas, under its record id, so a later replacement
     * puts the new one there.
     */
    public static void saveHistory(@Nullable Activity activity, @NonNull WatermarkElementModel watermark) {
        String rid = watermark.getRecordId();
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        WatermarkHistoryInfoBean bean = new WatermarkHistoryInfoBean(rid);
        bean.setElementLeft(watermark.getLeft());
        bean.setElementTop(watermark.getTop());
        bean.setElementWidth(watermark.getWidth());
        bean.setElementHeight(watermark.getHeight());
        bean.setAlpha(watermark.getAlpha());
        TaskExecutor.getInstance().execute("watermark_history", () ->
                PhotoEditDatabase.getInstance().getOpenHelper().getWritableDatabase()
                        .insert("WatermarkHistoryInfoBean", SQLiteDatabase.CONFLICT_REPLACE, toValues(bean)));
    }

    /** The history row as the first commit's WatermarkHistoryInfoBean table holds it (its DAO declares no insert). */
    @NonNull
    private static ContentValues toValues(@NonNull WatermarkHistoryInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("rid", bean.getRid());
        values.put("elementLeft", bean.getElementLeft());
        values.put("elementTop", bean.getElementTop());
        values.put("elementWidth", bean.getElementWidth());
        values.put("elementHeight", bean.getElementHeight());
        values.put("rotateAngle", bean.getRotateAngle());
        values.put("scaleX", bean.getScaleX());
        values.put("scaleY", bean.getScaleY());
        values.put("anchorX", bean.getAnchorX());
        values.put("anchorY", bean.getAnchorY());
        values.put("painterWidth", bean.getPainterWidth());
        values.put("painterHeight", bean.getPainterHeight());
        values.put("alpha", bean.getAlpha());
        return values;
    }

    /**
     * An edited watermark is kept as the one to reuse.
     */
    public static void applyWatermark(@Nullable Activity activity, @NonNull WatermarkElementModel watermark) {
        saveHistory(activity, watermark);
    }
}

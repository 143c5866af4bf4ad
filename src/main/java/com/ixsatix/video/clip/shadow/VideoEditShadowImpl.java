/*
 * Implements the video-edit bridge by forwarding each call to static methods of
 * OpenVideoEditManager and keeping no state between calls. The two plain openers both call
 * openEditHistory. Every panel opener calls openEditActivityWithGallery with null as its second
 * argument and a fixed integer code. The last three openers also build a fresh HashMap of string
 * extras from their parameters.
 */
package com.ixsatix.video.clip.shadow;

import android.app.Activity;

import androidx.annotation.Keep;

import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;
import com.ixsatix.video.clip.base.OpenVideoEditManager;

import java.util.HashMap;
import java.util.Map;

@Keep
@ShadowImplementation("ShadowVideoEditBridge")
public class VideoEditShadowImpl implements ShadowVideoEditBridge {

    @Override
    public void openVideoEdit(Activity activity) {
        OpenVideoEditManager.openEditHistory(activity);
    }

    /**
     * This goes to the same target as openVideoEdit, so this layer does not tell the
     * history-by-tools entry apart from it.
     */
    @Override
    public void openVideoEditActivityForHistoryByTools(Activity activity) {
        OpenVideoEditManager.openEditHistory(activity);
    }

    /**
     * This uses the overload without extras. Among these panel openers, only the integer code
     * differs, and it is 1 here.
     */
    @Override
    public void openMarkVideoEditActivityWithText(Activity activity) {
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 1);
    }

    @Override
    public void openMarkVideoEditActivityWithMusic(Activity activity) {
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 3);
    }

    @Override
    public void openMarkVideoEditActivityWithRecord(Activity activity) {
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 4);
    }

    @Override
    public void openMarkVideoEditActivityWithMark(Activity activity) {
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 11);
    }

    @Override
    public void openMarkVideoEditActivityWithWatermark(Activity activity) {
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 10);
    }

    @Override
    public void openMarkVideoEditActivityWithFx(Activity activity) {
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 12);
    }

    @Override
    public void openMarkVideoEditActivityWithBackground(Activity activity) {
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 13);
    }

    @Override
    public void openMarkVideoEditActivityWithPortion(Activity activity) {
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 14);
    }

    /**
     * The interface's entrance argument arrives here as function and is stored under the key
     * "function" with code 17. A null value is still put in, because HashMap accepts null values.
     */
    @Override
    public void openMarkVideoEditActivityWithCourse(Activity activity, String function) {
        Map<String, String> extra = new HashMap<>();
        extra.put("function", function);
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 17, extra);
    }

    @Override
    public void openMarkVideoEditActivityWithWeb(Activity activity, String url) {
        Map<String, String> extra = new HashMap<>();
        extra.put("url", url);
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 16, extra);
    }

    /**
     * All three material parameters are packed under snake_case keys and passed with code 18. Any
     * of them may be null and is still placed in the map.
     */
    @Override
    public void openMarkVideoEditActivityWithElement(Activity activity, String materialId, String type, String materialFrom) {
        Map<String, String> extra = new HashMap<>();
        extra.put("material_id", materialId);
        extra.put("type", type);
        extra.put("material_from", materialFrom);
        OpenVideoEditManager.openEditActivityWithGallery(activity, null, 18, extra);
    }
}

/*
 * Declares the cross-module calls for the photo template feature under the shadow name
 * "ShadowPhotoTemplateBridge". Callers can open and close the photo template fragment inside a
 * FragmentActivity, open the template page from an ImageEditorOpenModel, and open the edit page
 * with matting-related IDs and an image path. Because the fragment is hosted by the activity, the
 * activity must forward its onActivityResult and any processed file path through the two
 * forwarding methods.
 */
package com.ixsatix.module.ttxs.photo.template.shadows;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel;

import java.util.List;

@Keep
@ShadowInterface("ShadowPhotoTemplateBridge")
public interface ShadowPhotoTemplateBridge {

    /**
     * Holds the same shadow name as the annotation on ShadowPhotoTemplateBridge, with the prefix
     * included.
     */
    // Shadow 接口名
    public static String value = "ShadowPhotoTemplateBridge";

    /**
     * 打开照片模板Fragment
     *
     * @param activity                当前Activity
     * @param photoTemplateFileBridge 图片路径的回调
     */
    void openPhotoTemplateFragment(FragmentActivity activity, PhotoTemplateFileBridge photoTemplateFileBridge);

    /**
     * 打开模板页面
     */
    void openTemplatePage(@NonNull ImageEditorOpenModel openModel);

    /**
     * 从抠图打开编辑页
     */
    void openEditPageFormMatting(Activity activity, String storyboardID, String pageHasSection, String pageImagePath, String oldTemplateID);

    /**
     * 关闭照片模板Fragment
     */
    void closePhotoTemplateFragment(FragmentActivity activity);

    /**
     * 将onActivityResult转交给照片模板Fragment
     */
    void onActivityResultForPhotoTemplateFragment(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    /**
     * 将处理后的文件路径传给照片模板Fragment
     */
    void onHOSFileToPhotoTemplateFragment(FragmentActivity activity, String path);

    /**
     * Receives image file paths as a list. Nested interfaces are implicitly public and static, so
     * implementers name it ShadowPhotoTemplateBridge.PhotoTemplateFileBridge.
     */
    interface PhotoTemplateFileBridge {
        /**
         * 回调图片文件路径
         */
        void getPhotoFilePath(List<String> path);
    }
}

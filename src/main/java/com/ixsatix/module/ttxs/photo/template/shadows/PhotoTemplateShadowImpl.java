package com.ixsatix.module.ttxs.photo.template.shadows;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel;

/**
 * Registered as the "ShadowPhotoTemplateBridge" shadow. No photo-template fragment is opened in
 * this program (the web page's pick call has no caller), so the web screens' calls end here.
 */
@Keep
@ShadowImplementation("ShadowPhotoTemplateBridge")
public class PhotoTemplateShadowImpl implements ShadowPhotoTemplateBridge {

    @Override
    public void openPhotoTemplateFragment(FragmentActivity activity, PhotoTemplateFileBridge photoTemplateFileBridge) {
        // Nothing calls this: MyJsWebFragment.openPhotoPickFragment is reached by no page.
    }

    @Override
    public void openTemplatePage(@NonNull ImageEditorOpenModel openModel) {
        // Nothing calls this.
    }

    @Override
    public void openEditPageFormMatting(Activity activity, String storyboardID, String pageHasSection, String pageImagePath, String oldTemplateID) {
        // Nothing calls this.
    }

    @Override
    public void closePhotoTemplateFragment(FragmentActivity activity) {
        // Nothing calls this: MyJsWebFragment.closePhotoPickFragment is reached by no page.
    }

    @Override
    public void onActivityResultForPhotoTemplateFragment(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // MyWebActivity hands every result here after its web page; with no photo-template
        // fragment open, no one else waits for it.
    }

    @Override
    public void onHOSFileToPhotoTemplateFragment(FragmentActivity activity, String path) {
        // Nothing calls this.
    }
}

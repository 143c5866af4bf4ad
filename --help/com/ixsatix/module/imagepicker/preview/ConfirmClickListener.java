package com.ixsatix.module.imagepicker.preview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixsatix.module.imagepicker.data.MediaFile;

import app.picker.selection.PickerManager;

/**
 * Toggles selection of the item on the current page. After 200 ms it returns the path and the
 * direction of the change as RESULT_OK and finishes.
 */
class ConfirmClickListener implements View.OnClickListener {

    final ImagePreActivity activity;

    ConfirmClickListener(ImagePreActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        int position = activity.viewPager.getCurrentItem();
        int size = activity.mediaFiles.size();
        // Does nothing if the pager points past the end of the list.
        if (position > size - 1) {
            return;
        }
        // Blocks repeat taps during the delay. The button is never enabled again because the
        // activity finishes.
        activity.selectLayout.setEnabled(false);

        MediaFile mediaFile = (MediaFile) activity.mediaFiles.get(activity.viewPager.getCurrentItem());
        String path = mediaFile.getPath();
        boolean isSelected = activity.selection.isSelected(path);

        boolean isSuccess = false;
        if (isSelected) {
            activity.selection.remove(path);
            isSuccess = true;
        } else {
            if (mediaFile.isVideo()) {
                // Adding a video can fail when its duration is outside the configured min and max.
                // A failed add leaves isSuccess false.
                isSuccess = activity.selection.addVideo(path, mediaFile.getDuration(),
                        PickerManager.getInstance().getImageConfig().getMaxVideoDuration(), PickerManager.getInstance().getImageConfig().getMinVideoDuration());
            } else {
                //选择 逻辑
                isSuccess = activity.selection.addPath(path);
            }
        }

        activity.updateCheckIcon(path);
        boolean finalIsSelected = isSelected;
        boolean finalIsSuccess = isSuccess;
        // The 200 ms delay lets the updated check icon show before the screen closes.
        activity.handler.postDelayed(() -> {
            Intent intent = new Intent();
            // A failed add returns an empty path. preSelectIsAdd is true whenever the item was not
            // selected before, even if the add failed.
            intent.putExtra("preSelectPath", !finalIsSuccess ? "" : path);
            intent.putExtra("preSelectIsAdd", !finalIsSelected);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }, 200);
    }
}

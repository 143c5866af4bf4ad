package picker;

import android.app.Activity;

import java.util.List;

/** Told of each item the user selects or unselects in the picker, with the selection after it. */
public interface ImagePickCallback {
    void onItemSelect(Activity activity, List<String> selectedImages, boolean isOrigin, String curImage);

    void onItemUnSelect(Activity activity, List<String> selectedImages, boolean isOrigin, String curImage);
}

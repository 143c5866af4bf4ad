package mattingcontract;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * How the matting screens hand back a saved or previewed image.
 */
public interface ImageSaveContract {

    interface MattingOutputCallback {
        /**
         * bitmap is the masked image when one was made; path is the file written, if any.
         */
        void onSuccess(@Nullable Bitmap bitmap, @Nullable String path);

        void onFailure(@NonNull Exception e);
    }
}

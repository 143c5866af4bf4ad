package imageloader;

import androidx.annotation.DrawableRes;

/**
 * How ImageLoader loads one image: the size to load it at (0: its own), a placeholder shown meanwhile, rounded corners, and
 * the callback that receives it when it is not loaded into a view.
 */
public class ImageLoadRequest<T> {
    int width;
    int height;
    int placeholder;
    int cornerRadius;
    ImageLoadCallback<T> callback;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPlaceholder(@DrawableRes int placeholder) {
        this.placeholder = placeholder;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setCallback(ImageLoadCallback<T> callback) {
        this.callback = callback;
    }
}

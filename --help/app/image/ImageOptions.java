package app.image;

import com.bumptech.glide.load.DecodeFormat;
import com.ixsatix.foundations.sdk.imageloader.Format;

import java.util.List;

import com.bumptech.glide.load.Transformation;

/**
 * Defaults: animation, disk cache, GIF autostart and the default transform are on. Zero ids, sizes
 * and gifLoopCount mean unset.
 */
public class ImageOptions {
    DecodeFormat decodeFormat ;
    Format format = Format.IMAGE_FORMAT;
    int placeholderId;
    int errorId;
    boolean animate = true;
    int width;
    int height;
    int fallbackWidth;
    int fallbackHeight;
    boolean fitCenter;
    boolean diskCache = true;
    Object model;
    boolean centerCrop;
    boolean circleCrop;
    boolean skipDefaultTransform = false;
    int radius;
    int borderWidth;
    int borderColor;


    int blurRadius;
    int blurSampling;
    List transforms;
    boolean applyAlways;
    boolean stopGif = false;
    boolean startGif = true;
    Transformation[] extraTransforms;
    int gifLoopCount = 0;
    public ImageOptions setAnimationEnabled(boolean animate) {
        this.animate = animate;
        return this;
    }

    public ImageOptions setOverrideSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageOptions setModel(Object model) {
        this.model = model;
        return this;
    }
}

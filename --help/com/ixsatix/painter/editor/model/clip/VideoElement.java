package com.ixsatix.painter.editor.model.clip;

import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementNewFilter;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.model.ext.VideoElementExt;

import com.ixsatix.painter.editor.util.UrlUtils;

import java.util.Map;
import java.util.Set;

@Keep
@SuppressWarnings("NullableProblems")
public class VideoElement extends BaseElement {
    public static final String TYPE = "video";

    @Nullable
    private String url;
    private int imageHeight;
    private int imageWidth;
    private long naturalDuration;

    /**
     * 预览图url
     */
    @Nullable
    private String previewImageUrl;

    private long startTime;
    private long endTime;
    /**
     * Volume and speed start at 1, loop at 1 and fps at 30.
     */
    private float volume = 1f;
    private boolean invertPlay;
    private boolean muted;
    private int loop = 1;
    private float speed = 1f;
    @Nullable
    private Map<String, Object> effectedResult;
    @Nullable
    private VoxType voxType;
    private float fps = 30f;
    private float naturalWidth;
    private float naturalHeight;
    @Nullable
    private ElementTransform imageTransform;
    @Nullable
    private ElementNewFilter filterInfo;
    @Nullable
    private String blendMode;
    @Nullable
    private String mask;

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup container) {
        return new BaseElementView(container.getContext()) {
            @Nullable
            @Override
            protected EditRender createEditRender() {
                return null;
            }
        };
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new ElementRenderer() {
            @Override
            public void release() {

            }
        };
    }

    @Nullable
    public String getBlendMode() {
        return blendMode;
    }

    @Nullable
    public Map<String, Object> getEffectedResult() {
        return effectedResult;
    }

    public long getEndTime() {
        return endTime;
    }

    @Nullable
    public ElementNewFilter getFilterInfo() {
        return filterInfo;
    }

    public float getFps() {
        return fps;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Never returns null; a missing transform is created and stored, which onScale relies on.
     */
    @NonNull
    public ElementTransform getImageTransform() {
        if (imageTransform == null) {
            imageTransform = new ElementTransform();
        }
        return imageTransform;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Adds the local paths found by VideoElementExt on this element to the base class set, and
     * returns that same set.
     */
    @NonNull
    @Override
    public Set<String> getLocalImagePaths() {
        Set<String> localImagePaths = super.getLocalImagePaths();
        Set<String> sets = VideoElementExt.getUrls(this, UrlUtils::isLocalPath);
        localImagePaths.addAll(sets);
        return localImagePaths;
    }

    public int getLoop() {
        return loop;
    }

    @Nullable
    public String getMask() {
        return mask;
    }

    public long getNaturalDuration() {
        return naturalDuration;
    }

    public float getNaturalHeight() {
        return naturalHeight;
    }

    public float getNaturalWidth() {
        return naturalWidth;
    }

    public @Nullable String getPreviewImageUrl() {
        return previewImageUrl;
    }

    /**
     * Adds the remote urls found by VideoElementExt on this element to the base class set, and
     * returns that same set.
     */
    @NonNull
    @Override
    public Set<String> getRemoteUrls() {
        Set<String> remoteUrls = super.getRemoteUrls();
        Set<String> sets = VideoElementExt.getUrls(this, UrlUtils::isRemoteUrl);
        remoteUrls.addAll(sets);
        return remoteUrls;
    }

    public float getSpeed() {
        return speed;
    }

    public long getStartTime() {
        return startTime;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public float getVolume() {
        return volume;
    }

    @Nullable
    public VoxType getVoxType() {
        return voxType;
    }

    public boolean isInvertPlay() {
        return invertPlay;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * super.onScale runs first and may change the factor. The value it returns is applied evenly
     * to the image transform, so the frame and its content scale alike.
     */
    @Override
    public float onScale(float scale, float scaledCenterX, float scaledCenterY, boolean sticky) {
        scale = super.onScale(scale, scaledCenterX, scaledCenterY, sticky);
        getImageTransform().postScale(scale, scale);
        return scale;
    }

    /**
     * The base class replaces its own paths first. Then only values that pass isLocalPath are
     * swapped with their jpg paths.
     */
    @Override
    public void replaceHeicPathWithJpgPath(@NonNull Map<String, String> heicPath2jpgPath) {
        super.replaceHeicPathWithJpgPath(heicPath2jpgPath);
        VideoElementExt.replaceUrls(this, heicPath2jpgPath, UrlUtils::isLocalPath);
    }

    /**
     * The base class replaces its own paths first. Then only values that pass isLocalPath are
     * swapped using the map.
     */
    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> localPath2Url) {
        super.replaceLocalImagePathWithRemoteUrl(localPath2Url);
        VideoElementExt.replaceUrls(this, localPath2Url, UrlUtils::isLocalPath);
    }

    /**
     * Same order as the method above, but only values that pass isRemoteUrl are replaced.
     */
    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> url2LocalPath) {
        super.replaceRemoteUrlWithLocalPath(url2LocalPath);
        VideoElementExt.replaceUrls(this, url2LocalPath, UrlUtils::isRemoteUrl);
    }

    public void setBlendMode(@Nullable String blendMode) {
        this.blendMode = blendMode;
    }

    public void setEffectedResult(@Nullable Map<String, Object> effectedResult) {
        this.effectedResult = effectedResult;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFilterInfo(@Nullable ElementNewFilter filterInfo) {
        this.filterInfo = filterInfo;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Null is replaced by a new ElementTransform instead of being stored.
     */
    public void setImageTransform(@Nullable ElementTransform imageTransform) {
        if (imageTransform == null) {
            this.imageTransform = new ElementTransform();
        } else {
            this.imageTransform = imageTransform;
        }
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setInvertPlay(boolean invertPlay) {
        this.invertPlay = invertPlay;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setMask(@Nullable String mask) {
        this.mask = mask;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setNaturalDuration(long naturalDuration) {
        this.naturalDuration = naturalDuration;
    }

    public void setNaturalHeight(float naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public void setNaturalWidth(float naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public void setPreviewImageUrl(@Nullable String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setVoxType(@Nullable VoxType voxType) {
        this.voxType = voxType;
    }

    /**
     * imageTransform and filterInfo get their own copies. The effectedResult map is shared with
     * the original. If the original has no transform, getImageTransform on the clone creates one
     * on demand.
     */
    @NonNull
    @Override
    public VideoElement clone() {
        VideoElement videoElement = (VideoElement) super.clone();
        if (imageTransform != null) {
            videoElement.setImageTransform(imageTransform.clone());
        }
        if (filterInfo != null) {
            videoElement.setFilterInfo(filterInfo.clone());
        }
        return videoElement;
    }

    /**
     * Returns false for any item passed in.
     */
    @Override
    public boolean areContentDifferent(@NonNull StateChangeable item) {
        return false;
    }
}

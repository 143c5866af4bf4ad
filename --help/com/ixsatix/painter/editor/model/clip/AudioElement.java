package com.ixsatix.painter.editor.model.clip;

import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.UrlHandler;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.core.view.ElementView;

import kotlin.jvm.functions.Function1;

import com.ixsatix.painter.editor.util.UrlUtils;
import com.ixsatix.painter.editor.util.UrlUtils;

import java.util.Map;
import java.util.Set;

@Keep
@SuppressWarnings("NullableProblems")
public class AudioElement extends BaseElement implements UrlHandler {
    public static final String TYPE = "audio";
    public static final String CATEGORY_SOUND = "sound";
    public static final String CATEGORY_MUSIC = "music";
    public static final String CATEGORY_DUB = "dub";
    public static final String CATEGORY_RECORD = "record";

    private long naturalDuration;
    private long startTime;
    private long endTime;
    private float volume;
    private boolean invertPlay;
    private boolean muted;
    /**
     * Only loop has a non-zero default here. Volume and speed start at 0, unlike VideoElement
     * where they start at 1.
     */
    private int loop = 1;
    private float speed;
    @Nullable
    private VoxType voxType;
    @Nullable
    private String url;
    @Nullable
    private String resourceType;
    @Nullable
    private RhythmicalPoint rhythmicalPoint;

    /**
     * Urls come only from the single url field, kept or dropped by the predicate.
     */
    private Set<String> getUrls(@NonNull Function1<String, Boolean> predicate) {
        return UrlUtils.collectUrls(getUrl(), predicate);
    }

    @Override
    public @NonNull ElementView createElementView(@NonNull ViewGroup container) {
        return new BaseElementView(container.getContext()) {
            @Nullable
            @Override
            protected EditRender createEditRender() {
                return null;
            }
        };
    }

    @Override
    public @NonNull ElementRenderer createRenderer() {
        return new ElementRenderer() {
            @Override
            public void release() {

            }
        };
    }

    public long getEndTime() {
        return endTime;
    }

    @NonNull
    @Override
    public Set<String> getLocalImagePaths() {
        // Adds the local paths found in url to the set the base class returns, and returns that
        // same set.
        Set<String> localImagePaths = super.getLocalImagePaths();
        Set<String> set = getUrls(UrlUtils::isLocalPath);
        localImagePaths.addAll(set);
        return localImagePaths;
    }

    public int getLoop() {
        return loop;
    }

    public long getNaturalDuration() {
        return naturalDuration;
    }

    @NonNull
    @Override
    public Set<String> getRemoteUrls() {
        // Adds the remote urls found in url to the set the base class returns, and returns that
        // same set.
        Set<String> remoteUrls = super.getRemoteUrls();
        Set<String> set = getUrls(UrlUtils::isRemoteUrl);
        remoteUrls.addAll(set);
        return remoteUrls;
    }

    @Nullable
    public String getResourceType() {
        return resourceType;
    }

    public @Nullable RhythmicalPoint getRhythmicalPoint() {
        return rhythmicalPoint;
    }

    public float getSpeed() {
        return speed;
    }

    public long getStartTime() {
        return startTime;
    }

    @Nullable
    @Override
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
     * The base class replaces its own paths first. Then only url values that pass isLocalPath are
     * swapped using the map.
     */
    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> localPath2Url) {
        super.replaceLocalImagePathWithRemoteUrl(localPath2Url);
        UrlUtils.replaceUrls(this, localPath2Url, UrlUtils::isLocalPath);
    }

    /**
     * Same order as the method above, but only url values that pass isRemoteUrl are replaced.
     */
    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> url2LocalPath) {
        super.replaceRemoteUrlWithLocalPath(url2LocalPath);
        UrlUtils.replaceUrls(this, url2LocalPath, UrlUtils::isRemoteUrl);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInvertPlay(boolean invertPlay) {
        this.invertPlay = invertPlay;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setNaturalDuration(long naturalDuration) {
        this.naturalDuration = naturalDuration;
    }

    public void setResourceType(@Nullable String resourceType) {
        this.resourceType = resourceType;
    }

    public void setRhythmicalPoint(@Nullable RhythmicalPoint rhythmicalPoint) {
        this.rhythmicalPoint = rhythmicalPoint;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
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
     * Only rhythmicalPoint gets its own copy, so edits to its point lists on the clone leave the
     * original alone. The other reference fields are Strings or an enum and can be shared. If that
     * copy throws, the clone keeps whatever rhythmicalPoint reference super.clone gave it.
     */
    @NonNull
    @Override
    public AudioElement clone() {
        AudioElement ele = (AudioElement) super.clone();
        try {
            if (rhythmicalPoint != null) {
                ele.setRhythmicalPoint(rhythmicalPoint.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ele;
    }

    /**
     * Returns false for any item passed in.
     */
    @Override
    public boolean areContentDifferent(@NonNull StateChangeable item) {
        return false;
    }
}

/*
 * Describes one clip: its url, full duration, size, volume, and the trimmed range between
 * mStartTime and mEndTime that is actually played. The constructor reads metadata with
 * MediaMetadataRetriever; a positive duration argument overrides the duration read, and the cut
 * initially covers the whole clip.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.DensityUtils;

import java.io.IOException;
import java.io.Serializable;

public class UrlData implements Serializable {

    public String mUrl;
    public int mDuration;
    public int mStartTime;
    public int mEndTime;
    public float mVolume = 1.0F;
    public int mWidth;
    public int mHeight;

    public UrlData(String url) {
        this(url, 0);
    }

    /**
     * Duration is parsed only when non-empty. A failure parsing width or height falls to the
     * catch, which takes the size from DensityUtils and keeps any duration already set. The
     * retriever is released in every case.
     */
    private void loadMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(this.mUrl);
            String durationText = retriever.extractMetadata(9);
            String widthText = retriever.extractMetadata(18);
            String heightText = retriever.extractMetadata(19);
            if (!TextUtils.isEmpty(durationText)) {
                this.mDuration = Integer.parseInt(durationText);
            }

            this.mWidth = Integer.parseInt(widthText);
            this.mHeight = Integer.parseInt(heightText);
        } catch (Exception e) {
            e.printStackTrace();
            int[] size = DensityUtils.getVideoSize(this.mUrl);
            this.mWidth = size[0];
            this.mHeight = size[1];
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * For example, a start of 2000 and an end of 9000 give a cut duration of 7000.
     */
    public int getCutDuration() {
        return this.mEndTime - this.mStartTime;
    }

    /**
     * True when the tail of the clip is trimmed, meaning the end comes before the full duration.
     */
    public boolean isRightCut() {
        return this.mEndTime < this.mDuration;
    }

    public UrlData(String url, int duration) {
        this.mUrl = url;
        this.loadMetadata();
        if (duration > 0) {
            this.mDuration = duration;
        }

        // The cut starts as the whole clip, so its cut duration equals mDuration until the start
        // or end is changed.
        this.mStartTime = 0;
        this.mEndTime = this.mDuration;
    }
}

/*
 * Overlays playback controls on a preview video: a top title bar, a bottom bar with progress and
 * time texts, an exit view and a play button. findViews caches the child views. The click setters
 * wire the play button and the whole overlay as a pair: tapping play hides the button, and tapping
 * elsewhere while it is hidden shows it again, each time forwarding to the caller's listener.
 */
package com.ixsatix.foundations.uikit.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.foundations.uikit.R;

/**
 * 带有播放暂停已经播放时间的进度条View
 */

public class PlayVideoTimeProgressView extends RelativeLayout {

    private View topTitleLayout;

    private View bottomProgressLayout;

    private TextView currentTimeText;

    private TextView durationText;

    private View playView;

    private ProgressBar progressBar;

    private View exitView;

    private PreviewVideoView previewVideoView;

    private boolean playbackStarted;

    public PlayVideoTimeProgressView(Context context) {
        super(context);
        // When the view is inflated from XML its children don't exist yet, so these lookups return
        // null; onFinishInflate repeats them once the children are added. The setters below use
        // the cached views without null checks, so they must only be called after inflation.
        findViews();
    }


    public PlayVideoTimeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * Does nothing unless playbackStarted is true; the same holds for the pause counterpart below.
     */
    private void hideTopTitleAndStartPlayback(View v) {
        if (playbackStarted) {
            topTitleLayout.setVisibility(View.INVISIBLE);
            previewVideoView.startPlayback();
        }
    }

    private void showTopTitleAndPausePlayback(View v) {
        if (playbackStarted) {
            topTitleLayout.setVisibility(View.VISIBLE);
            previewVideoView.pausePlayback();
        }
    }


    public void findViews() {
        topTitleLayout = findViewById(R.id.top_title_layout);

        bottomProgressLayout = findViewById(R.id.bottom_Progress_layout);

        previewVideoView = findViewById(R.id.video_player);

        exitView = findViewById(R.id.exit);

        playView = findViewById(R.id.play);

        progressBar = findViewById(R.id.progressBar);

        currentTimeText = findViewById(R.id.current_time);

        durationText = findViewById(R.id.duration_time);
    }

    public void setBottomProgressLayoutBackgroundColor(int color) {
        bottomProgressLayout.setBackgroundColor(color);
    }

    public void setBottomProgressLayoutBackgroundDrawableId(int resId) {
        bottomProgressLayout.setBackgroundResource(resId);
    }

    public void setExitListener(OnClickListener listener) {
        exitView.setOnClickListener(listener);
    }

    /**
     * Wraps the listener so the play button hides itself before the caller's click runs; passing
     * null removes the handler.
     */
    public void setPlayOnClickListener(final OnClickListener listener) {
        if (listener != null) {
            playView.setOnClickListener(v -> {
                setPlayButtonVisibility(false);
                listener.onClick(v);
            });
        } else {
            playView.setOnClickListener(null);
        }
    }

    /**
     * Registered on the overlay itself. Clicks are forwarded only while the play button is not
     * visible, so once this shows the button again, further overlay taps do nothing until play
     * hides it.
     */
    public void setPauseOnClickListener(final OnClickListener listener) {
        if (listener != null) {
            setOnClickListener(v -> {
                if (playView.getVisibility() != VISIBLE) {
                    setPlayButtonVisibility(true);
                    listener.onClick(v);
                }
            });
        } else {
            this.setOnClickListener(null);
        }
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the button keeps its place in the RelativeLayout.
     */
    public void setPlayButtonVisibility(boolean visibility) {
        if (visibility) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTopTitleLayoutBackgroundColor(int color) {
        topTitleLayout.setBackgroundColor(color);
    }

    public void setTopTitleLayoutVisibility(boolean visibility) {
        if (visibility) {
            topTitleLayout.setVisibility(View.VISIBLE);
        } else {
            topTitleLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The null check covers calls made before findViews has found the play button.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The play button is shown again whenever the visibility changes
        if (playView != null) {
            playView.setVisibility(View.VISIBLE);
        }
    }
}

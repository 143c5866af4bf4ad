/*
 * Plays an array of drawable resources as the ImageView's background by posting one delayed
 * Runnable per frame. Each tick draws its frame and posts the next one, wrapping to index 0 after
 * lastFrame when loop is set. stop() only raises a flag, and the next tick that fires while
 * stopped parks its index, which start() then resumes from.
 */
package com.ixsatix.webcontainer.view;

import android.widget.ImageView;

public class FrameAnimator {

    private int[] frameResIds;
    private int frameDelay;
    private int lastFrame;
    private boolean loop;
    private boolean stopped;
    private int pendingIndex;
    private int pendingState;
    private ImageView imageView;

    public FrameAnimator(ImageView imageView, int[] frameResIds, int frameDelay, boolean loop) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.frameDelay = frameDelay;
        this.lastFrame = frameResIds.length - 1;
        this.loop = loop;
        // The first frame appears only after one frameDelay. With an empty array, that first tick
        // indexes element 0 and throws.
        this.scheduleFrame(0);
    }

    private void scheduleFrame(final int frameIndex) {
        this.imageView.postDelayed(new Runnable() {
            public void run() {
                if (FrameAnimator.this.stopped) {
                    if (FrameAnimator.this.stopped) {
                        // Nothing more is posted here, so the animation chain ends until start()
                        // re-posts from this parked index.
                        FrameAnimator.this.pendingState = 4;
                        FrameAnimator.this.pendingIndex = frameIndex;
                    }
                } else {
                    FrameAnimator.this.imageView.setBackgroundResource(FrameAnimator.this.frameResIds[frameIndex]);
                    if (frameIndex == FrameAnimator.this.lastFrame) {
                        if (FrameAnimator.this.loop) {
                            FrameAnimator.this.scheduleFrame(0);
                        }
                    } else {
                        FrameAnimator.this.scheduleFrame(frameIndex + 1);
                    }

                }
            }
        }, (long) this.frameDelay);
    }

    public void stop() {
        this.stopped = true;
    }

    /**
     * Undoes stop(). A tick that has already recorded its index goes on from that frame; one still
     * queued simply draws again.
     */
    public void start() {
        this.stopped = false;
        if (this.pendingState == 4) {
            // Clearing the state before re-posting makes a second start() do nothing, so only one
            // chain of ticks runs.
            this.pendingState = 0;
            this.scheduleFrame(this.pendingIndex);
        }
    }

    /**
     * Only raises the stop flag, so a tick that is already posted still fires once and parks.
     */
    public void destroy() {
        this.stop();
    }

    public interface FrameListener {
    }
}

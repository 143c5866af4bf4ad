/*
 * Shows a red ring on a dark center as this image view's background through a ProgressDrawable,
 * and drives that drawable's progress. startProgress runs a java.util.Timer that advances a value
 * every 25 ms, wrapping every 1.5 s, and posts each step to the view's thread. stop halts the
 * drawable and cancels the timer, while setProgress sets the drawable's progress directly.
 */
package com.ixsatix.module.xsbcamera.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixsatix.foundation.imagepicker.R;

import java.util.Timer;
import java.util.TimerTask;

public class RecodingButton extends AppCompatImageView {
    /**
     * Static, so the colors are shared by all instances and reloaded by each constructor.
     */
    private static int redColor;
    private static int blackColor;
    private ProgressDrawable progressDrawable;
    private Timer timer;
    public RecodingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        redColor = context.getResources().getColor(R.color.red_ff0b33);
        blackColor = context.getResources().getColor(R.color.black_0a0d0f);
        initBackground();
    }

    private void initBackground() {
        ProgressDrawable.ProgressDrawableBuilder builder = new ProgressDrawable.ProgressDrawableBuilder();
        ProgressDrawable bgDrawable = builder.setProgressColor(redColor)
                .setRingColor(redColor)
                .setCenterColor(blackColor)
                .setSizes(60,10,10)
                .setStrokeWidth(8)
                .build();
        setBackgroundDrawable(progressDrawable = bgDrawable);
    }

    private void updateProgress(final float progress) {
       // Timer tasks run on the timer's own thread, so the drawable update is posted to the view's
       // thread.
       post(new Runnable() {
           @Override
           public void run() {
               progressDrawable.setAnimationProgress(progress);
           }
       });
    }

    public void stop() {
        progressDrawable.stop();
        if (timer != null){
            timer.cancel();
        }
    }

    public void startProgress() {
        // Cancelling the previous timer first keeps only one task ticking at a time.
        if (timer != null){
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            int timePass = 0;
            @Override
            public void run() {
                timePass += 25;

                // Steps of 25 over 1500 give 60 ticks per cycle, so 750 ms yields 0.5. At exactly
                // 1500 the counter resets, and the next tick starts again at 25.
                float progress = timePass/1500f;
                if (timePass == 1500){
                    timePass = 0;
                    updateProgress(1f);
                } else {
                    updateProgress(progress);
                }
            }
        };
        timer.schedule(task, 0, 25);
    }

    public void setProgress(float progress){
        progressDrawable.setProgress(progress);
    }

}

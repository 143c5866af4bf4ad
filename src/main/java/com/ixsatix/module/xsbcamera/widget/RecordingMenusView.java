/*
 * Shows the in-recording menu: a RecodingButton whose progress follows a countdown, and a text
 * with the remaining seconds. startCountdown runs an Android CountDownTimer that updates the text
 * and button every 100 ms and, on finish, tells the RecordTimeoutListener to stop. A tap on the
 * button stops early, but only after 2000 ms since the last start; otherwise a toast shows
 * recordLimitSeconds.
 */
package com.ixsatix.module.xsbcamera.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatix.foundation.imagepicker.R;

/**
 * 录像中菜单
 */
public class RecordingMenusView extends RelativeLayout {
    private RecodingButton recodingButton;
    private CountDownTimer countDownTimer;
    private float totalSeconds;
    private float remainingSeconds;
    private TextView countdownInfo;
    private RecordTimeoutListener listener;
    /**
     * Set by both startCountdown and startRecording, so the stop tap measures from whichever ran
     * last.
     */
    private long lastStartTime;
    private int recordLimitSeconds = 2;
    private static String timeFormat;
    public RecordingMenusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recording_menus, this, true);
        timeFormat = context.getResources().getString(R.string.time_second_float);
        countdownInfo = findViewById(R.id.countdown_info);
        recodingButton = findViewById(R.id.take_video_btn);
        recodingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window is a fixed 2000 ms; recordLimitSeconds only fills in the toast text.
                if (System.currentTimeMillis() - lastStartTime > 2000) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (listener != null) {
                        listener.onRecordStop();
                    }
                    recodingButton.stop();

                } else {
                    Toast.makeText(context,
                            String.format(context.getResources().getString(R.string.record_time_limit), recordLimitSeconds),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateProgress(final float currentTime) {
        post(new Runnable() {
            @Override
            public void run() {
                countdownInfo.setText(String.format(timeFormat, currentTime));
                // Progress is the elapsed share: with 10 s total and 7.5 s left it is (10 - 7.5) /
                // 10 = 0.25.
                recodingButton.setProgress((totalSeconds - remainingSeconds) / totalSeconds);
            }
        });
    }

    public void startCountdown(int maxRecordTimeInMills) {
        // A zero or negative limit starts no timer, so no timeout stop happens and the countdown
        // text is not shown.
        if (maxRecordTimeInMills > 0) {
            lastStartTime = System.currentTimeMillis();
            // For example, 10000 ms sets both totals to 10 s.
            remainingSeconds = totalSeconds = maxRecordTimeInMills / 1000f;
            countdownInfo.setVisibility(VISIBLE);
            countDownTimer = new CountDownTimer(maxRecordTimeInMills, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining time is read from millisUntilFinished on each tick.
                    remainingSeconds = millisUntilFinished / 1000f;
                    updateProgress(remainingSeconds);
                }

                @Override
                public void onFinish() {
                    // The listener is called here without a null check, so it must be set before a
                    // countdown starts.
                    listener.onRecordStop();
                    recodingButton.stop();
                }
            };
            countDownTimer.start();
        }
    }

    public void startRecording() {
        lastStartTime = System.currentTimeMillis();
        recodingButton.startProgress();
    }

    public void setCameraRecodingListener(RecordTimeoutListener listener){
        this.listener = listener;
    }

    public interface RecordTimeoutListener {
        void onRecordStop();
    }

    public void setRecordLimitTime(int limitSeconds){
        this.recordLimitSeconds = limitSeconds;
    }
}

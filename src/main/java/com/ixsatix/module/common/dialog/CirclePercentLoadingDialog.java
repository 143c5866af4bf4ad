/*
 * A modal loading dialog that shows either a circular percentage view or a progress-bar layout,
 * chosen by DialogStyle, with an optional cancel button. Each appearance setter stores its value
 * in a field and also applies it to the view if that view already exists. onCreate inflates the
 * layout and replays the stored values, so setters work whether they are called before or after
 * the dialog is first shown. setPercent picks the style from whether its input is numeric. show
 * records a start time and a received-bytes baseline, and dismiss logs the elapsed time, the
 * kilobytes received and whether cancel was pressed.
 */
package com.ixsatix.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.log.LogUtils;
import com.ixsatix.foundations.uikit.widget.CirclePercentView;
import com.ixsatix.module.common.R;

import org.json.JSONObject;

public class CirclePercentLoadingDialog extends Dialog {
    private static final String TAG = "CirclePercentLoadingDialog";
    private View.OnClickListener cancelListener;
    private CirclePercentView percentView;
    private View percentLayout;
    private View progressBarLayout;
    private Button cancelButton;
    private Button extraButton;
    private DialogStyle style;
    /**
     * Set at the end of onCreate's view setup; setStyle checks it so updateStyleVisibility never
     * touches views that have not been looked up yet.
     */
    private boolean initialized = false;
    private String progressInfo;
    /**
     * When false, updateStyleVisibility hides the cancel button even after onCreate has made it
     * visible because a listener was set.
     */
    private boolean cancelVisible = true;
    private boolean cancelClicked = false;
    /**
     * For every color field, 0 means "not set": onCreate skips it. A setter given 0 still applies
     * it directly when the view already exists.
     */
    private int progressTextColor;
    private int progressInfoTextColor;
    private int cancelTextColor;
    private int innerBackgroundColor;
    private int progressBackgroundColor;
    private int progressColor;
    /**
     * Baselines captured in show; dismiss subtracts them to get spent_time in milliseconds and
     * spent_traffic in kilobytes.
     */
    private long startTime;
    private long startTraffic;

    private Drawable percentLayoutBackground;
    private Drawable progressLayoutBackground;

    public CirclePercentLoadingDialog(Context context, DialogStyle style) {
        super(context, R.style.Guide_Style);
        this.style = style;
    }

    /**
     * Uses integer division, so 5000 received bytes gives 4. An UNSUPPORTED result maps to 0, so
     * when both ends are unsupported the logged traffic delta is 0.
     */
    private long getRxKilobytes() {
        if (TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        } else {
            return TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid) / 1024;
        }
    }

    /**
     * Exactly one of the two layouts is visible for each style. This method can only hide the
     * cancel button, never show it again.
     */
    private void updateStyleVisibility() {
        switch (style) {
            case PERCENT_STYLE:
                percentLayout.setVisibility(View.VISIBLE);
                progressBarLayout.setVisibility(View.GONE);
                break;
            case PROGRESS_STYLE:
                percentLayout.setVisibility(View.GONE);
                progressBarLayout.setVisibility(View.VISIBLE);
                break;
        }
        if (!cancelVisible) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Any Exception thrown while building the JSON or inside super.dismiss is caught and
        // dropped, so none escapes to the caller.
        try {
            JSONObject json = new JSONObject();
            json.put("source", "Video_Generating");
            json.put("spent_time", System.currentTimeMillis() - startTime);
            json.put("spent_traffic", getRxKilobytes() - startTraffic);
            json.put("cancel_clicked", cancelClicked);
            LogUtils.i(TAG, "dismiss - " + json.toString());
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the dialog no longer dismisses it; the back key is still governed by the
        // dialog's cancelable setting.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_circle_percent_loadings);
        percentLayout = findViewById(R.id.CirclePercentLayout);
        progressBarLayout = findViewById(R.id.materialProgressBarLayout);
        percentView = (CirclePercentView) findViewById(R.id.circlePercenView);
        cancelButton = (Button) findViewById(R.id.cancle);
        // The flag is set before forwarding, so dismiss logs cancel_clicked=true even when no
        // listener is attached.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelClicked = true;
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        // Visibility is decided once, here. A listener set after creation still receives clicks
        // but does not make a hidden button appear.
        if (cancelListener == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // Replays values stored by setters called before the views existed.
        if (!TextUtils.isEmpty(progressInfo)) {
            percentView.setProgressInfoStr(progressInfo);
        }
        if (cancelTextColor != 0) {
            cancelButton.setTextColor(cancelTextColor);
        }
        if (percentLayoutBackground != null) {
            percentLayout.setBackground(percentLayoutBackground);
        }
        if (progressLayoutBackground != null) {
            progressBarLayout.setBackground(progressLayoutBackground);
        }
        if (progressInfoTextColor != 0) {
            percentView.setProgressInfoTextColor(progressInfoTextColor);
        }
        if (progressTextColor != 0) {
            percentView.setProgressTextColor(progressTextColor);
        }
        if (innerBackgroundColor != 0) {
            percentView.setInnerBackgroundColor(innerBackgroundColor);
        }
        if (progressBackgroundColor != 0) {
            percentView.setProgressBackgroundColor(progressBackgroundColor);
        }
        if (progressColor != 0) {
            percentView.setProgressColor(progressColor);
        }
        // Must be set before updateStyleVisibility and before later setStyle calls, so style
        // changes from now on reach the views.
        initialized = true;
        updateStyleVisibility();
        // The cast requires the percent layout to be a LinearLayout. The indexOfChild check keeps
        // the button from being added twice if onCreate runs again.
        if (extraButton != null && ((LinearLayout) percentLayout).indexOfChild(extraButton) == -1) {
            ((LinearLayout) percentLayout).addView(extraButton);
        }
    }

    public CirclePercentLoadingDialog(Context context, DialogStyle style, int themeResId) {
        super(context, themeResId);
        this.style = style;
    }

    public CirclePercentLoadingDialog(Context context, DialogStyle style, boolean cancelVisible) {
        this(context, style);
        this.cancelVisible = cancelVisible;
    }

    /**
     * The listener is read at click time, but the button's visibility depends on whether it was
     * set before onCreate.
     */
    public void setCancleClickListener(View.OnClickListener cancleClickListener) {
        this.cancelListener = cancleClickListener;
    }

    public void setCancleTextColor(int cancleTextColor) {
        this.cancelTextColor = cancleTextColor;
        if (cancelButton != null) {
            cancelButton.setTextColor(cancleTextColor);
        }
    }
    
    public void setCircleInnerBackgroundColor(int innerBackgroundColor) {
        this.innerBackgroundColor = innerBackgroundColor;
        if (percentView != null) {
            percentView.setInnerBackgroundColor(innerBackgroundColor);
        }
    }
    
    public void setCircleLayoutBackground(Drawable background) {
        this.percentLayoutBackground = background;
        if (percentLayout != null) {
            percentLayout.setBackground(background);
        }
    }
    
    public void setCircleProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        if (percentView != null) {
            percentView.setProgressBackgroundColor(progressBackgroundColor);
        }
    }
    
    public void setCircleProgressColor(int progressColor) {
        this.progressColor = progressColor;
        if (percentView != null) {
            percentView.setProgressColor(progressColor);
        }
    }
    
    public void setCircleProgressInfoTextColor(int progressInfoTextColor) {
        this.progressInfoTextColor = progressInfoTextColor;
        if (percentView != null) {
            percentView.setProgressInfoTextColor(progressInfoTextColor);
        }
    }
    
    public void setCircleProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        if (percentView != null) {
            percentView.setProgressTextColor(progressTextColor);
        }
    }
    
    public void setMaterialProgressLayoutBackground(Drawable background) {
        this.progressLayoutBackground = background;
        if (progressBarLayout != null) {
            progressBarLayout.setBackground(background);
        }
    }
    
    /**
     * A non-empty numeric string switches to the percent style and is clamped to 100 ("150" shows
     * 100). Anything else, such as "" or "abc", switches to the progress style. The number itself
     * is not stored, so a value passed before onCreate is lost while the style change is kept.
     */
    public void setPercent(String percent) {
        if (!StringUtils.isEmpty(percent) && StringUtils.isNumeric(percent)) {
            setStyle(DialogStyle.PERCENT_STYLE);
            if (percentView != null) {
                percentView.setPercent(Math.min(100, Integer.parseInt(percent)));
            }
        } else {
            setStyle(DialogStyle.PROGRESS_STYLE);
        }
    }

    public void setPercent(int percent) {
        setPercent(String.valueOf(percent));
    }

    public void setProgressInfo(String progressText) {
        progressInfo = progressText;
        if (percentView != null) {
            percentView.setProgressInfoStr(progressInfo);
        }
    }

    public void setProgressInfo(@StringRes int resId) {
        setProgressInfo(getContext().getString(resId));
    }

    /**
     * Before onCreate only the field changes; onCreate later applies it through
     * updateStyleVisibility.
     */
    public void setStyle(DialogStyle style) {
        if (this.style != style) {
            this.style = style;
            if (initialized) {
                updateStyleVisibility();
            }
        }
    }

    public void addVideoFailButton() {
    }

    @Override
    public void show() {
        try {
            // The baselines are taken before super.show. Any Exception from showing is caught and
            // dropped.
            startTime = System.currentTimeMillis();
            startTraffic = getRxKilobytes();
            super.show();
        } catch (Exception e) {
        }
    }

    public enum DialogStyle {
        PERCENT_STYLE, PROGRESS_STYLE
    }

}

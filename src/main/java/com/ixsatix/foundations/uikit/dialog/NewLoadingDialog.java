/*
 * Shows a non-cancelable loading dialog in one of two styles: a spinning progress bar, or a
 * circular percent view that callers advance with setPercent or addPercent. show records a start
 * time and a received-traffic baseline. When setShowCancel(true) was called beforehand, show also
 * posts a runnable that, after a style-specific delay, makes the dialog cancelable and grows the
 * background to reveal a cancel row. dismiss undoes that reveal, resets the percent, removes the
 * pending runnable and writes elapsed time and traffic into the stats JSON object. setSource and
 * the cancel click also write into stats.
 */
package com.ixsatix.foundations.uikit.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.uikit.R;
import com.ixsatix.foundations.uikit.widget.CirclePercentView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 新的进度条dialog样式
 */
public class NewLoadingDialog extends Dialog {

    private static final String TAG = "NewLoadingDialog";
    /**
     * Length in ms of the background expansion that reveals the cancel row.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * The style is fixed in the constructor and decides the sizes, which indicator is visible, and
     * whether setPercent does anything.
     */
    public static final int PROGRESS_STYLE = 0;
    public static final int PERCENT_STYLE = 1;
    /**
     * Collects log values under LoadingLogConstant keys. It is created once per dialog and never
     * cleared, so values from an earlier show stay until the same key is written again.
     */
    private JSONObject stats;
    private String text;
    private View rootView;
    private RelativeLayout cancelLayout;
    private RelativeLayout contentLayout;
    private View bgView;
    private TextView messageView;
    private int style;
    private MaterialProgressBar progressBar;
    private CirclePercentView percentView;
    private int percent;

    /**
     * Static, so the delay before the cancel row appears is shared by every progress-style
     * instance; percentDelayTime plays the same role for percent style.
     */
    private static int delayTime = 5000;
    //是否显示取消ui
    private boolean showCancel = false;
    /**
     * Schedules showCancelRunnable on the Looper of the thread that built the dialog.
     */
    private Handler handler;
    private static int percentDelayTime = 10000;

    /**
     * Fires after the delay: only from this point can the back key cancel the dialog, and the
     * cancel row then animates in.
     */
    private Runnable showCancelRunnable = new Runnable() {
        @Override
        public void run() {
            setCancelable(true);
            showCancelAnimation();
        }
    };

    /**
     * Baselines taken in show and subtracted in dismiss.
     */
    private long startTime, startTraffic;

    /**
     * Returns 0 when per-UID receive stats are unsupported. Otherwise it returns this app's
     * received bytes in KiB; for example, 5,242,880 bytes gives 5120.
     */
    private long getTrafficKb() {
        if (TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        } else {
            return TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid) / 1024;
        }
    }

    public NewLoadingDialog(Context context, String text, int style) {
        this(context, R.style.LoadingDialogStyle, text, style);
    }

    /**
     * The string is resolved with the application context, and both short constructors always use
     * the LoadingDialogStyle theme.
     */
    public NewLoadingDialog(Context context, int resId, int style) {
        this(context, R.style.LoadingDialogStyle, IxsatixApplication.getContext().getString(resId), style);
    }

    public NewLoadingDialog(Context context, int theme, String text, int style) {
        super(context, theme);
        this.text = text;
        this.style = style;
        this.stats = new JSONObject();
        // Handler() binds to the current thread's Looper and throws if there is none, so construct
        // the dialog on a Looper thread such as the main thread.
        handler = new Handler();
    }

    private void bindViews() {
        contentLayout = findViewById(R.id.content);
        messageView = findViewById(R.id.tv_text);
        bgView = findViewById(R.id.bg);
        progressBar = findViewById(R.id.progressbar);
        percentView = findViewById(R.id.circlePercenView);
        cancelLayout = findViewById(R.id.rl_cancel);
        // The cancel row starts hidden and appears only through showCancelAnimation.
        cancelLayout.setVisibility(View.GONE);
        adjustSize();
    }

    /**
     * Percent style uses 180 dp for the content and 128 dp for the background, and progress style
     * uses 172 dp and 120 dp. dismiss calls this again to undo the height the cancel animation
     * added.
     */
    private void adjustSize() {
        int cHeight;
        int bgHeight;
        if (style == PERCENT_STYLE) {
            cHeight = DisplayUtils.dpToPx(IxsatixApplication.getContext(), 180);
            bgHeight = DisplayUtils.dpToPx(IxsatixApplication.getContext(), 128);
        } else {
            cHeight = DisplayUtils.dpToPx(IxsatixApplication.getContext(), 172);
            bgHeight = DisplayUtils.dpToPx(IxsatixApplication.getContext(), 120);
        }
        // The casts require contentLayout's parent to be a RelativeLayout and bgView's parent to
        // be a LinearLayout.
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        LinearLayout.LayoutParams bLp = (LinearLayout.LayoutParams) bgView.getLayoutParams();
        mlp.height = cHeight;
        contentLayout.setLayoutParams(mlp);
        bLp.height = bgHeight;
        bgView.setLayoutParams(bLp);
    }

    private void showCancelAnimation() {
        // The scale takes the background from its current height to the root height minus 12 dp.
        // For example, a 500 px root with 12 dp = 36 px and a 384 px background gives 464 / 384 ≈
        // 1.21. Both heights come from layout, so the views must already be measured.
        float scale = (rootView.getHeight() - DisplayUtils.dpToPx(getContext(), 12)) * 1.0f / bgView.getHeight();
        int bgViewHeight = bgView.getHeight();
        final float finalScale = scale;
        ValueAnimator animator = ValueAnimator.ofFloat(1, scale);
        animator.setDuration(ANIM_DURATION);
        animator.setTarget(bgView);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentVal = (float) animation.getAnimatedValue();
                final ViewGroup.LayoutParams lpm = bgView.getLayoutParams();
                // Each frame recomputes the height from the starting height rather than
                // compounding it, so the last frame lands at bgViewHeight * scale.
                lpm.height = (int) (bgViewHeight * currentVal);
                bgView.setLayoutParams(lpm);
                // The fraction is the animation's progress from 0 to 1. For the first half the row
                // keeps the alpha 0 set in onAnimationStart, and its alpha changes only after the
                // midpoint.
                if ((currentVal - 1) / (finalScale - 1) > 0.5f) {
                    cancelLayout.setAlpha(currentVal);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                cancelLayout.setVisibility(View.VISIBLE);
                cancelLayout.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The click listener is attached only when the expansion ends, so taps on the row
                // during the animation do nothing.
                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The cancel click is recorded before cancel(), which also dismisses
                            // the dialog and so adds the timing entries.
                            stats.put(LoadingLogConstant.CANCEL_CLICKED, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NewLoadingDialog.this.cancel();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * Adds to percent and passes the sum through setPercent, so percent style caps it at 100; for
     * example, 95 plus 10 gives 100.
     */
    public void addPercent(int addPercent) {
        percent += addPercent;
        setPercent(percent);
    }

    @Override
    public void dismiss() {
        try {
            // The window is dismissed first, then the state is reset so a reused dialog starts at
            // percent 0, original size and a hidden cancel row. The pending reveal is removed so
            // it cannot fire after dismissal.
            super.dismiss();
            percent = 0;
            percentView.setPercent(percent);
            adjustSize();
            cancelLayout.setVisibility(View.GONE);
            handler.removeCallbacks(showCancelRunnable);
            // Records elapsed ms and KiB received since show. Everything sits in one try block, so
            // an exception on any earlier line skips these entries.
            stats.put(LoadingLogConstant.SPENT_TIME, System.currentTimeMillis() - startTime);
            stats.put(LoadingLogConstant.SPENT_TRAFFIC, getTrafficKb() - startTraffic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts on rootView, which exists only after onCreate, so the dialog must have been shown
     * first.
     */
    public void dismissDelayed(long milisecond) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, milisecond);
    }

    public int getCurrentPercent() {
        return percent;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater li = getLayoutInflater();
        rootView = li.inflate(R.layout.layout_loading_new, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Starts non-cancelable; showCancelRunnable enables cancelling later.
        setCancelable(false);
        bindViews();
        if (style == PERCENT_STYLE) {
            progressBar.setVisibility(View.GONE);
            percentView.setVisibility(View.VISIBLE);
            // Percent style starts at 1, which overrides any setPercent made before the first
            // show.
            percent = 1;
            percentView.setPercent(percent);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            percentView.setVisibility(View.GONE);
            int progressWidth = DisplayUtils.dpToPx(getContext(), 4);
            progressBar.setBarWidth(progressWidth);
            progressBar.setRimWidth(progressWidth);
            progressBar.setBarColor(ContextCompat.getColor(getContext(), R.color.white));
            progressBar.setRimColor(ContextCompat.getColor(getContext(),R.color.white20));
        }
        // A non-empty text wins; otherwise the fallback string depends on style. An empty text
        // here gives the fallback, while setText after creation hides the view instead.
        if (StringUtils.isNotEmpty(text)) {
            messageView.setText(text);
        } else if (style == PERCENT_STYLE) {
            messageView.setText(R.string.producing);
        } else {
            messageView.setText(R.string.loading);
        }
    }


    /**
     * Writes a static delay, so it affects every dialog of the same style, but only for shows
     * started after this call.
     */
    public void setDelayTime(int delayTime) {
        if (style == PERCENT_STYLE) {
            percentDelayTime = delayTime;
        } else {
            NewLoadingDialog.delayTime = delayTime;
        }
    }

    public void setPercent(int percent) {
        // Progress style ignores percent. Values above 100 are clamped to 100, and values below 0
        // are stored as given.
        if (style == PROGRESS_STYLE) {
            return;
        }
        if (percent > 100) {
            percent = 100;
        }
        this.percent = percent;
        // Before onCreate percentView is null, so only the field is stored.
        if (percentView != null) {
            percentView.setPercent(percent);
        }
    }

    public void setProgressColor(int color) {
        // Applies only in percent style, and only once onCreate has bound percentView; an earlier
        // call has no effect.
        if (percentView != null && style == PERCENT_STYLE) {
            percentView.setProgressColor(color);
        }
    }

    /**
     * show reads this flag, so it must be set before show to schedule the cancel row.
     */
    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setSource(String source) {
        try {
            stats.put(LoadingLogConstant.SOURCE, source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setText(String text) {
        this.text = text;
        // Before onCreate the text is only stored, and onCreate applies it.
        if (messageView != null) {
            if (TextUtils.isEmpty(text))
                messageView.setVisibility(View.GONE);
            else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(text);
            }
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // The baselines are taken after super.show(), so they are not recorded if super.show()
            // throws.
            startTime = System.currentTimeMillis();
            startTraffic = getTrafficKb();
            if (showCancel) {
                // Percent style waits percentDelayTime, and progress style waits delayTime.
                int delay = delayTime;
                if (style == PERCENT_STYLE) {
                    delay = percentDelayTime;
                }
                handler.postDelayed(showCancelRunnable, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SOURCE, CANCEL_CLICKED, SPENT_TIME and SPENT_TRAFFIC are the four keys this dialog writes
     * into stats; the remaining constants are not written here.
     */
    public static class LoadingLogConstant {
        public static final String SOURCE = "source";
        public static final String SHOW_SHARE = "show_share";
        public static final String CANCEL_CLICKED = "cancel_clicked";
        public static final String SPENT_TIME = "spent_time";
        public static final String SPENT_TRAFFIC = "spent_traffic";
        public static final String THIRD_SHARE = "third_share";
        public static final String BUY_MATERIAL_BY_COIN = "BUY_MATERIAL_BY_COIN";
        public static final String BUY_VIP_COIN = "Buy_VIP_Coin";
        public static final String UPLOAD_PROFILE = "upload_profile";
        public static final String AVATAR_EDIT = "Avatar_Edit";
        public static final String NICKNAME_EDIT = "Nickname_Edit";
        public static final String LOGIN = "Login";
        public static final String MULTI_MARK_SAVE = "multi_mark_save";
        public static final String SINGLE_MARK_SAVE = "single_mark_save";
        public static final String DYNAMIC_SHARE_SAVE = "dynamic_share_save";
        public static final String TEMPLATE_FILTER_READ = "template_filter_read";
        public static final String TEMPLATE_EXPORT_GIF_IMAGE = "template_export_Gif_Image";
        public static final String ENTER_TRENDS = "Enter_Trends";
        public static final String EDIT_USER = "edit_user";
        public static final String PREVIEW_IN_PICRECORDING = "Preview_in_PicRecording";
        public static final String DOWNLOAD_MATERIAL_IN_PICEDIT = "Download_Material_in_PicEdit";
        public static final String BUY_MATERIAL_IN_PICEDIT = "Buy_Material_in_PicEdit";
        public static final String PREVIEW_POSTERS = "Preview_Posters";
        public static final String CREAT_QRCODE = "Creat_QRcode";
        public static final String CUTOUT_GENERATING = "Cutout_Generating";
        public static final String CREAT_INVITECODE = "Creat_InviteCode";
        public static final String UNDERCOLOR_WATERMARK = "Undercolor_Watermark";
        public static final String SAVE_TEXT_QRCODE_WATERMARK = "Save_Text_QRcode_Watermark";
        public static final String EDIT_WATERMARK = "Edit_Watermark";
        public static final String DOWNLOAD_QRCODE = "Download_Qrcode";
        public static final String RECOGNIZE_QRCODE = "Recognize_QRcode";
        public static final String ENTER_WATERMARK_STICKER_LIB_IN_PICEDIT = "Enter_Watermark...Sticker_Lib_in_PicEdit";
        public static final String ADD_FILTER_IN_PICEDIT = "Add_Filter_in_PicEdit";
        public static final String JIGSAW_SPLICE_ACTIVITY = "Jigsaw_Splice_Activity";
        public static final String CHANGESTYLE_WHEN_EDIT_TEXT = "Changestyle_When_edit_text";
        public static final String PICTEMPLATE_CLOUDREUSE = "PicTemplate_CloudReuse";
        public static final String CHANGESTYLES_IN_JIGSAW = "ChangeStyles_in_Jigsaw";
        public static final String JIGSAW_TO_MOREPOSTERS = "Jigsaw_to_MorePosters";
        public static final String VIDEO_GENERATING = "Video_Generating";
        public static final String BUY_POSTERS = "Buy_Posters";
        public static final String SEND_TRENDS = "Send_Trends";
        public static final String PREVIEWPIC_IN_TRENDS = "PreviewPic_in_Trends";
        public static final String SAVEVIDEO_IN_TRENDS = "SaveVideo_in_Trends";
        public static final String RETWEET_TRENDS = "Retweet_trends";
        public static final String SEND_COMMENTS = "Send_Comments";
        public static final String CHANGESTYLES_IN_MOSAIC = "changestyles_in_mosaic";
        public static final String CHANGEPOSTER_IN_POSTEREDIT = "ChangePoster_in_PosterEdit";
        public static final String HLG_WEB_ONPAGEFINISHED = "hlg_web_onPageFinished";
        public static final String LOADING_VIP_COIN = "Loading_VIP_Coin";
        public static final String LOADING_POSTERS = "Loading_Posters";
        public static final String PICPICK_TO_JIGSAW = "PicPick_to_Jigsaw";
        public static final String TEMPLATE_FILTER = "template_filter";
        public static final String TEMPLATE_PREVIEW_APPLY = "template_preview_apply";
        public static final String TEMPLATE_EDIT_ACTIVITY = "Template_Edit_Activity";
    }
}

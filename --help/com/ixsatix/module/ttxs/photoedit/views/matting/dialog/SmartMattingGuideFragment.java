package com.ixsatix.module.ttxs.photoedit.views.matting.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog;
import com.ixsatix.module.ttxs.photoedit.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class SmartMattingGuideFragment extends DialogFragment {

    /**
     * Exactly one of mStepOne to mStepFour is visible at a time. Step one's button leads to step
     * two, the keep-line broadcast or step two's clear button leads to step three, and the
     * clear-line broadcast leads through the loading dialog to step four.
     */
    public static final String SMART_GUIDE_FINISH_KEEP_LINE_BROADCAST = "com.ixsatix.ttsx.smart_guide_draw_keep_line";//绿色画笔线条
    //绿色画笔绘制结束广播
    public static final String SMART_GUIDE_KEEP_LINE_MOVE_BROADCAST = "com.ixsatix.ttsx.smart_guide_move_keep_line";//两个手指只保留区域
    //智能抠图只保留区域移动结束广播
    public static final String SMART_GUIDE_FINISH_CLEAR_LINE_BROADCAST = "com.ixsatix.ttsx.smart_guide_draw_clear_line";//红色画笔线条
    //红色画笔绘制结束广播
    public static final String SMART_GUIDE_MOVE_CLEAR_LINE_BROADCAST = "com.ixsatix.ttsx.smart_guide_move_clear_line";//清除的区域

    private LocalBroadcastManager mLocalBroadcastManager;//广播事件
    private LocalReceiver mLocalReceiver;//广播接受类
    private ConstraintLayout mStepOne, mStepTwo, mStepThree, mStepFour;
    private View mFirstFingerIcon, mTwoFingerIcon;

    private final int MSG_CANCEL_DIALOG = 1; //清除dialog
    private WeakHandler myHandler = new WeakHandler(this);

    private ImageEditLoadingDialog mLoadingDialog = null;

    public SmartMattingGuideFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the no-title style with R.style.BottomDialog; onStart later stretches the window to
        // fill the screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);

        //获得LocalBroadcastManager实例
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(IxsatixApplication.d());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SMART_GUIDE_FINISH_KEEP_LINE_BROADCAST);//绿色画笔线条
        intentFilter.addAction(SMART_GUIDE_KEEP_LINE_MOVE_BROADCAST);//两个手指翻译的
        intentFilter.addAction(SMART_GUIDE_FINISH_CLEAR_LINE_BROADCAST);//红色画笔线条
        intentFilter.addAction(SMART_GUIDE_MOVE_CLEAR_LINE_BROADCAST);

        mLocalReceiver = new LocalReceiver();
        // Registered here and unregistered in onDestroy, so the guide reacts to these four actions
        // for as long as the fragment exists.
        mLocalBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {

        // Without a dialog window no view is built, and the guide shows nothing.
        if (getDialog().getWindow() == null) {
            return null;
        }
        // requestFeature only works before the window content is set, so it has to run before the
        // view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.smart_matting_guide_fragment, container, false);
        mStepOne = view.findViewById(R.id.step_one);
        mStepOne.setVisibility(View.VISIBLE);
        mStepTwo = view.findViewById(R.id.step_two);
        mStepTwo.setVisibility(View.GONE);
        mStepThree = view.findViewById(R.id.step_three);
        mStepThree.setVisibility(View.GONE);
        mStepFour = view.findViewById(R.id.step_four);
        mStepFour.setVisibility(View.GONE);

        final TextView firstKeepTv = view.findViewById(R.id.first_keep_tv);
        firstKeepTv.setText(R.string.mark_matting_click_remain);
        // Moves the hint up by 18 and back each 400 ms; REVERSE with an effectively endless repeat
        // count makes it bob until the button cancels it.
        final TranslateAnimation firstAnimation = new TranslateAnimation(0, 0, 0, -18);
        firstAnimation.setDuration(400);
        firstAnimation.setRepeatCount(Integer.MAX_VALUE);
        firstAnimation.setRepeatMode(Animation.REVERSE);
        firstAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        firstKeepTv.setAnimation(firstAnimation);
        final TextView first_keep_btn = view.findViewById(R.id.first_keep_btn);
        first_keep_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is cancelled before hiding so the repeating animation stops along
                // with the hint.
                firstAnimation.cancel();
                firstKeepTv.setVisibility(View.GONE);
                mStepOne.setVisibility(View.GONE);
                mStepThree.setVisibility(View.GONE);
                mStepTwo.setVisibility(View.VISIBLE);
                mStepFour.setVisibility(View.GONE);
            }
        });
        firstAnimation.start();


        final TextView view2 = (TextView) view.findViewById(R.id.three_clear_tv);
        view2.setText(R.string.mark_matting_click_remove);
        final TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, -18);
        animation1.setDuration(400);
        animation1.setRepeatCount(Integer.MAX_VALUE);
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());
        view2.setAnimation(animation1);
        final TextView three_clear_btn = view.findViewById(R.id.three_clear_btn);
        final FrameLayout clear_ly = view.findViewById(R.id.clear_ly);
        three_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animation1.cancel();
                view2.setVisibility(View.GONE);
                // Reveals clear_ly together with step three; the keep-line broadcast shows step
                // three without touching clear_ly.
                clear_ly.setVisibility(View.VISIBLE);
                mStepOne.setVisibility(View.GONE);
                mStepThree.setVisibility(View.VISIBLE);
                mStepTwo.setVisibility(View.GONE);
                mStepFour.setVisibility(View.GONE);
            }
        });

        //跳过引导业
        view.findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //立即抠图
        view.findViewById(R.id.start_matting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mFirstFingerIcon = view.findViewById(R.id.first_finger_icon);
        mFirstFingerIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mTwoFingerIcon = view.findViewById(R.id.second_finger_icon);
        mTwoFingerIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        return view;
    }

    /**
     * 广播接收器
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Views are read here without null checks, so these broadcasts are expected only after
            // onCreateView has run.
            if (SMART_GUIDE_FINISH_KEEP_LINE_BROADCAST.equals(intent.getAction())) {
                mStepOne.setVisibility(View.GONE);
                mStepThree.setVisibility(View.VISIBLE);
                mStepTwo.setVisibility(View.GONE);
                mStepFour.setVisibility(View.GONE);
            } else if (SMART_GUIDE_FINISH_CLEAR_LINE_BROADCAST.equals(intent.getAction())) {
                // The clear-line stroke is the last drawing step; what follows is the fake
                // calculation delay and then step four.
                showLoadingDialog();
            } else if (SMART_GUIDE_KEEP_LINE_MOVE_BROADCAST.equals(intent.getAction())) {
                mFirstFingerIcon.setVisibility(View.GONE);
            } else if (SMART_GUIDE_MOVE_CLEAR_LINE_BROADCAST.equals(intent.getAction())) {
                mTwoFingerIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds the fragment weakly so a pending delayed message does not keep a closed fragment
     * alive; the message is dropped once the fragment is collected.
     */
    private static final class WeakHandler extends Handler {
        private WeakReference<SmartMattingGuideFragment> fragmentRef;

        WeakHandler(SmartMattingGuideFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            SmartMattingGuideFragment fragment = fragmentRef.get();
            if (msg.what == fragment.MSG_CANCEL_DIALOG) {
                fragment.dismissLoadingDialog();
            }
        }
    }

    @UiThread
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Runs when the delayed message arrives and moves the guide to its final step.
        mStepOne.setVisibility(View.GONE);
        mStepTwo.setVisibility(View.GONE);
        mStepThree.setVisibility(View.GONE);
        mStepFour.setVisibility(View.VISIBLE);
    }

    @UiThread
    private void showLoadingDialog() {
        // Stops listening first, so no further guide broadcast is handled once the calculation is
        // shown, and a repeated clear-line stroke cannot open a second dialog.
        mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
        mLoadingDialog = new ImageEditLoadingDialog(getContext(), R.string.mark_struggle_to_calculate, false);
        mLoadingDialog.setShowCancel(false);
        mLoadingDialog.setText(getString(R.string.mark_struggle_to_calculate));
        mLoadingDialog.show();
        //延时关闭dialog
        Random r = new Random();
        Message msg = myHandler.obtainMessage();
        msg.what = MSG_CANCEL_DIALOG;
        // Closes after 400 to 499 ms, because nextInt(100) returns 0 to 99.
        myHandler.sendMessageDelayed(msg, 400 + r.nextInt(100));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window win = getDialog().getWindow();
        if (win == null) {
            return;
        }
        WindowManager.LayoutParams params = win.getAttributes();
        // The window fills the whole screen so the guide overlay covers the editor beneath it.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }
}

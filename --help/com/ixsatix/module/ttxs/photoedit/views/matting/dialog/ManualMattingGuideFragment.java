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

/**
 * Three-step guide shown over manual matting. Step one shows first and the keep-text button moves
 * to step two. A finish broadcast shows a short loading dialog, then step three.
 */
public class ManualMattingGuideFragment extends DialogFragment {
    public static final String MANUAL_GUIDE_FINISH_BROADCAST = "com.ixsatix.ttsx.manual_guide_finish";
    public static final String MANUAL_GUIDE_MOVE_BROADCAST = "com.ixsatix.ttsx.manual_guide_move_line";

    private final int MSG_CANCEL_DIALOG = 1;
    private Handler myHandler = new FragmentHandler(this);
    private ConstraintLayout mGuideStepOne;
    private ConstraintLayout mGuideStepTwo;
    private ConstraintLayout mGuideStepThree;
    private View mFingerIcon;
    private GuideReceiver mLocalReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private ImageEditLoadingDialog mLoadingDialog = null;

    /**
     * Holds the fragment weakly so a pending delayed message does not keep it alive. If the
     * fragment is already collected, the message is dropped.
     */
    private static final class FragmentHandler extends Handler {
        private WeakReference<ManualMattingGuideFragment> fragmentRef = null;

        FragmentHandler(ManualMattingGuideFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            ManualMattingGuideFragment fragment = fragmentRef.get();
            if (message.what == fragment.MSG_CANCEL_DIALOG) {
                fragment.dismissLoadingDialog();
            }
        }
    }

    /**
     * A finish broadcast starts the loading step; a move broadcast hides the finger hint.
     */
    private class GuideReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MANUAL_GUIDE_FINISH_BROADCAST.equals(intent.getAction())) {
                showLoadingDialog();
            } else if (MANUAL_GUIDE_MOVE_BROADCAST.equals(intent.getAction())) {
                mFingerIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @UiThread
    private void showLoadingDialog() {
        // Stops listening first, so later broadcasts, including a repeated finish, cannot open
        // another loading dialog.
        mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
        mLoadingDialog = new ImageEditLoadingDialog(getContext(), getResources().getString(R.string.mark_struggle_to_calculate), false);
        mLoadingDialog.setShowCancel(false);
        mLoadingDialog.setText(getResources().getString(R.string.mark_struggle_to_calculate));
        mLoadingDialog.show();
        Random random = new Random();
        Message message = myHandler.obtainMessage();
        message.what = MSG_CANCEL_DIALOG;
        // nextInt(100) gives 0 to 99, so the loading dialog stays up 400 to 499 ms before step
        // three appears.
        myHandler.sendMessageDelayed(message, 400 + random.nextInt(100));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        // Registered here and unregistered in onDestroy, so broadcasts are heard for the
        // fragment's whole life.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(IxsatixApplication.getContext());
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(MANUAL_GUIDE_FINISH_BROADCAST);
        mIntentFilter.addAction(MANUAL_GUIDE_MOVE_BROADCAST);
        mLocalReceiver = new GuideReceiver();
        mLocalBroadcastManager.registerReceiver(mLocalReceiver, mIntentFilter);
    }

    @UiThread
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mGuideStepOne.setVisibility(View.GONE);
        mGuideStepTwo.setVisibility(View.GONE);
        mGuideStepThree.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens before inflating.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.manual_matting_guide_fragment, container, false);
        mGuideStepOne = view.findViewById(R.id.step_one);
        mGuideStepOne.setVisibility(View.VISIBLE);
        mGuideStepTwo = view.findViewById(R.id.step_two);
        mGuideStepTwo.setVisibility(View.GONE);
        mGuideStepThree = view.findViewById(R.id.step_three);
        mGuideStepThree.setVisibility(View.GONE);

        view.findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView textView = view.findViewById(R.id.keep_text_tv);
        textView.setText(R.string.mark_select_tip);
        // Moves the text 18 pixels up and back every 400 ms. REVERSE with an effectively endless
        // repeat count makes it bob.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, -18);
        translateAnimation.setDuration(400);
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        textView.setAnimation(translateAnimation);

        view.findViewById(R.id.keep_text_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGuideStepOne.setVisibility(View.GONE);
                mGuideStepTwo.setVisibility(View.VISIBLE);
                mGuideStepThree.setVisibility(View.GONE);
            }
        });
        translateAnimation.start();

        view.findViewById(R.id.start_matting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mFingerIcon = view.findViewById(R.id.finger_icon);
        mFingerIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed here, so the view's own handling
                // still runs.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }

        // Matches parent in both directions so the guide covers the whole screen.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(params);
    }
}

/*
 * A bottom-anchored dialog fragment with a cancel button and an OK button that reports the choice
 * through a TemplateTipsListener. initViews finds the panel, creates the two animators and starts
 * the enter animation. A click on either button starts the exit animation, tells the listener at
 * once, and dismisses the dialog only when that animation ends. The window is stretched to full
 * width, pinned to the bottom and given its own window animation style.
 */
package com.ixsatix.module.ttxs.imageedit.module.template;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment;
import com.ixsatix.foundations.uikit.utils.DialogAnimHelper;
import com.ixsatix.module.ttxs.photoedit.R;

public class TemplateTipsDialog extends BaseDialogFragment {
    private static final String TAG = "TemplateTipsDialog";

    private View mPanelView;
    @Nullable
    private ObjectAnimator mPanelEnterAnimator;
    @Nullable
    private ObjectAnimator mPanelExitAnimator;

    private TemplateTipsListener mClickListener;

    public static TemplateTipsDialog newInstance() {
        return new TemplateTipsDialog();
    }

    private void startEnterAnimation() {
        // The panel starts hidden. The enter animation is posted to the panel's queue, so it runs
        // after initViews returns rather than during view setup.
        mPanelView.setVisibility(View.GONE);
        mPanelView.post(new Runnable() {
            @Override
            public void run() {
                DialogAnimHelper.startEnterAnimation(getActivity(), mPanelView, mPanelEnterAnimator);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template_tips;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.rl_template_tips_root;
    }

    @Override
    protected void initViews(View rootView) {
        mPanelView = DialogAnimHelper.findPanelView(rootView, getPanelViewId());
        // These are fresh, unconfigured animators; DialogAnimHelper receives them for the enter
        // and exit animations.
        mPanelEnterAnimator = new ObjectAnimator();
        mPanelExitAnimator = new ObjectAnimator();
        startEnterAnimation();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initListener(View rootView) {
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // Dismissal waits for the exit animation's end callback. It uses the
            // state-loss-tolerant form, so it can still run after the host's state has been saved.
            DialogAnimHelper.startExitAnimation(mPanelView, mPanelExitAnimator, new DialogAnimHelper.AnimationEndCallback() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    dismissAllowingStateLoss();
                }
            });
            // The listener is told before the exit animation finishes, so it runs while the dialog
            // is still on screen.
            if (mClickListener != null) {
                mClickListener.onCancel();
            }
        } else if (id == R.id.btn_ok) {
            DialogAnimHelper.startExitAnimation(mPanelView, mPanelExitAnimator, new DialogAnimHelper.AnimationEndCallback() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    dismissAllowingStateLoss();
                }
            });
            if (mClickListener != null) {
                mClickListener.onConfirm();
            }
        }
    }

    /**
     * Returns this so it can be chained, as in newInstance().setClickListener(l).show(fm).
     */
    public TemplateTipsDialog setClickListener(TemplateTipsListener mClickListener) {
        this.mClickListener = mClickListener;
        return this;
    }

    @Override
    protected void setWindowLayoutParam(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.font_download_dialog_style);
        window.setAttributes(params);
    }

    public void show(FragmentManager fragmentManager) {
        // The fragment tag is always TAG.
        show(fragmentManager, TAG);
    }

    public interface TemplateTipsListener {
        void onCancel();

        void onConfirm();
    }

}

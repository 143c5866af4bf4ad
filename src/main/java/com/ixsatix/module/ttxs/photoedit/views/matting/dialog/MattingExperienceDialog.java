/*
 * A confirm dialog with a confirm label and a close icon. Confirm calls the optional listener and
 * then dismisses; the close icon only dismisses. show(FragmentManager) uses a pending flag, set
 * before the asynchronous show and cleared in onDismiss, so that one instance is not added twice.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixsatix.module.ttxs.photoedit.R;

public class MattingExperienceDialog extends DialogFragment {
    private static final String TAG = "MattingExperienceDialog";

    private TextView tvMattingExperienceConfirm;
    private ImageView ivMattingExperienceCancel;
    private ConfirmListener mDialogListener;
    private boolean mShowPending;

    /**
     * Called from onCreateView on the view inflated from getLayoutRes. A subclass that supplies
     * another layout must still contain both ids.
     */
    protected void bindView(View view) {
        tvMattingExperienceConfirm = view.findViewById(R.id.tv_mattingExperience_confirm);
        ivMattingExperienceCancel = view.findViewById(R.id.iv_mattingExperience_cancel);

        ivMattingExperienceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvMattingExperienceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss. With no listener set, confirm behaves like
                // close.
                if (mDialogListener != null) {
                    mDialogListener.onClickConfirm();
                }
                dismiss();
            }
        });
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.dialog_matting_experience;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        //加载dialog布局
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;

    }


    // 设置点击事件
    public MattingExperienceDialog setOnMattingExperienceDialogListener(ConfirmListener dialogListener) {
        // Returns this so the call can be chained before show.
        this.mDialogListener = dialogListener;
        return this;
    }

    public interface ConfirmListener {
        void onClickConfirm();
    }

    public void show(FragmentManager manager) {
        // Skips a second show while already added or about to be added, so the same instance is
        // not committed twice under one tag.
        if (isAdded() || mShowPending) {
            return;
        }
        // isAdded can stay false until the asynchronous transaction runs. This flag covers that
        // gap and stays true until onDismiss.
        mShowPending = true;
        show(manager, getFragmentTag());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets the same instance be shown again later.
        mShowPending = false;
    }

    public String getFragmentTag() {
        // Every instance uses the same fixed tag.
        return TAG;
    }
}

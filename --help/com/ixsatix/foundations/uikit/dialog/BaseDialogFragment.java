package com.ixsatix.foundations.uikit.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment made from a layout: the subclass names the layout, finds its views
 * (initViews), sets listeners (initListener), fills them (initDatas) and shapes the window
 * (setWindowLayoutParam). Back and a tap outside (when getCanceledOnTouchOutside) go to
 * onExitDialog.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void initViews(@Nullable View rootView);

    protected abstract void initDatas();

    protected void initListener(@Nullable View rootView) {
    }

    /**
     * The id of the panel view inside the layout; 0 when there is none.
     */
    protected int getPanelViewId() {
        return 0;
    }

    protected boolean getCanceledOnTouchOutside() {
        return true;
    }

    protected void onExitDialog() {
        dismissAllowingStateLoss();
    }

    protected void setWindowLayoutParam(@NonNull Window window) {
    }

    /**
     * The view with this id under parent sends its clicks to onClick.
     */
    protected void setViewOnClickListener(@NonNull View parent, @IdRes int id) {
        View view = parent.findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener(view);
        initDatas();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                onExitDialog();
            }
        };
        dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            setWindowLayoutParam(dialog.getWindow());
        }
    }

    @Override
    public void onClick(View v) {
    }
}

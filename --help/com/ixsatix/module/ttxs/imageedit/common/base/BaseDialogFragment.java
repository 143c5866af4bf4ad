package com.ixsatix.module.ttxs.imageedit.common.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        // Dismissing while detached from a FragmentManager does nothing. Otherwise the state-loss
        // variant is used, so a dismiss after the state is saved does not throw.
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    public void showAllowingLoss(FragmentManager fragmentManager, String tag) {
        try {
            // These two private flags are set to the values show() gives them. That lets the
            // transaction below commit with state loss allowed. If the fields cannot be reached,
            // plain show() is used instead, and its failure is only reported.
            Field dismissField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(this, false);

            Field showField = DialogFragment.class.getDeclaredField("mShownByMe");
            showField.setAccessible(true);
            showField.set(this, true);
        } catch (Exception e) {
            try {
                this.show(fragmentManager, tag);
            } catch (Exception ex) {
                ShadowManager.getCrashReportBridge().postCatchedException(ex);
            }
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}

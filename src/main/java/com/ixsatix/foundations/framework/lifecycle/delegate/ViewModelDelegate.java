package com.ixsatix.foundations.framework.lifecycle.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

import app.common.toast.ToastUtils;
import delegate.DelegateHost;

/**
 * A part of a screen's logic, run by the screen's {@link DelegateManager}: it holds the screen's
 * view model (or callback) and gets the host's lifecycle calls. The host is an activity or a
 * fragment.
 */
public class ViewModelDelegate<VM> implements DelegateHost {

    private final Activity activity;
    private final Fragment fragment;
    private final VM viewModel;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public ViewModelDelegate(Activity activity) {
        this(activity, null);
    }

    public ViewModelDelegate(Activity activity, VM viewModel) {
        this.activity = activity;
        this.fragment = null;
        this.viewModel = viewModel;
    }

    public ViewModelDelegate(Fragment fragment) {
        this(fragment, null);
    }

    public ViewModelDelegate(Fragment fragment, VM viewModel) {
        this.activity = null;
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    public VM getViewModel() {
        return viewModel;
    }

    /**
     * The host activity: the fragment's activity for a fragment's delegate (null while it is
     * detached).
     */
    public FragmentActivity getTheActivity() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public Fragment getTheFragment() {
        return fragment;
    }

    public Context getContext() {
        return fragment != null ? fragment.getContext() : activity;
    }

    public Context getAppContext() {
        return IxsatixApplication.getContext();
    }

    public void postUI(Runnable action) {
        uiHandler.post(action);
    }

    public void postDelayed(Runnable action, long delayMillis) {
        uiHandler.postDelayed(action, delayMillis);
    }

    public void showToast(@StringRes int resId) {
        ToastUtils.show(getContext(), resId);
    }

    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    /** Once the host's view is there (DelegateManager.attachView), first of the set-up calls. */
    public void onCreate() {
    }

    /** After the views are set up: observe the view model. */
    public void bindViewModel() {
    }

    /** Last of the set-up calls. */
    public void initData() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
    }
}

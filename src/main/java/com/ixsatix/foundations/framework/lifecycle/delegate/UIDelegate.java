package com.ixsatix.foundations.framework.lifecycle.delegate;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

/**
 * A delegate that owns a part of the host's views: the DelegateManager hands it the host's root
 * view, and it looks its views up there.
 */
public class UIDelegate<VM> extends ViewModelDelegate<VM> {

    private View delegateView;

    public UIDelegate(Activity activity) {
        super(activity);
    }

    public UIDelegate(Activity activity, VM viewModel) {
        super(activity, viewModel);
    }

    public UIDelegate(Fragment fragment) {
        super(fragment);
    }

    public UIDelegate(Fragment fragment, VM viewModel) {
        super(fragment, viewModel);
    }

    protected void attachView(View view) {
        delegateView = view;
    }

    /** A view under the host's root view; null before the view is attached or when not found. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        return delegateView == null ? null : (T) delegateView.findViewById(id);
    }

    /** After onCreate: look the views up. */
    public void initView() {
    }

    /** After all delegates' initView. */
    public void onViewCreated() {
    }
}

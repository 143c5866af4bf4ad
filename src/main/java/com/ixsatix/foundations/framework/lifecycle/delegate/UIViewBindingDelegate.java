package com.ixsatix.foundations.framework.lifecycle.delegate;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * A UI delegate that reaches its views through a view binding of the host's root view, made when
 * the view is attached.
 */
public abstract class UIViewBindingDelegate<VB extends ViewBinding, VM> extends UIDelegate<VM> {

    private VB binding;

    public UIViewBindingDelegate(Activity activity, VM viewModel) {
        super(activity, viewModel);
    }

    public UIViewBindingDelegate(Fragment fragment, VM viewModel) {
        super(fragment, viewModel);
    }

    @Override
    protected void attachView(View view) {
        super.attachView(view);
        binding = createViewBinding(view);
    }

    public abstract VB createViewBinding(View delegateView);

    public VB getBinding() {
        return binding;
    }
}

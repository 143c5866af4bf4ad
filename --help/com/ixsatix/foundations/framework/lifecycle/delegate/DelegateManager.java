package com.ixsatix.foundations.framework.lifecycle.delegate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * The delegates of one screen (a GDelegateActivity or GDelegateFragment). The screen adds them in
 * initDelegate, then hands its root view over with attachView; from then on each delegate gets, in
 * the order added: onCreate, initView, onViewCreated, bindViewModel, initData, and later the
 * host's onResume, onPause and onDestroy.
 */
public class DelegateManager implements LifecycleEventObserver {

    private final List<ViewModelDelegate<?>> delegates = new ArrayList<>();
    private View rootView;
    private boolean attached;

    private DelegateManager(LifecycleOwner host) {
        host.getLifecycle().addObserver(this);
    }

    public static DelegateManager ofActivity(FragmentActivity activity) {
        return new DelegateManager(activity);
    }

    public static DelegateManager ofFragment(Fragment fragment) {
        return new DelegateManager(fragment);
    }

    /** A delegate added after the view is attached is set up at once. */
    public void addDelegate(ViewModelDelegate<?> delegate) {
        if (delegate == null || delegates.contains(delegate)) {
            return;
        }
        delegates.add(delegate);
        if (attached) {
            List<ViewModelDelegate<?>> one = new ArrayList<>();
            one.add(delegate);
            setUp(one);
        }
    }

    public void attachView(View view) {
        rootView = view;
        attached = true;
        setUp(new ArrayList<>(delegates));
    }

    private void setUp(List<ViewModelDelegate<?>> list) {
        for (ViewModelDelegate<?> delegate : list) {
            if (delegate instanceof UIDelegate) {
                ((UIDelegate<?>) delegate).attachView(rootView);
            }
        }
        for (ViewModelDelegate<?> delegate : list) {
            delegate.onCreate();
        }
        for (ViewModelDelegate<?> delegate : list) {
            if (delegate instanceof UIDelegate) {
                ((UIDelegate<?>) delegate).initView();
            }
        }
        for (ViewModelDelegate<?> delegate : list) {
            if (delegate instanceof UIDelegate) {
                ((UIDelegate<?>) delegate).onViewCreated();
            }
        }
        for (ViewModelDelegate<?> delegate : list) {
            delegate.bindViewModel();
        }
        for (ViewModelDelegate<?> delegate : list) {
            delegate.initData();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        for (ViewModelDelegate<?> delegate : new ArrayList<>(delegates)) {
            if (event == Lifecycle.Event.ON_RESUME) {
                delegate.onResume();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                delegate.onPause();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                delegate.onDestroy();
            }
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            delegates.clear();
        }
    }
}

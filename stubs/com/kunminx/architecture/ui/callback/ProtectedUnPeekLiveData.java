// Stand-in for the UnPeek-LiveData library (not served): a LiveData that hands an observer only the values set after it began observing.
package com.kunminx.architecture.ui.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps each observer so it forwards only values set after that observer was first wrapped,
 * tracked by a version counter; nulls are dropped unless isAllowNullValue.
 */
public class ProtectedUnPeekLiveData<T> extends LiveData<T> {

    /** Whether null may be set; a null value is dropped otherwise. */
    protected boolean isAllowNullValue;

    private int version = 0;
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    private Observer<T> wrap(Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.get(observer);
        if (wrapper == null) {
            final int start = version;
            wrapper = value -> {
                if (version > start) {
                    observer.onChanged(value);
                }
            };
            wrappers.put(observer, wrapper);
        }
        return wrapper;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    protected void setValue(T value) {
        if (value != null || isAllowNullValue) {
            version++;
            super.setValue(value);
        }
    }
}

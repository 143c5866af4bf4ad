package com.ixsatix.module.photo.foundation.basic.mvvm;

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData;

/**
 * Exposes setValue and postValue as public; both overrides only delegate to the superclass.
 */
public class PhotoUnPeekLiveData<T> extends ProtectedUnPeekLiveData<T> {

    public PhotoUnPeekLiveData() {
        isAllowNullValue = true;
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

}

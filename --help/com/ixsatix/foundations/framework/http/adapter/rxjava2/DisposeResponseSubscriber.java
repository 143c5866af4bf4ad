package com.ixsatix.foundations.framework.http.adapter.rxjava2;

import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean;
import com.ixsatix.foundations.sdk.http.ApiObservable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Receives the one body of an API request, or its failure as an ApiException (an HTTP error keeps
 * the error body's code and message); dispose() stops the delivery.
 */
public abstract class DisposeResponseSubscriber<T> implements Observer<T>, Disposable {

    private Disposable disposable;

    public abstract void onSuccess(T t);

    public abstract void onFailure(ApiException e);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onFailure((ApiException) e);
        } else if (e instanceof HttpException && ((HttpException) e).response() != null) {
            ErrorBodyBean body = ApiObservable.of(((HttpException) e).response()).getErrorBody();
            int code = body != null ? body.getCode() : ((HttpException) e).code();
            onFailure(new ApiException(code, body != null ? body.getMessage() : e.getMessage()));
        } else {
            onFailure(new ApiException(e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposable != null && disposable.isDisposed();
    }
}

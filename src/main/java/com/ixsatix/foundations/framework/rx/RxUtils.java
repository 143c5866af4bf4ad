/*
 * Helpers for RxJava chains over HttpResponse. Their transformers check each response and either
 * emit the response, its body or a filled HttpResult, or throw so that the error reaches the
 * subscriber. A scheduler transformer and AutoDispose converters tied to an activity's lifecycle
 * round them out. The compose methods join one response transformer with gdioScheduler, so the
 * work runs on the gdio scheduler and results and errors arrive on the Android main thread.
 */
package com.ixsatix.foundations.framework.rx;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.ixsatix.foundations.framework.http.HttpResult;
import com.ixsatix.foundations.framework.task.rx.IxsatixSchedulers;
import com.ixsatix.foundations.sdk.http.HttpException;
import com.ixsatix.foundations.sdk.http.HttpResponse;
import com.ixsatix.foundations.sdk.log.LogUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import okhttp3.Request;

public class RxUtils {
    private static final String TAG = "RxUtils";

    /**
     * 在 activity 对应的生命周期结束时解绑
     */
    public static <T> AutoDisposeConverter<T> autoDispose(@NonNull FragmentActivity activity) {
        // Disposes at the lifecycle event that matches the one at subscription; for example, a
        // subscription made in onStart is disposed in onStop.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity));
    }

    /**
     * 转换RxJava线程调度，（HttpResp --》 T）为正常的Http
     */
    public static <T> Observable<T> compose(Observable<HttpResponse<T>> observable) {
        // Emits only the body; a null body fails the stream with HttpException or
        // NullPointerException.
        return observable.compose(handleResponseNormal()).compose(gdioScheduler());
    }

    /**
     * 转换RxJava线程调度，body 为 null 时抛异常
     *
     * @return 格式（HttpResp --》 HttpResult<T>）
     */
    public static <T> Observable<HttpResult<T>> composeHttpResult(Observable<HttpResponse<T>> observable) {
        return observable.compose(handleResponseHttpResult())
                .compose(gdioScheduler());
    }

    /**
     * 转换RxJava线程调度，请求不成功时抛异常
     */
    public static <T> Observable<HttpResponse<T>> composeResponse(Observable<HttpResponse<T>> observable) {
        return observable.compose(handleResponse()).compose(gdioScheduler());
    }


    /**
     * 在 destroy 时解绑
     */
    public static <T> AutoDisposeConverter<T> disposeOnDestroy(@NonNull FragmentActivity activity) {
        // Unlike autoDispose, it always waits for ON_DESTROY, whenever the subscription started.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY));
    }

    public static <T> ObservableTransformer<T, T> gdioScheduler() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the subscription and the upstream work to gdio wherever it
                // sits in the chain; observeOn sends later emissions to the main thread.
                return upstream.subscribeOn(IxsatixSchedulers.gdio())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 请求不成功时抛异常，成功时原样向下传递
     */
    public static <T> ObservableTransformer<HttpResponse<T>, HttpResponse<T>> handleResponse() {
        // An exception thrown inside flatMap becomes onError for the subscriber.
        return upstream -> upstream.flatMap(response -> {
            if (response.isSuccessful()) {
                return Observable.just(response);
            }
            // With an error body the HttpException carries the response; without one a
            // NullPointerException is thrown.
            if (response.errorBody() != null) {
                throw new HttpException(response);
            }
            throw new NullPointerException("request is not successful");
        });
    }

    /**
     * body 为 null 时抛异常，否则转换为 HttpResult
     */
    public static <T> ObservableTransformer<HttpResponse<T>, HttpResult<T>> handleResponseHttpResult() {
        return new ObservableTransformer<HttpResponse<T>, HttpResult<T>>() {
            @Override
            public ObservableSource<HttpResult<T>> apply(Observable<HttpResponse<T>> upstream) {
                return upstream.flatMap(new Function<HttpResponse<T>, ObservableSource<HttpResult<T>>>() {
                    @Override
                    public ObservableSource<HttpResult<T>> apply(HttpResponse<T> tResponse) throws Exception {
                        // The status is not checked here: only whether a body is present decides
                        // between wrapping and failing.
                        if (tResponse.body() == null) {
                            if (tResponse.errorBody() != null) {
                                throw new HttpException(tResponse);
                            }
                            throw new NullPointerException("tResponse.body() is null");
                        } else {

                            // 网络状态返回 data message code等, 存入成功的 HttpResult中
                            HttpResult<T> tHttpResult = new HttpResult<>();
                            tHttpResult.data = tResponse.body();
                            tHttpResult.message = tResponse.message();
                            tHttpResult.code = tResponse.code();

                            // Copies the x-pagination response header into pagination.
                            tHttpResult.pagination = tResponse.headers().get("x-pagination");


                            // The raw response gives the request that produced it, and that
                            // request's bi_meta header and URL path and query are copied as well.
                            // A missing request or URL only logs and leaves those fields unset.
                            Request request = tResponse.raw() == null ? null : tResponse.raw().request();
                            if (request != null) {
                                tHttpResult.biMeta = request.header("bi_meta");
                            }

                            if (request == null || request.url() == null) {
                                LogUtils.i(TAG, "网络 response 数据转换,找不到 encodedPath encodedQuery ");
                            } else {

                                tHttpResult.encodedPath = request.url().encodedPath();
                                tHttpResult.encodedQuery = request.url().encodedQuery();
                            }

                            return Observable.just(tHttpResult);
                        }
                    }
                });
            }
        };
    }

    /**
     * 普通网络请求；只向下传递 body，body 为 null 时抛异常
     */
    public static <T> ObservableTransformer<HttpResponse<T>, T> handleResponseNormal() {
        return new ObservableTransformer<HttpResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResponse<T>> upstream) {
                return upstream.flatMap(new Function<HttpResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(HttpResponse<T> tResponse) throws Exception {
                        if (tResponse.body() == null) {
                            if (tResponse.errorBody() != null) {
                                throw new HttpException(tResponse);
                            }
                            throw new NullPointerException("tResponse.body() is null");
                        } else {
                            // Only the body goes downstream; the status, headers and message are
                            // dropped.
                            return Observable.just(tResponse.body());
                        }
                    }
                });
            }
        };
    }

}

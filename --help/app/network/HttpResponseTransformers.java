package app.network;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.ixsatix.foundations.framework.http.HttpResult;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import concurrent.scheduler.BackgroundScheduler;

import app.common.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import okhttp3.Request;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Static compose helpers for streams of Response. Each apply* method checks or unwraps the
 * response before it adds ioToMainScheduler. So the checks run before the thread hop, and their
 * errors travel downstream through it.
 */
public abstract class HttpResponseTransformers {

    /**
     * A successful response passes on unchanged as a single emission. A failed one ends the stream
     * with HttpException when an error body exists, and with a NullPointerException otherwise.
     */
    private static <T> ObservableSource<Response<T>> requireSuccessful(Response<T> response) {
        if (!response.isSuccessful()) {
            if (response.errorBody() != null) {
                throw new HttpException(response);
            } else {
                throw new NullPointerException("request is not successful");
            }
        }
        return Observable.just(response);
    }

    /**
     * Emits the whole Response, but only when isSuccessful holds.
     */
    public static <T> Observable<Response<T>> applyResponseTransform(Observable<Response<T>> tObservable) {
        return tObservable
                .compose(checkResponseTransformer())
                .compose(ioToMainScheduler());
    }

    /**
     * Wraps each body into an HttpResult along with its status, message and metadata. A null body
     * is an error even when the status is successful.
     */
    public static <T> Observable<HttpResult<T>> applyDataTransform(Observable<Response<T>> tObservable) {
        return tObservable
                .compose(extractDataTransformer())
                .compose(ioToMainScheduler());
    }

    /**
     * Convenience method to automatically dispose rxJava operation at the correct times given a FragmentActivity's lifecycle.
     *
     * @param activity The activity to automatically bind your lifecycle to.
     * @return A scope provider to the activity passed.
     */
    public static <T> AutoDisposeConverter<T> autoDisposeOnDestroy(FragmentActivity activity) {
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                        activity,
                        Lifecycle.Event.ON_DESTROY
                )
        );
    }

    /**
     * Emits only the body. A null body ends the stream with an error.
     */
    public static <T> Observable<T> applyBodyTransform(Observable<Response<T>> tObservable) {
        return tObservable
                .compose(extractBodyTransformer())
                .compose(ioToMainScheduler());
    }

    public static <T> ObservableTransformer<T, T> ioToMainScheduler() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Subscription goes to BackgroundScheduler.scheduler(). Everything after this
                // transformer is delivered on the main thread.
                return upstream
                        .subscribeOn(BackgroundScheduler.scheduler())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<Response<T>, HttpResult<T>> extractDataTransformer() {
        return new ObservableTransformer<Response<T>, HttpResult<T>>() {
            @Override
            public ObservableSource<HttpResult<T>> apply(Observable<Response<T>> upstream) {
                return upstream
                        .flatMap(new Function<Response<T>, ObservableSource<HttpResult<T>>>() {
                            @Override
                            public ObservableSource<HttpResult<T>> apply(Response<T> tResponse) throws Exception {
                                // Unlike checkResponseTransformer, this tests the body, not
                                // isSuccessful. A null body with an error body yields
                                // HttpException; a null body without one yields a
                                // NullPointerException.
                                if (tResponse.body() == null) {
                                    if (tResponse.errorBody() != null) {
                                        throw new HttpException(tResponse);
                                    } else {
                                        throw new NullPointerException("tResponse.body() is null");
                                    }
                                }
                                HttpResult<T> httpResult = new HttpResult<>();
                                httpResult.data = tResponse.body();
                                httpResult.message = tResponse.message();
                                httpResult.code = tResponse.code();
                                // Pagination comes from the "x-pagination" key and may be null.
                                httpResult.pagination = tResponse.headers().get("x-pagination");
                                // A missing raw response leaves biMeta, encodedPath and
                                // encodedQuery unset; it does not fail the stream.
                                Request response = tResponse.raw() == null ? null : tResponse.raw().request();
                                if (response != null) {
                                    /*
                                     * 解析bi_meta数据容器
                                     */
                                    httpResult.biMeta = response.header("bi_meta");
                                }
                                // Path and query are filled together or not at all. When they are
                                // missing, the warning is the only trace.
                                if (response != null && response.url() != null) {
                                    httpResult.encodedPath = response.url().encodedPath();
                                    httpResult.encodedQuery = response.url().encodedQuery();
                                } else {
                                    AppLogger.warn("RxUtils", "网络 response 数据转换,找不到 encodedPath encodedQuery ");
                                }
                                return Observable.just(httpResult);
                            }
                        });
            }
        };
    }

    public static <T> ObservableTransformer<Response<T>, Response<T>> checkResponseTransformer() {
        return new ObservableTransformer<Response<T>, Response<T>>() {
            @Override
            public ObservableSource<Response<T>> apply(Observable<Response<T>> upstream) {
                return upstream.flatMap(new Function<Response<T>, ObservableSource<Response<T>>>() {
                    @Override
                    public ObservableSource<Response<T>> apply(Response<T> tResponse) throws Exception {
                        return requireSuccessful(tResponse);
                    }
                });
            }
        };
    }

    public static <T> ObservableTransformer<Response<T>, T> extractBodyTransformer() {
        return new ObservableTransformer<Response<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<Response<T>> upstream) {
                return upstream
                        .flatMap(new Function<Response<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(Response<T> tResponse) throws Exception {
                                // Same null-body rule as extractDataTransformer.
                                if (tResponse.body() == null) {
                                    if (tResponse.errorBody() != null) {
                                        throw new HttpException(tResponse);
                                    } else {
                                        throw new NullPointerException("tResponse.body() is null");
                                    }
                                }
                                return Observable.just(tResponse.body());
                            }
                        });
            }
        };
    }
}

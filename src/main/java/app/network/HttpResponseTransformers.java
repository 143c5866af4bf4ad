package app.network;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.ixsatix.foundations.framework.http.HttpResult;
import com.ixsatix.foundations.sdk.http.HttpException;
import com.ixsatix.foundations.sdk.http.Response;
import com.uber.autodispose.a_2;
import com.uber.autodispose.b_2;

import concurrent.scheduler.BackgroundScheduler;

import app.common.log.AppLogger;

import io.reactivex.Observable;

import okhttp3.y_2;

import s8.l_2;
import s8.m_2;

import v8.o_2;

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
    private static <T> l_2<Response<T>> requireSuccessful(Response<T> response) {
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
    public static b_2 autoDisposeOnDestroy(FragmentActivity activity) {
        return a_2.a(
                com.uber.autodispose.android.lifecycle.b_2.h(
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

    public static <T> m_2<T, T> ioToMainScheduler() {
        return new m_2<T, T>() {
            @Override
            public l_2<T> a(Observable<T> upstream) {
                // Subscription goes to BackgroundScheduler.scheduler(). Everything after this
                // transformer is delivered through u8.a_2.a().
                return upstream
                        .subscribeOn(BackgroundScheduler.scheduler())
                        .observeOn(u8.a_2.a());
            }
        };
    }

    public static <T> m_2<Response<T>, HttpResult<T>> extractDataTransformer() {
        return new m_2<Response<T>, HttpResult<T>>() {
            @Override
            public l_2<HttpResult<T>> a(Observable<Response<T>> upstream) {
                return upstream
                        .flatMap(new o_2<Response<T>, l_2<HttpResult<T>>>() {
                            @Override
                            public l_2<HttpResult<T>> apply(Response<T> tResponse) throws Exception {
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
                                httpResult.pagination = tResponse.headers().c("x-pagination");
                                // A missing raw response leaves biMeta, encodedPath and
                                // encodedQuery unset; it does not fail the stream.
                                y_2 response = tResponse.raw() == null ? null : tResponse.raw().U();
                                if (response != null) {
                                    /*
                                     * 解析bi_meta数据容器
                                     */
                                    httpResult.biMeta = response.d("bi_meta");
                                }
                                // Path and query are filled together or not at all. When they are
                                // missing, the warning is the only trace.
                                if (response != null && response.j() != null) {
                                    httpResult.encodedPath = response.j().d();
                                    httpResult.encodedQuery = response.j().f();
                                } else {
                                    AppLogger.warn("RxUtils", "网络 response 数据转换,找不到 encodedPath encodedQuery ");
                                }
                                return Observable.just(httpResult);
                            }
                        });
            }
        };
    }

    public static <T> m_2<Response<T>, Response<T>> checkResponseTransformer() {
        return new m_2<Response<T>, Response<T>>() {
            @Override
            public l_2<Response<T>> a(Observable<Response<T>> upstream) {
                return upstream.flatMap(new o_2<Response<T>, l_2<Response<T>>>() {
                    @Override
                    public l_2<Response<T>> apply(Response<T> tResponse) throws Exception {
                        return requireSuccessful(tResponse);
                    }
                });
            }
        };
    }

    public static <T> m_2<Response<T>, T> extractBodyTransformer() {
        return new m_2<Response<T>, T>() {
            @Override
            public l_2<T> a(Observable<Response<T>> upstream) {
                return upstream
                        .flatMap(new o_2<Response<T>, l_2<T>>() {
                            @Override
                            public l_2<T> apply(Response<T> tResponse) throws Exception {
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

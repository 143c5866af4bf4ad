package com.ixsatix.foundations.framework.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 满足重试条件时进行错误重试，每次重试的延迟按 delayStep 线性递增
 */
public abstract class RetryWhenException implements Function<Observable<? extends Throwable>,
        ObservableSource<?>> {

    /**
     * The defaults give one retry after 100 ms.
     */
    private int maxRetries = 1;
    private long initialDelay = 100;
    private long delayStep = 100;

    public RetryWhenException() {
    }

    /**
     * @param maxRetries   重试次数
     * @param initialDelay 延迟时间间隔（初始值）
     */
    public RetryWhenException(int maxRetries, long initialDelay) {
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
    }

    /**
     * @param maxRetries   重试次数
     * @param initialDelay 延迟时间间隔（初始值）
     * @param delayStep    延迟时间间隔递增的步数
     */
    public RetryWhenException(int maxRetries, long initialDelay, long delayStep) {
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
        this.delayStep = delayStep;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> observable) throws Exception {
        // Pairs each error with a 1-based attempt number, and the range of maxRetries + 1 bounds
        // the pairing. With maxRetries 0 the first error is passed on at once.
        return observable
                .zipWith(Observable.range(1, maxRetries + 1), new BiFunction<Throwable, Integer, RetryAttempt>() {
                    @Override
                    public RetryAttempt apply(Throwable throwable, Integer attempt) throws Exception {
                        return new RetryAttempt(throwable, attempt);
                    }
                })
                .flatMap(new Function<RetryAttempt, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(RetryAttempt response) throws Exception {
                        // A matching error before the last attempt schedules a resubscription
                        // after a linearly growing delay. With the defaults of 100 and 100, three
                        // retries would wait 100, 200 and 300 ms. Any other error, or the final
                        // one, is rethrown.
                        if (retryConditionOfThrowable(response.error) &&
                                response.attempt < maxRetries + 1) {
                            return Observable.timer(initialDelay + (response.attempt - 1) * delayStep, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(response.error);
                    }
                });
    }

    /**
     * 重试条件
     */
    public abstract boolean retryConditionOfThrowable(Throwable error);

    /**
     * Holds an error together with its attempt number.
     */
    private class RetryAttempt {
        private int attempt;
        private Throwable error;

        public RetryAttempt(Throwable error, int attempt) {
            this.attempt = attempt;
            this.error = error;
        }
    }
}

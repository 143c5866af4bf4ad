package com.ixsatix.foundations.framework.rx;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * 网络连接失败、超时时进行错误重试
 */
public class RetryWhenNetworkException extends RetryWhenException {

    /**
     * Uses the base defaults: one retry after 100 ms.
     */
    public RetryWhenNetworkException() {
        super();
    }

    public RetryWhenNetworkException(int maxRetries, long initialDelay) {
        super(maxRetries, initialDelay);
    }

    public RetryWhenNetworkException(int maxRetries, long initialDelay, long delayStep) {
        super(maxRetries, initialDelay, delayStep);
    }

    /**
     * Retries only these three types or their subclasses, and a wrapped cause is not inspected.
     * TimeoutException is the java.util.concurrent one, as emitted by Rx timeout operators.
     */
    @Override
    public boolean retryConditionOfThrowable(Throwable error) {
        return (error instanceof ConnectException ||
                error instanceof SocketTimeoutException ||
                error instanceof TimeoutException);
    }

}

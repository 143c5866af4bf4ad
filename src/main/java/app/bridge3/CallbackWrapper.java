package app.bridge3;

import app.callback.DescriptorPolicy;
import app.callback.ResultCallback;

/**
 * The callback is fixed at construction and is never checked for null.
 */
public final class CallbackWrapper implements DescriptorPolicy {
    public final ResultCallback callback;

    public CallbackWrapper(ResultCallback callback) {
        this.callback = callback;
    }
}

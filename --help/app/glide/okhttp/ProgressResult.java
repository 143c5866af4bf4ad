package app.glide.okhttp;

/**
 * The result type of OkHttpClientHolder.dispatchProgress; progress is delivered to listeners, so
 * no result is returned.
 */
public final class ProgressResult {
    private ProgressResult() {
    }
}

package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

class TimeoutAction extends DelegatingCaptureAction {
    private CaptureAction delegate;
    private long timeoutMillis;
    private long startTime;

    TimeoutAction(long timeoutMillis, CaptureAction delegate) {
        this.timeoutMillis = timeoutMillis;
        this.delegate = delegate;
    }

    @Override
    public CaptureAction getDelegate() {
        return delegate;
    }

    /**
     * The timeout is checked only when a frame completes, so it never fires while no frames
     * arrive.
     */
    @Override
    public void onCaptureCompleted(CameraSession session, CaptureRequest request,
                                   TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);

        // 每完成一帧检查一次是否超时
        if (!isDone() && System.currentTimeMillis() > startTime + timeoutMillis) {
            // With 3000 ms and a start at 10000, the first frame that completes after 13000
            // cancels the delegate. The bridge then copies its COMPLETED state to this action.
            getDelegate().cancel(session);
        }

    }

    @Override
    protected void onStart(CameraSession session) {
        // The clock starts when the action starts, not when it is built or while it waits for a
        // first frame.
        startTime = System.currentTimeMillis();
        super.onStart(session);
    }
}

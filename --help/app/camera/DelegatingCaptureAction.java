package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * 包装CaptureAction，用来委托设置动作状态。
 *
 */
public abstract class DelegatingCaptureAction extends CaptureAction {

    /**
     * 返回这个包装的动作，这个动作会在这个动作开始时开始，它的状态会被代理到{@link #setState(int)}
     */
    public abstract CaptureAction getDelegate();

    /**
     * Every callback runs this action's own handling first, then the delegate's.
     */
    @Override
    public void onCaptureCompleted(CameraSession session, CaptureRequest request,
                                   TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        getDelegate().onCaptureCompleted(session, request, result);
    }

    @Override
    public void onCaptureStarted(CameraSession session, CaptureRequest request) {
        super.onCaptureStarted(session, request);
        getDelegate().onCaptureStarted(session, request);
    }

    @Override
    public void onCaptureProgressed(CameraSession session, CaptureRequest request,
                                    CaptureResult result) {
        super.onCaptureProgressed(session, request, result);
        getDelegate().onCaptureProgressed(session, request, result);
    }

    @Override
    protected void onCancel(CameraSession session) {
        super.onCancel(session);
        getDelegate().onCancel(session);
    }

    @Override
    protected void onStart(CameraSession session) {
        super.onStart(session);
        // Bridge the delegate to set our state.
        getDelegate().addListener(new ActionStateListener() {
            @Override
            public void onStateChanged(CaptureListener action, int state) {
                // Mirrors every delegate state, including the current one that addListener reports
                // at once.
                setState(state);
                if (state == CaptureActions.COMPLETED) {
                    // The bridge detaches once the delegate completes, so no later state is
                    // copied.
                    action.removeListener(this);
                }
            }
        });
        // Started after the bridge is attached, so states set during the delegate's onStart are
        // mirrored. It is called directly, not through start, so the delegate gets frames only
        // through this wrapper.
        getDelegate().onStart(session);
    }
}

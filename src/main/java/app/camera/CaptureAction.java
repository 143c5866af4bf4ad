package app.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机动作，一帧的回调大概是这样的：
 * <ol>
 * <li>处理该帧对于{@link #onCaptureStarted(CameraSession, CaptureRequest)}回调的操作。</li>
 * <li>处理该帧对于{@link #onCaptureProgressed(CameraSession, CaptureRequest, CaptureResult)}回调的操作</li>
 * <li>处理该帧对于{@link #onCaptureCompleted(CameraSession, CaptureRequest, TotalCaptureResult)}回调的操作</li>
 * </ol>
 *
 */
public abstract class CaptureAction implements CaptureListener {
    /**
     * Null until start or onStart runs. getCharacteristicOrDefault and setState(COMPLETED) both
     * dereference it.
     */
    private CameraSession session;

    /**
     * Set when start finds no previous frame result. The next onCaptureStarted then calls onStart
     * and clears it.
     */
    private boolean pending;

    private final List<ActionStateListener> listeners = new ArrayList<ActionStateListener>();

    private int state = CaptureActions.PENDING;

    @Override
    public void onCaptureCompleted(CameraSession session, CaptureRequest request,
                                   TotalCaptureResult result) {
    }

    @Override
    public void onCaptureStarted(CameraSession session, CaptureRequest request) {
        // 等待中的动作在新的一帧开始时启动
        if (pending) {
            onStart(session);
            pending = false;
        }
    }

    @Override
    public void onCaptureProgressed(CameraSession session, CaptureRequest request,
                                    CaptureResult result) {
    }

    @Override
    public void removeListener(ActionStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final void start(CameraSession session) {
        // The session is recorded and the action registered before the check, so onStart can
        // already use getSession.
        this.session = session;
        session.addAction(this);
        // 已有上一帧的结果时立即启动
        TotalCaptureResult currentResult = session.getLastResult(this);
        if (currentResult != null) {
            onStart(session);
        } else {
            // We still need to wait for it to commence.
            pending = true;
        }
    }

    @Override
    public final void cancel(CameraSession session) {
        // Removal happens even when the action is already done. onCancel and the COMPLETED state
        // run only for an unfinished action. Clearing pending stops a later frame from starting
        // it.
        session.removeAction(this);
        if (!isDone()) {
            onCancel(session);
            setState(CaptureActions.COMPLETED);
        }
        pending = false;
    }

    @Override
    public void addListener(ActionStateListener listener) {
        // A duplicate listener is ignored and not notified again. A new listener hears the current
        // state at once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // 立即通知当前状态
            listener.onStateChanged(this, getState());
        }
    }

    /**
     * Retrieve the capture action's associated session.
     *
     * @return The session associated with this capture action. {@code null} if it has not yet been
     * started or does not have a session to be associated with.
     */
    protected CameraSession getSession() {
        return session;
    }

    /**
     * Gets the current state of execution for this action.
     *
     * @return The current state.
     */
    public final int getState() {
        return state;
    }

    public boolean isDone() {
        return state == CaptureActions.COMPLETED;
    }

    /**
     * Callback invoked after the associated action is finished.
     *
     * @param session The session this action belongs to.
     */
    protected void onFinish(CameraSession session) {
    }

    protected Object getCharacteristicOrDefault(
            CameraCharacteristics.Key key, Object defaultValue) {
        Object result = session.getCharacteristics(this).get(key);
        return result == null ? defaultValue : result;
    }

    /**
     * Overrides must call super so that the session is kept.
     */
    protected void onStart(CameraSession session) {
        this.session = session;
    }

    protected void onCancel(CameraSession session) {
    }

    protected final void setState(int state) {
        // Setting the same state again notifies nobody. Listeners hear about COMPLETED before the
        // action leaves the session and before onFinish. They are told from a copy, so one may
        // remove itself while it is told.
        if (state != this.state) {
            this.state = state;
            for (ActionStateListener listener : new ArrayList<ActionStateListener>(listeners)) {
                listener.onStateChanged(this, this.state);
            }
            if (this.state == CaptureActions.COMPLETED) {
                session.removeAction(this);
                onFinish(session);
            }
        }
    }
}

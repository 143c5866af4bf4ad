package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作并行执行，所有的动作都会在动作集合中执行完成后完成，而不是一个挨着一个的执行
 */
class ParallelAction extends CaptureAction {
    private final List<CaptureAction> actions;

    private final List<CaptureAction> pendingActions;

    ParallelAction(List<CaptureAction> actions) {
        // Both lists are copies, so later changes to the caller's list do not reach this action.
        this.actions = new ArrayList<CaptureAction>(actions);
        pendingActions = new ArrayList<CaptureAction>(actions);

        for (CaptureAction action : actions) {
            // addListener reports the current state at once, so a child that is already done
            // leaves pendingActions immediately.
            action.addListener(new ActionStateListener() {
                @Override
                public void onStateChanged(CaptureListener action, int state) {
                    if (state == CaptureActions.COMPLETED) {
                        pendingActions.remove(action);
                    }
                    // Update the state of this action.
                    if (pendingActions.isEmpty()) {
                        // Completes only after every child has completed. A non-final state from
                        // any child leaves this action running.
                        setState(CaptureActions.COMPLETED);
                    }
                }
            });
        }
    }

    @Override
    public void onCaptureCompleted(CameraSession session, CaptureRequest request,
                                   TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        for (CaptureAction action : actions) {
            // Finished children receive no more frame callbacks.
            if (!action.isDone()) {
                action.onCaptureCompleted(session, request, result);
            }
        }
    }

    @Override
    public void onCaptureStarted(CameraSession session, CaptureRequest request) {
        super.onCaptureStarted(session, request);
        for (CaptureAction action : actions) {
            if (!action.isDone()) {
                action.onCaptureStarted(session, request);
            }
        }
    }

    @Override
    public void onCaptureProgressed(CameraSession session, CaptureRequest request,
                                    CaptureResult result) {
        super.onCaptureProgressed(session, request, result);
        for (CaptureAction action : actions) {
            if (!action.isDone()) {
                action.onCaptureProgressed(session, request, result);
            }
        }
    }


    @Override
    protected void onCancel(CameraSession session) {
        super.onCancel(session);
        for (CaptureAction action : actions) {
            if (!action.isDone()) {
                // Unfinished children get onCancel only, not cancel, so their own state is not set
                // to COMPLETED here.
                action.onCancel(session);
            }
        }
    }

    @Override
    protected void onStart(CameraSession session) {
        super.onStart(session);
        for (CaptureAction action : actions) {
            if (!action.isDone()) {
                // Children start directly with this session rather than through start, so they are
                // never registered with it themselves.
                action.onStart(session);
            }
        }
    }
}

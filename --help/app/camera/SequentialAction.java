package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.List;

/**
 * Runs children one at a time. Frame callbacks, start and cancel reach only the child at
 * currentIndex.
 */
class SequentialAction extends CaptureAction {
    private final List<CaptureAction> actions;

    /**
     * -1 before the first advance; after construction it points at the first child.
     */
    private int currentIndex = -1;

    SequentialAction(List<CaptureAction> actions) {
        this.actions = actions;
        advance();
    }

    @Override
    public void onCaptureCompleted(CameraSession session, CaptureRequest request,
                                   TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onCaptureCompleted(session, request, result);
        }
    }

    @Override
    public void onCaptureStarted(CameraSession session, CaptureRequest request) {
        super.onCaptureStarted(session, request);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onCaptureStarted(session, request);
        }
    }

    @Override
    public void onCaptureProgressed(CameraSession session, CaptureRequest request,
                                    CaptureResult result) {
        super.onCaptureProgressed(session, request, result);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onCaptureProgressed(session, request, result);
        }
    }


    @Override
    protected void onCancel(CameraSession session) {
        super.onCancel(session);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onCancel(session);
        }
    }

    @Override
    protected void onStart(CameraSession session) {
        // The current child starts with the same session as this action.
        super.onStart(session);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onStart(session);
        }
    }

    private void advance() {
        boolean first = currentIndex == -1;
        // Completing the last child completes the sequence. Example: with 3 children, when index 2
        // finishes, currentIndex equals size - 1, so no further child starts.
        if (currentIndex == actions.size() - 1) {
            setState(CaptureActions.COMPLETED);
            return;
        }
        currentIndex++;
        // The listener removes itself on completion, so each child advances the sequence only
        // once.
        actions.get(currentIndex).addListener(new ActionStateListener() {
            @Override
            public void onStateChanged(CaptureListener action, int state) {
                if (state == CaptureActions.COMPLETED) {
                    action.removeListener(this);
                    advance();
                }
            }
        });
        if (!first) {
            // Don't trigger an update to the first index since the original action's onStart will
            // do that for us.
            actions.get(currentIndex).onStart(getSession());
        }
    }
}

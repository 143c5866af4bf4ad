package app.camera;

/**
 * 只在动作完成时回调的{@link ActionStateListener}
 *
 */
public abstract class CompletionListener implements ActionStateListener {

    /**
     * 动作完成时被调用
     */
    protected abstract void onCompleted(CaptureListener action);

    /**
     * Final, so subclasses see only COMPLETED. A listener added to an action that is already done
     * gets onCompleted immediately.
     */
    @Override
    public final void onStateChanged(CaptureListener action, int state) {
        if (state == CaptureActions.COMPLETED) {
            onCompleted(action);
        }
    }
}

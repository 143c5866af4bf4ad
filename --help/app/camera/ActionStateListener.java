package app.camera;

/**
 * 监听这个动作的状态改变，当{@link CaptureListener#cancel(CameraSession)}中cancel时，
 * 或者执行{@link CaptureListener#start(CameraSession)}中的start，改变回调会被调用。
 *
 */
public interface ActionStateListener {

    /**
     * 当CaptureListener中状态被改变，这个回调会被调用
     *
     * @param action 状态被改变的相机动作
     * @param state  相机动作的新状态
     */
    void onStateChanged(CaptureListener action, int state);
}

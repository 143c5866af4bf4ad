package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * 这是对相机管线拦截的接口，它可以用来观察帧是如何被捕获，并且可以一直监听相机动作的状态。
 * 你可以将一个{@link ActionStateListener}添加到任何现有的动作中，并且在{@link ActionStateListener#onStateChanged(CaptureListener, int)}
 * 中观察动作的状态变化。
 *
 */
public interface CaptureListener {

    /**
     * 相机完成一帧后的回调
     *
     * @param session 当前的相机对话
     * @param request 刚刚完成的捕捉请求
     * @param result  捕捉结果
     */
    void onCaptureCompleted(CameraSession session, CaptureRequest request, TotalCaptureResult result);

    /**
     * Callback called when the camera signals that it has started reading out a new frame.
     *
     * @param session the current session of the camera's state.
     * @param request The request for the frame that just started reading out.
     */
    void onCaptureStarted(CameraSession session, CaptureRequest request);

    /**
     * Callback called when the camera signals that the current capture request has progressed.
     *
     * @param session the current session of the camera's state.
     * @param request The request that has progressed.
     * @param result  The (incomplete) capture result.
     */
    void onCaptureProgressed(CameraSession session, CaptureRequest request, CaptureResult result);

    /**
     * 从事件中移除掉一个状态监听。
     *
     * @param listener 要移除的状态监听器
     */
    void removeListener(ActionStateListener listener);

    /**
     * 开始这项动作，如果相机已经有了上一帧的结果，它会立即开始，否则它会在下一帧开始时启动
     *
     * @param session 这个动作属于的相机对话
     */
    void start(CameraSession session);

    /**
     * 取消这个动作
     *
     * @param session 这个动作属于的相机对话
     */
    void cancel(CameraSession session);

    /**
     * 监听这个动作的状态，这个状态对于所有的{@link ActionStateListener}来说都是一样的。
     * 添加后{@link ActionStateListener#onStateChanged(CaptureListener, int)}会立即以当前状态被调用一次，
     * 之后每次状态改变时都会被调用。
     *
     * @param listener 用来监听动作状态的监听器
     */
    void addListener(ActionStateListener listener);
}

package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

/**
 * 相机对话，管理添加到其中的相机动作
 *
 */
public interface CameraSession {
    /**
     * 从这个对话中移除一个动作
     *
     * @param action 要移除的相机动作
     */
    void removeAction(CaptureListener action);

    /**
     * 添加一个动作到这个对话中。
     *
     * @param action 要添加进这个对话的相机动作
     */
    void addAction(CaptureListener action);

    /**
     * 终止相机中的一个动作
     *
     * @param action 要停止的相机动作
     */
    public void abortAction(CaptureListener action);

    /**
     * Returns the capture result of the last completed frame, or {@code null} if there is none.
     */
    TotalCaptureResult getLastResult(CaptureListener action);

    /**
     * Returns the {@code CameraCharacteristics} for the camera that owns this session.
     */
    CameraCharacteristics getCharacteristics(CaptureListener action);

    /**
     * 创建一个新的请求构建者
     *
     * @return 一个新的请求构建者
     */
    CaptureRequest.Builder createRequestBuilder(CaptureListener action);

    /**
     * 用给定的构建者更新这个动作的请求
     */
    void updateRequest(CaptureListener action, CaptureRequest.Builder builder) throws CameraAccessException;
}

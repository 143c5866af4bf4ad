package app.camera;

import java.util.Arrays;

/**
 * 创建新的相机动作
 *
 */
public abstract class CaptureActions {
    /**
     * Only these two states are fixed. isDone compares against COMPLETED alone, so any other value
     * counts as not done.
     */
    public final static int PENDING = 0;

    public final static int COMPLETED = Integer.MAX_VALUE;

    /**
     * 创建一个动作序列，以提供的顺序开始执行。
     */
    public static CaptureAction sequence(CaptureAction... actions) {
        // Children run in the order the arguments are given.
        return new SequentialAction(Arrays.asList(actions));
    }

    /**
     * 创建一个计时动作，如果超时后动作仍未完成，它就会被取消
     *
     * @param timeoutMillis 运行的最大毫秒数
     * @param action        运行的委托动作
     */
    public static CaptureAction timeout(long timeoutMillis, CaptureAction action) {
        return new TimeoutAction(timeoutMillis, action);
    }

    /**
     * 同时执行动作
     */
    public static CaptureAction parallel(CaptureAction... actions) {
        return new ParallelAction(Arrays.asList(actions));
    }
}

/*
 * Wraps one native media engine handle: it keeps Java lists of video-track and overlay-track
 * GDTrack objects, plus a single cover track, and forwards each add, insert, move, replace or
 * remove to the native engine. It also forwards playback, seeking, per-track settings, transitions
 * and export to native methods keyed by mNativePtr. Each list change updates the Java list first
 * and then the native side, so the list indexes here match the indexes the native insert, move and
 * transition calls receive. The static block loads the native library, the field initializer
 * creates the native engine before the constructor runs GDXImage.init, and release() shuts down
 * the graphics context and frees the engine.
 */
package com.valdelix.player;

import android.util.Log;

import support.GraphicsContext;

import com.ixsatix.illusion.GDXImage;
import com.ixsatix.illusion.target.RenderTarget;
import com.valdelix.player.listener.GDPlayerEventAdapter;
import com.valdelix.player.listener.GDPlayerEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Position in the video list is the index used by insertTrackToVideo, moveTrackInVideoPosition and
 * the transition methods. The cover track is held apart from both lists, so getAllTrack leaves it
 * out while getTrack still finds it.
 */
public class GDMediaEngine {
    // 视频轨上所有片段
    private List<GDTrack> mTracksInVideo = new ArrayList<>();
    // 画中画以及特效轨上所有片段
    private List<GDTrack> mTracksInOverlay = new ArrayList<>();
    // 封面轨
    private GDTrack mCoverTrack = null;
    // 视频转场类型
    public enum TransitionType {
        // 无
        NORMAL(0),
        // 渐变
        TRANSITION_FADE(200),
        // 扩散
        TRANSITION_DIFFUSION(201),
        // 散开
        TRANSITION_MUSSEL_OPEN(202),
        // 收起
        TRANSITION_MUSSEL_CLOSE(203),
        // 上推
        TRANSITION_PUSH_UP(204),
        // 下推
        TRANSITION_PUSH_DOWN(205),
        // 左推
        TRANSITION_PUSH_LEFT(206),
        // 右推
        TRANSITION_PUSH_RIGHT(207),
        // 上移
        TRANSITION_SLIDE_UP(208),
        // 下移
        TRANSITION_SLIDE_DOWN(209),
        // 左移
        TRANSITION_SLIDE_LEFT(210),
        // 右移
        TRANSITION_SLIDE_RIGHT(211),
        // 上擦
        TRANSITION_SWEEP_UP(212),
        // 下擦
        TRANSITION_SWEEP_DOWN(213),
        // 左擦
        TRANSITION_SWEEP_LEFT(214),
        // 右擦
        TRANSITION_SWEEP_RIGHT(215),
        // 放大
        TRANSITION_ZOOM_IN(216),
        // 缩小
        TRANSITION_ZOOM_OUT(217),
        // 黑场
        TRANSITION_COLOR_BLACK(5000),
        // 白场
        TRANSITION_COLOR_WHITE(5002);
        /**
         * Integer code exchanged with the native engine. NORMAL is 0, and the other codes run from
         * 200 to 5002 with gaps.
         */
        int value;
        TransitionType(int v) {
            this.value = v;
        }
        public int getValue() {
            return value;
        }
    }

    // 变声类型
    public enum VoxType {
        // 原声
        DEFAULT(-1),
        // 回音
        ECHO(0),
        // 卡通
        MINIONS(1),
        FATNERD(2),
        // 大叔
        MAN(3),
        // 巨人
        GIANTMAN(4),
        // 机器人
        ROBOT(5),
        // 大仙
        BODHISATTVA(6),
        // 回声
        HILLECHOS(7);

        /**
         * Integer code for the voice type; DEFAULT is -1 and the others count up from 0.
         */
        int value;

        VoxType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 创建时的句柄
    private long mNativePtr = createMediaEngine();

    // 构造函数
    public GDMediaEngine() {
        // 初始化GDXImage
        GDXImage.init(false);
    }

    // 获取画中画及特效轨上素材列表
    public List<GDTrack> getTracksInOverlay() {
        // Returns the live list, not a copy. Adding or removing through it changes no native
        // state, so list changes should go through the engine methods.
        return mTracksInOverlay;
    }

    // 获取视频轨上素材列表
    public List<GDTrack> getTracksInVideo() {
        // Live list, as with the overlay list; edits made through it are not forwarded to native.
        return mTracksInVideo;
    }

    // 获取封面轨上素材
    public GDTrack getCoverTrack() { return mCoverTrack; }

    // 获取所有素材片段
    public List<GDTrack> getAllTrack() {
        // Builds a fresh list on each call, with video tracks first and then overlay tracks. The
        // cover track is not included.
        List<GDTrack> all = new ArrayList<>();
        all.addAll(mTracksInVideo);
        all.addAll(mTracksInOverlay);
        return all;
    }

    // 获取视频转场类型
    public TransitionType getVideoTransitionType(int index) {
        // The native engine reports the transition as a raw integer, which is mapped back to an
        // enum constant below.
        int value = nativeGetVideoTransitionType(mNativePtr, index);
        // Codes below 200 or above 5002, including NORMAL's 0, go straight to NORMAL without
        // scanning.
        if (value < TransitionType.TRANSITION_FADE.getValue()
          ||  value > TransitionType.TRANSITION_COLOR_WHITE.getValue() ) {
            return TransitionType.NORMAL;
        }

        // 按底层返回的值查找对应的转场类型
        for (TransitionType type : TransitionType.values()) {
            // An in-range code with no matching constant, such as 218 or 5001, finds no match in
            // the loop and ends at the final NORMAL.
            if (type.getValue() == value) {
                return type;
            }
        }
        return TransitionType.NORMAL;
    }

    // 添加轨道
    public void addTrackToOverlay(GDTrack track) {
        // A null track is ignored, so neither side changes. The list is appended before the native
        // call, so both sides keep the same order.
        if (track == null) return;
        mTracksInOverlay.add(track);
        // The native engine receives the track's native pointer here, not its ID.
        nativeAddTrackToOverlay(mNativePtr, track.getNativePtr());
    }

    // 添加轨道
    public void addTrackToVideo(GDTrack track) {
        // A null track is ignored. Appending to the end keeps this list's index equal to the
        // native video index.
        if (track == null) return;
        mTracksInVideo.add(track);
        nativeAddTrackToVideo(mNativePtr, track.getNativePtr());
    }

    // 插入轨道
    public void insertTrackToVideo(int index, GDTrack track) {
        // mNativePtr is 0 after release(), so on a released engine this guard skips both the list
        // insert and the native insert. index must lie in 0..size, or ArrayList throws before the
        // native call is reached.
        if (mTracksInVideo != null && mNativePtr > 0) {
            mTracksInVideo.add(index, track);
            nativeInsertTrackToVideo(mNativePtr, index, track.getNativePtr());
        }
    }


    // 设置封面轨
    public void setCoverTrack(GDTrack track) {
        mCoverTrack = track;
        // A null cover track is sent to native as -1.
        nativeSetCoverTrack(mNativePtr, track != null ? track.getNativePtr() : -1);
    }

    // 获取当前播放时间
    public long getCurrentTime() {
        return nativeGetCurrentTime(mNativePtr);
    }

    // 获取总时长
    public long getDuration() {
        return nativeGetDuration(mNativePtr);
    }

    // 判断是否处于暂停状态
    public boolean isPaused() {
        return nativeIsPaused(mNativePtr);
    }

    // 判断是否处于播放状态
    public boolean isPlaying() {
        return nativeIsPlaying(mNativePtr);
    }

    // 移动轨道
    public void moveTrackInVideoPosition(int from, int to) {
        // Negative indexes are ignored, and an index past the end throws from ArrayList before the
        // native call. "to" applies to the list after removal. Example: for [A,B,C], from 0 to 2
        // removes A, giving [B,C], then inserts it at 2, giving [B,C,A]; native gets the same
        // pair.
        if (from < 0 || to < 0) {
            return;
        }
        mTracksInVideo.add(to, mTracksInVideo.remove(from));
        nativeMoveTrackInVideoPosition(mNativePtr, from, to);
    }

    // 暂停播放
    public void pause() {
        // Delegates to the private native overload with the engine handle.
        pause(mNativePtr);
    }

    // 释放资源
    public void release() {
        // 释放图形上下文
        GraphicsContext.shutdown();
        // 释放底层资源
        if (mNativePtr != 0) {
            // mNativePtr is reset to 0, so a second release() skips the native call.
            // GraphicsContext.shutdown runs on every call regardless.
            release(mNativePtr);
            mNativePtr = 0;
        }
        // 释放对象资源
        mCoverTrack = null;
        // Java references are dropped only after the native engine has been released.
        mTracksInVideo.clear();
        mTracksInOverlay.clear();
    }

    // 移除轨道
    public void removeTrack(long trackId) {
        // An unknown ID makes getTrack return null, which the overload then ignores.
        removeTrack(getTrack(trackId));
    }

    // 移除轨道
    public void removeTrack(GDTrack track) {
        if (track == null) {
            return;
        }
        // A track is removed from the video list if it is found there, otherwise from the overlay
        // list; the cover track is not cleared here. Native removal is keyed by track ID, unlike
        // adding, which passes the pointer.
        if (mTracksInVideo.contains(track)) {
            mTracksInVideo.remove(track);
        } else {
            mTracksInOverlay.remove(track);
        }
        nativeRemoveTrack(mNativePtr, track.getID());
    }

    // 替换轨道素材
    public void replaceTrack(long originTrackId, GDTrack track) {
        // An unknown origin ID returns with nothing changed on either side.
        GDTrack origin = getTrack(originTrackId);
        if (origin == null) {
            return;
        }
        // set keeps the same index, so the Java and native orders stay aligned. An origin found
        // only as the cover track leaves both lists unchanged, but the native replace still runs.
        int index = mTracksInVideo.indexOf(origin);
        if (index >= 0) {
            mTracksInVideo.set(index, track);
        } else {
            index = mTracksInOverlay.indexOf(origin);
            if (index >= 0) {
                mTracksInOverlay.set(index, track);
            }
        }
        nativeReplaceTrack(mNativePtr, origin.getNativePtr(), track.getNativePtr());
    }

    // seekTo
    public void seekTo(long time, boolean accurate) {
        // The accurate flag is passed to native unchanged.
        seekTo(mNativePtr, time, accurate);
    }

    // 根据id查找轨道
    public GDTrack getTrack(long trackId) {
        // Searches the cover track, then the video list, then the overlay list, and the first ID
        // match wins. Each getID is a native call, so the cost grows with track count. Returns
        // null when nothing matches.
        if (mCoverTrack != null && mCoverTrack.getID() == trackId) {
            return mCoverTrack;
        }
        for (GDTrack track : mTracksInVideo) {
            if (track.getID() == trackId) {
                return track;
            }
        }
        for (GDTrack track : mTracksInOverlay) {
            if (track != null && track.getID() == trackId) {
                return track;
            }
        }
        return null;
    }

    // 设置轨道是否禁用
    public void setTrackDisabled(long trackId, boolean disable) {
        // The ID is resolved through getTrack, so an unknown ID ends up as a null track and
        // nothing happens.
        setTrackDisabled(getTrack(trackId), disable);
    }

    // 设置轨道是否禁用
    public void setTrackDisabled(GDTrack track, boolean disable) {
        // The current state is read back from native through isDisabled. The native call is made
        // only when the value would change, so repeating the same value does nothing.
        if (track != null && track.isDisabled() != disable) {
            nativeSetTrackDisabled(mNativePtr, track.getID(), disable);
        }
    }

    // 设置画中画视频是否循环播放
    public void setTrackInOverlayRepeat(long trackId, boolean repeat) {
        // The ID is forwarded as given, with no Java-side check that the track is in the overlay
        // list.
        nativeSetTrackInOverlayRepeat(mNativePtr, trackId, repeat);
    }

    // 设置画中画视频开始时间
    public void setTrackInOverlayStartTimeInTimeline(long trackId, long startTime) {
        nativeSetTrackInOverlayStartTimeInTimeline(mNativePtr, trackId, startTime);
    }

    // 设置变声效果
    public void setTrackVoxType(long trackId, VoxType voxType) {

    }

    // 禁用所有音频
    public void disableAllTrackAudio() {
        nativeDisableAllTrackAudio(mNativePtr);
    }

    // 禁用除去列外的所有音频
    public void disableAllTrackAudioExcept(long trackId) {
        nativeDisableAllTrackAudioExcept(mNativePtr, trackId);
    }

    // 禁用除去列外的所有轨道（声音 + 画面）
    public void disableAllTrackExcept(long trackId) {
        nativeDisableAllTrackExcept(mNativePtr, trackId);
    }

    // 启用所有轨道
    public void enableAllTrack() {
        nativeEnableAllTrack(mNativePtr);
    }

    // 启用所有轨道音频
    public void enableAllTrackAudio() {
        nativeEnableAllTrackAudio(mNativePtr);
    }

    // 导出
    public void export() {
        // The qualified call reaches the private native export(long) overload, not this
        // no-argument method.
        GDMediaEngine.this.export(mNativePtr);
    }

    // 输出底层状态
    public void dump() {
        dump(mNativePtr);
    }

    // 设置轨道是否静音
    public void setTrackAudioDisabled(long trackId, boolean disable) {
        setTrackAudioDisabled(getTrack(trackId), disable);
    }

    // 设置轨道是否静音
    public void setTrackAudioDisabled(GDTrack track, boolean disable) {
        // Same rule as for disabling: the state is read from native, and the call is skipped when
        // it already matches.
        if (track != null && track.isAudioDisabled() != disable) {
            nativeSetTrackAudioDisabled(mNativePtr, track.getID(), disable);
        }
    }

    // 设置素材路径
    public void setTrackPath(long trackId, String path) {
        setTrackPath(getTrack(trackId), path);
    }

    // 修改轨道路径
    public void setTrackPath(GDTrack track, String path) {
        // A null track, such as one from an unknown ID, is ignored. The new path is not stored in
        // the track, so getFilePath keeps returning the path given at construction.
        if (null == track) {
            return;
        }
        nativeSetTrackPath(mNativePtr, track.getID(), path);
    }

    // 设置轨道视频播放速度
    public void setTrackSpeed(long trackId, float speed) {
        // Speed is forwarded without any range check, unlike volume.
        nativeSetTrackSpeed(mNativePtr, trackId, speed);
    }

    // 设置轨道音量(0~1)
    public void setTrackVolume(long trackId, float volume) {
        // The volume is clamped into 0..1 before the native call. Examples: 1.5 becomes 1.0, -0.2
        // becomes 0.0, and 0.4 passes unchanged.
        if (volume < 0) {
            volume = 0.0f;
        }
        if (volume > 1) {
            volume = 1.0f;
        }
        nativeSetTrackVolume(mNativePtr, trackId, volume);
    }

    // 设置播放监听
    public void setEventCallback(GDPlayerEventAdapter eventCallback) {
        // The adapter is passed to native as a GDPlayerEventCallback.
        setEventCallback(mNativePtr, eventCallback);
    }

    // 启动播放
    public void start() {
        start(mNativePtr);
    }

    // 停止播放
    public void stop() {
        stop(mNativePtr);

    }

    // 按下滑块
    public void touchSeekDown() {
        // Slider gestures are meant as a sequence: touchSeekDown on press, touchSeekTo while
        // dragging, then touchSeekUp with the final time on release.
        touchSeekDown(mNativePtr);
    }

    // 拖动滑块
    public void touchSeekTo(long time) {
        touchSeekTo(mNativePtr, time);
    }

    // 抬起滑块
    public void touchSeekUp(long time) {
        touchSeekUp(mNativePtr, time);
    }

    // 释放picture数据
    public void setFreePicturePixels(boolean freePixels) {
        nativeSetFreePicturePixels(mNativePtr, freePixels);
    }

    // 设置轨道时长
    public void setTrackDuration(long trackId, long duration) {
        nativeSetTrackDuration(mNativePtr, trackId, duration);
    }

    // 设置素材文件开始时间
    public void setTrackFileStartTime(long trackId, long duration) {
        nativeSetTrackFileStartTime(mNativePtr, trackId, duration);
    }

    // native方法
    private native long createMediaEngine();
    /**
     * Every native method takes the engine handle first; after release() that handle is 0.
     */
    private native void pause(long nativePtr);
    private native void release(long nativePtr);
    private native void start(long nativePtr);
    private native void stop(long nativePtr);
    /**
     * Private overload; the public setRenderTarget(RenderTarget) turns a target into this pointer.
     */
    private native void setRenderTarget(long nativePtr, long targetNativePtr);
    private native void setEventCallback(long nativePtr, GDPlayerEventCallback callback);
    private native void seekTo(long nativePtr, long millisecond, boolean accurate);
    private native void touchSeekDown(long nativePtr);
    private native void touchSeekTo(long nativePtr, long millisecond);
    private native void touchSeekUp(long nativePtr, long millisecond);
    private native void nativeSetTrackVolume(long nativePtr, long trackId, float volume);
    private native void nativeSetTrackSpeed(long nativePtr, long trackId, float speed);
    private native void nativeSetTrackPath(long nativePtr, long trackId, String path);
    private native void nativeSetFreePicturePixels(long nativePtr, boolean freePixels);
    private native void dump(long nativePtr);
    private native void nativeSetTrackDisabled(long nativePtr, long trackId, boolean disable);
    private native void nativeSetTrackAudioDisabled(long nativePtr, long trackId, boolean disable);
    private native void export(long nativePtr);
    private native void nativeSetTrackDuration(long nativePtr, long trackId, long duration);
    private native void nativeSetTrackFileStartTime(long nativePtr, long trackId, long duration);
    private native void nativeSetTrackInOverlayStartTimeInTimeline(long nativePtr, long trackId, long duration);
    private native void nativeEnableAllTrack(long nativePtr);
    private native void nativeEnableAllTrackAudio(long nativePtr);
    private native void nativeDisableAllTrackAudio(long nativePtr);
    private native void nativeDisableAllTrackExcept(long nativePtr, long trackId);
    private native void nativeDisableAllTrackAudioExcept(long nativePtr, long trackId);

    private native void nativeSetTrackInOverlayRepeat(long nativePtr, long trackId, boolean repeat);
    private native void nativeMoveTrackInVideoPosition(long nativePtr, int from, int to);
    private native void nativeAddTrackToVideo(long nativePtr, long trackPtr);
    private native void nativeInsertTrackToVideo(long nativePtr, int index, long trackPtr);
    private native void nativeSetCoverTrack(long nativePtr, long trackPtr);
    private native void nativeAddTrackToOverlay(long nativePtr, long trackPtr);
    private native void nativeReplaceTrack(long nativePtr, long originTrackPtr, long targetTrackPtr);
    private native void nativeRemoveTrack(long nativePtr, long trackId);
    private native long nativeGetDuration(long nativePtr);
    private native long nativeGetCurrentTime(long nativePtr);
    private native boolean nativeIsPlaying(long nativePtr);
    private native boolean nativeIsPaused(long nativePtr);
    private native void nativeSetLoop(long nativePtr, boolean loop);
    private native int nativeGetVideoTransitionType(long nativePtr, int index);
    private native void nativeSetVideoTransitionType(long nativePtr, int index, int type, long duration);

    // 库加载
    static {
        // Exceptions and Errors such as UnsatisfiedLinkError are logged, not rethrown, so the
        // class still loads. Any later native call would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("valdelix");
        } catch (Exception e) {
            Log.e(GDMediaEngine.class.getName(), "Error occurred. loading native library failed! " + e);
        } catch (Error e) {
            Log.e(GDMediaEngine.class.getName(), "Error occurred. loading native library failed! " + e);
        }
    }
    // 设置渲染目标
    public void setRenderTarget(RenderTarget target) {
        // A null target is sent as -1L, the same convention setCoverTrack uses.
        if (target == null) {
            setRenderTarget(mNativePtr, -1L);
        } else {
            setRenderTarget(mNativePtr, target.getNativePtr());
        }
    }

    public void setLoop(boolean loop) {
        nativeSetLoop(mNativePtr, loop);
    }

    // 转场
    public void setVideoTransitionType(int index, TransitionType type) {
        // Uses a default transition duration of 1000.
        setVideoTransitionType(index, type, 1000);
    }

    // 转场
    public void setVideoTransitionType(int index, TransitionType type, long duration) {
        // index refers to the video track order. Native receives the enum's integer code, which
        // getVideoTransitionType later maps back.
        nativeSetVideoTransitionType(mNativePtr, index, type.getValue(), duration);
    }
}

/*
 * Starts media jobs such as mixing, clipping, compressing, resizing, reversing, setting covers and
 * extracting frames, and reads durations and single frames. Most jobs follow one pattern. A native
 * create function returns a handle on the calling thread, and getUtilCancelable wraps it so that
 * cancel() calls cancelUtil. The native operation is then queued on the command thread with a
 * listener from getUtilListener, and the GDCancelable is returned at once. Picture-to-video and
 * format conversion instead build a GDMediaEngine with tracks and a render target, and
 * initPlayerListenerAndGetCancelable turns its player events into process events. Frame and
 * duration lookups are synchronous native calls.
 */
package com.valdelix.util;

import android.graphics.Bitmap;
import android.util.Log;

import debug.DebugLog;

import com.valdelix.entity.GDAudioEntity;
import com.valdelix.entity.GDSize;
import com.valdelix.player.GDMediaEngine;
import com.valdelix.player.GDTrack;
import com.valdelix.player.GDVideoTarget;
import com.valdelix.player.listener.GDPlayerEventAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class GDMediaUtil {

    public static final int STREAM_NOT_FOUND = -997;

    public static GDCancelable audiosToAudio(
            ArrayList<GDAudioEntity> audios
            , final String output
            , final GDMediaProcessListener callback
    ) {
        // Paths are taken in list order. An empty list gives an empty input array that still goes
        // to native code.
        final String[] inputs = new String[audios.size()];
        for (int i = 0; i < inputs.length; i++) {
            inputs[i] = audios.get(i).getPath();
        }
        // Creating the handle here, before queueing, lets the returned cancelable reach it as soon
        // as this method returns.
        long utilPtr = createMediaAudioMix();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        // Only the native call runs on the command thread. This method returns without waiting,
        // and results arrive through the callback.
        ThreadUtil.runOnCommandThread(() -> nativeAudioMix(
                utilPtr
                , inputs
                , output
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static int checkAudioStream(String input) {
        // Each check makes a new retrieve handle and passes the type string. The int result comes
        // straight from native code.
        return nativeCheckStream(createMediaRetrive(), input, "audio");
    }

    public static int checkVideoStream(String input) {
        return nativeCheckStream(createMediaRetrive(), input, "video");
    }

    public static GDCancelable clipVideo(
            final String input
            , final int startFrameX
            , final int startFrameY
            , final int startFrameWidth
            , final int startFrameHeight
            , final long startTimeInMs
            , final long endTimeInMs
            , final int targetFrameWidth
            , final int targetFrameHeight
            , final String output
            , final GDMediaProcessListener callback
    ) {
        // Crop and output sizes are first rounded down to multiples of 4; for example, 1082x607
        // becomes 1080x604. The crop origin and the times go through unchanged.
        GDSize srcSize = correctVideoSize(startFrameWidth, startFrameHeight);
        GDSize targetSize = correctVideoSize(targetFrameWidth, targetFrameHeight);

        long utilPtr = createMediaEdit();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        ThreadUtil.runOnCommandThread(() -> nativeClipVideo(utilPtr
                , input
                , startFrameX
                , startFrameY
                , srcSize.getWidth()
                , srcSize.getHeight()
                , startTimeInMs
                , endTimeInMs
                , targetSize.getWidth()
                , targetSize.getHeight()
                , output
                , getUtilListener(cancelable, callback)));
        return cancelable;
    }

    public static GDCancelable compressVideo(
            final String src
            , final String dst
            , final int targetWidth
            , final int targetHeight
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createVideoCompressor();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        // This overload passes 0 for both mode and quality.
        ThreadUtil.runOnCommandThread(() -> nativeCompressVideo(
                utilPtr
                , src
                , dst
                , targetWidth
                , targetHeight
                , 0
                , 0
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    /**
     * Subtracts each side's remainder modulo 4, so 1921 becomes 1920 and 1080 stays 1080. Java
     * keeps the sign of the dividend, so a negative side moves toward zero: -5 becomes -4.
     */
    public static GDSize correctVideoSize(final int videoWidth,final int videoHeight){
        int resultWidth=videoWidth;
        if(videoWidth%4!=0){
            resultWidth-=videoWidth%4;
        }
        int resultHeight=videoHeight;
        if(videoHeight%4!=0){
            resultHeight-=videoHeight%4;
        }
        return new GDSize(resultWidth,resultHeight);
    }

    public static Bitmap getFrameAtTime(final String videoPath,final long timestampInMs){
        // Wraps one timestamp in an array and returns the first frame, or null when the lookup
        // returns null or an empty array.
        Bitmap[] bitmaps=getFramesAtTimes(videoPath,new long[]{timestampInMs});
        if(bitmaps!=null&&bitmaps.length>0){
            return bitmaps[0];
        }
        return null;
    }

    public static Bitmap[] getFramesAtTimes(final String videoPath,final long[] timestampsInMs){
        // Ratio 1 is passed as the default.
        return getFramesAtTimesByRatio(videoPath,timestampsInMs,1);
    }




    /**
     * Each value is multiplied by 1000 into a new array, from milliseconds to microseconds: 2500
     * becomes 2500000. The caller's array is left untouched.
     */
    public static Bitmap[] getFramesAtTimesByRatio(final String videoPath,final long[] timestampsInMs,final int retrieveRatio){
        // A null timestampsInMs throws NullPointerException here, before the path is checked
        // downstream.
        long[] timestamps=new long[timestampsInMs.length];
        for(int index=0;index<timestampsInMs.length;index++){
            timestamps[index]=timestampsInMs[index]*1000;
        }
        return retrieveFramesAtTimesByRatio(videoPath,timestamps,retrieveRatio);
    }


    public static long getMediaDuration(final String path){
        // Runs synchronously on the calling thread.
        return nativeGetDuration(path);
    }

    /**
     * The cancelable is built without a listener, so cancel() itself only runs cancelUtil on the
     * handle. Any onCanceled the caller sees comes through the listener from getUtilListener.
     */
    private static GDCancelable getUtilCancelable(final long utilPtr) {
        return new GDCancelable(() -> cancelUtil(utilPtr));
    }

    /**
     * Each terminal event (cancel, error or success) first marks the cancelable invalid and then
     * forwards. After that, a late cancel() returns early instead of calling cancelUtil on a
     * finished job. onStart and onProgress pass straight through.
     */
    private static GDMediaProcessAdapter getUtilListener(final GDCancelable cancelable, final GDMediaProcessListener callback) {
        return new GDMediaProcessAdapter(callback) {
            @Override
            public void onCanceled() {
                if (cancelable != null) {
                    cancelable.invalid();
                }
                super.onCanceled();
            }

            @Override
            public void onError(int errCode) {
                if (cancelable != null) {
                    cancelable.invalid();
                }
                super.onError(errCode);
            }

            @Override
            public void onProgress(int percent) {
                super.onProgress(percent);
            }

            @Override
            public void onSuccess() {
                if (cancelable != null) {
                    cancelable.invalid();
                }
                super.onSuccess();
            }
        };
    }

    public static GDCancelable imagesToVideo(ArrayList<String> pictures,ArrayList<GDAudioEntity> audios,
                                             int frameRate, int width,
                                             int height, String output,
                                             final GDMediaProcessListener callback
    ) {

        // onStart fires on the calling thread before any setup, unlike the handle-based jobs,
        // which leave onStart to the listener they pass in.
        onExecuteStart(callback);
        GDSize size=correctVideoSize(width,height);
        // Display time per picture, truncated: frameRate 30 gives 1000/30 = 33.33, which is stored
        // as 33. With frameRate 0 the float division yields Infinity, which the cast turns into
        // Long.MAX_VALUE.
        long duration = (long) (1000f/(float)frameRate);
        GDMediaEngine engine=new GDMediaEngine();
        engine.setFreePicturePixels(true);
        //傳入圖片並新增video track
        int index=0;
        GDTrack target;
        for(String picturePath:pictures){
            // Both position arguments are 0, and the length is the per-picture duration computed
            // above.
            target=new GDTrack(index++,picturePath, GDTrack.TrackType.PICTURE,0,0,duration);
            engine.addTrackToVideo(target);
        }
        //新增音訊
        if(audios!=null&&audios.size()>0){
            for(GDAudioEntity entity:audios){
                //新增音訊track
                target=new GDTrack(index++,entity.getPath(), GDTrack.TrackType.AUDIO,
                        entity.getStartPosInQueue(),entity.getStartPosSelf(),
                        entity.getDuration());
                // Audio goes to the overlay, with its queue start, its own start offset and its
                // duration taken from the entity.
                engine.addTrackToOverlay(target);
            }
        }

        // The event callback is installed before export() so that events from the export reach it.
        GDCancelable cancelable=initPlayerListenerAndGetCancelable(engine,callback);

        // The output uses the rounded size and the same frameRate used for the picture durations.
        GDVideoTarget videoTarget = new GDVideoTarget(output, size.getWidth(), size.getHeight(), frameRate);
        engine.setRenderTarget(videoTarget);
        // Unlike videoFormat2MP4, export() is called on the caller's thread rather than queued on
        // the command thread.
        engine.export();
        return cancelable;
    }

    private static GDCancelable initPlayerListenerAndGetCancelable(final GDMediaEngine engine,final GDMediaProcessListener callback){

        // Cancelling stops the engine and then releases it.
        Runnable cancelAction=() -> {
            if (engine != null) {
                engine.stop();
                engine.release();
            }
        };
        GDCancelable cancelable=new GDCancelable(cancelAction);

        // The adapter has no inner callback, so super calls forward nothing. Each override instead
        // reports to the caller's listener through the onExecute helpers.
        engine.setEventCallback(new GDPlayerEventAdapter() {
            @Override
            public void onProgressChanged(long progressMS, long duration, boolean byUser) {
                super.onProgressChanged(progressMS, duration, byUser);
                // Percent is computed as a float ratio: 1500 of 6000 gives 25. A zero duration
                // makes the division Infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0; onExecuteProgress then caps the value at 100.
                onExecuteProgress(callback, (int) ((float) progressMS / (float) duration * 100));
            }
            @Override
            public void onError(int error) {
                // Invalidating first makes a later cancel() return early instead of stopping a job
                // that has already ended.
                cancelable.invalid();
                onExecuteError(callback,error);
            }
            @Override
            public void onSaveCanceled() {
                cancelable.invalid();
                onExecuteCanceled(callback);
            }
            @Override
            public void onSaveEnd() {
                // The cancelable is invalidated before the engine is stopped and released here, so
                // a later cancel() cannot run the same stop and release a second time. Success is
                // reported last.
                cancelable.invalid();
                super.onSaveEnd();
                engine.stop();
                engine.release();
                onExecuteSuccess(callback);
            }
        });
        return cancelable;
    }

    /**
     * Each onExecute helper skips the call when the callback is null.
     */
    private static void onExecuteCanceled(final GDMediaProcessListener callback){
        if (callback != null) {
            callback.onCanceled();
        }
    }

    private static void onExecuteError(final GDMediaProcessListener callback,final int error){
        if (callback != null) {
            callback.onError(error);
        }
    }

    private static void onExecuteProgress(final GDMediaProcessListener callback,final int progress){
        if (callback != null) {
            // Caps only the top: 150 is reported as 100, while a negative value passes through.
            callback.onProgress(Math.min(100, progress));
        }
    }

    private static void onExecuteStart(final GDMediaProcessListener callback){
        if (callback != null) {
            callback.onStart();
        }
    }

    private static void onExecuteSuccess(final GDMediaProcessListener callback){
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static GDCancelable removeAudio(
            final String src
            , final String dst
            , final GDMediaProcessListener callback
    ) {
        // Both remove jobs and the range removal run on a retrieve handle, the same kind that
        // checkStream uses.
        long utilPtr = createMediaRetrive();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        ThreadUtil.runOnCommandThread(() -> nativeRemoveAudio(
                utilPtr
                , src
                , dst
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static GDCancelable removeVideo(
            final String src
            , final String dst
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createMediaRetrive();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        ThreadUtil.runOnCommandThread(() -> nativeRemoveVideo(
                utilPtr
                , src
                , dst
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static GDCancelable removeVideoByRange(
            final String src
            , final String dst
            , final long mediaStartTime
            , final long mediaEndTime
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createMediaRetrive();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        // Start and end times go to native code unchanged.
        ThreadUtil.runOnCommandThread(() -> nativeRemoveVideoByRange(
                utilPtr
                , src
                , dst
                , mediaStartTime
                , mediaEndTime
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static GDCancelable resizeVideo(
            final String src
            , final int targetWidth
            , final int targetHeight
            , final String dst
            , final GDMediaProcessListener callback
    ) {
        // The target size is rounded down to multiples of 4 before the handle is made.
        GDSize size=correctVideoSize(targetWidth,targetHeight);
        long utilPtr = createMediaEdit();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        ThreadUtil.runOnCommandThread(() -> nativeResizeVideo(
                utilPtr
                , src
                , size.getWidth()
                , size.getHeight()
                , dst
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static Bitmap retrieveFrameAtTime(final String videoPath,final long timestampInMs){
        // A null or empty path is logged and returns null without calling native code.
        if(videoPath==null||videoPath.isEmpty()){
            DebugLog.log("retrieveFrameAtTime path is null.");
            return null;
        }
        // timestampInMs is passed on unscaled to the microsecond-based path, whereas
        // getFrameAtTime multiplies by 1000 first.
        Bitmap[] bitmaps=retrieveFramesAtTimes(videoPath,new long[]{timestampInMs});
        if(bitmaps!=null&&bitmaps.length>0){
            return bitmaps[0];
        }
        return null;
    }

    public static Bitmap[] retrieveFramesAtTimes(final String videoPath,final long[] timestampsInUs){
        return retrieveFramesAtTimesByRatio(videoPath,timestampsInUs,1);
    }

    public static Bitmap[] retrieveFramesAtTimesByRatio(final String videoPath,final long[] timestampsInUs,final int retrieveRatio){
        if(videoPath==null||videoPath.isEmpty()){
            DebugLog.log("retrieveFramesAtTimesByRatio path is null.");
            return null;
        }
        // Timestamps and ratio reach native code unchanged, and the native result is returned as
        // is.
        return nativeRetrieveFramesAtTimesByRatio(videoPath,timestampsInUs,retrieveRatio);
    }

    public static GDCancelable reverseVideo(
            final String src
            , final String dst
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createVideoReverse();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        ThreadUtil.runOnCommandThread(() -> nativeReverseVideo(
                utilPtr
                , src
                , dst
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static GDCancelable setVideoCover(
            final String src
            , final String coverPath
            , final String dst
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createMediaCover();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        // This overload passes a cover image path. The other setVideoCover passes a time and
        // reaches a different native overload.
        ThreadUtil.runOnCommandThread(() -> nativeSetVideoCover(
                utilPtr
                , src
                , coverPath
                , dst
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static GDCancelable videoFormat2MP4(String src, String dst, int width, int height, GDMediaProcessListener callback) throws IOException{
        // The rounded size goes to the render target, and the frame rate is fixed at 25.
        GDSize size=correctVideoSize(width,height);
        GDMediaEngine engine = new GDMediaEngine();
        // The duration from GDMMUtils sizes a single video track with id 0, which has 0 for both
        // position arguments.
        long duration = GDMMUtils.getMediaDuration(src);
        GDTrack videoTrack = new GDTrack(0, src, GDTrack.TrackType.VIDEO, 0, 0, duration);
        engine.addTrackToVideo(videoTrack);
        engine.setRenderTarget(new GDVideoTarget(dst, size.getWidth(), size.getHeight(), 25));
        // The callback is installed after the render target is set and before export is queued.
        GDCancelable cancelable=initPlayerListenerAndGetCancelable(engine,callback);
        // Export runs on the command thread, so this method returns the cancelable without
        // waiting.
        ThreadUtil.runOnCommandThread(() -> engine.export());
        return cancelable;
    }

    public static GDCancelable videoToImages(
            final String src
            , final int captureRate
            , final String dstFolderPath
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createMediaVideoToPic();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        // captureRate and the destination folder go to native code unchanged.
        ThreadUtil.runOnCommandThread(() -> nativeVideoToImages(
                utilPtr
                , src
                , captureRate
                , dstFolderPath
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    /**
     * Native entry points. Each create function returns a handle that a single job uses, and
     * cancelUtil is given handles from all of them. Each job receives its listener so native code
     * can report progress and results.
     */
    private static native void cancelUtil(long utilPtr);

    private static native long createMediaAudioMix();

    private static native long createMediaCover();

    private static native long createMediaEdit();

    private static native long createMediaRetrive();

    private static native long createMediaVideoToPic();

    private static native long createVideoCompressor();

    private static native long createVideoReverse();

    private static native void nativeAudioMix(
            long utilPtr
            , String[] sources
            , String dst
            , GDMediaProcessListener callback
    );

    /**
     * Called with a fresh retrieve handle and a type string, either audio or video.
     */
    private static native int nativeCheckStream(
            long mediaRetrivePtr, String url, String type
    );

    private static native void nativeClipVideo(
            long mediaEditPtr
            , String src
            , int startFrameX
            , int startFrameY
            , int startFrameWidth
            , int startFrameHeight
            , long srcStartMediaTime
            , long srcEndMediaTime
            , int dstFrameWidth
            , int dstFrameHeight
            , String dst
            , GDMediaProcessListener callback
    );

    private static native void nativeCompressVideo(
            long videoCompressorPtr
            , String src
            , String dst
            , int targetFrameWidth
            , int targetFrameHeight
            , int mode
            , int quality
            , GDMediaProcessListener callback
    );

    private static native long nativeGetDuration(
            String url
    );

    private static native void nativeRemoveAudio(
            long mediaRetrivePtr
            , String src
            , String dst
            , GDMediaProcessListener callback
    );

    private static native void nativeRemoveVideo(
            long mediaRetrivePtr
            , String src
            , String dst
            , GDMediaProcessListener callback
    );

    private static native void nativeRemoveVideoByRange(
            long mediaRetrivePtr
            , String src
            , String dst
            , long mediaStartTime
            , long mediaEndTime
            , GDMediaProcessListener callback
    );

    private static native void nativeResizeVideo(
            long mediaEditPtr
            , String src
            , int targetFrameWidth
            , int targetFrameHeight
            , String dst
            , GDMediaProcessListener callback
    );

    /**
     * Synchronous: takes no handle or listener and returns bitmaps directly.
     */
    private static native Bitmap[] nativeRetrieveFramesAtTimesByRatio(
            String videoPath
            , long[] timestampsInUs
            , int frameRatio
    );

    private static native void nativeReverseVideo(
            long videoReversePtr
            , String src
            , String dst
            , GDMediaProcessListener callback
    );

    private static native void nativeSetVideoCover(
            long mediaCoverPtr
            , String src
            , String coverImg
            , String dst
            , GDMediaProcessListener callback
    );

    /**
     * Overload of the cover call that takes a time instead of an image path.
     */
    private static native void nativeSetVideoCover(
            long mediaCoverPtr
            , String src
            , long startTimeMs
            , String dst
            , GDMediaProcessListener callback
    );
    private static native void nativeVideoToImages(
            long mediaVideoToPicPtr
            , String src
            , int captureRate
            , String dstFolderPath
            , GDMediaProcessListener callback
    );

    static {
        // Runs once, when the class is initialised. Both Exception and Error are caught, so a
        // missing library (UnsatisfiedLinkError is an Error) is only logged. The class still
        // loads, and each native method then throws when it is first called.
        try {
            System.loadLibrary("valdelix");
        } catch (Exception e) {
            Log.e(GDMediaUtil.class.getName(), "Error occurred. loading native library failed! " + e);
        } catch (Error e) {
            Log.e(GDMediaUtil.class.getName(), "Error occurred. loading native library failed! " + e);
        }
    }

    public static GDCancelable videoFormat2MP4(final String src, final String dst, final GDMediaProcessListener callback) throws IOException {
        int[] sizes=GDMMUtils.getVideoWH(src);
        // Width and height are read as sizes[0] and sizes[1], then rounded to multiples of 4 by
        // the five-argument overload.
        return videoFormat2MP4(src,dst,sizes[0],sizes[1],callback);
    }

    public static GDCancelable compressVideo(
            final String src
            , final String dst
            , final int targetFrameWidth
            , final int targetFrameHeight
            , final int mode
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createVideoCompressor();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        // Quality is fixed at 0, while the caller's mode is passed through.
        ThreadUtil.runOnCommandThread(() -> nativeCompressVideo(
                utilPtr
                , src
                , dst
                , targetFrameWidth
                , targetFrameHeight
                , mode
                , 0
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static GDCancelable setVideoCover(
            final String src
            , final long coverTime
            , final String dst
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createMediaCover();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        // coverTime is passed unchanged to the time-based native cover call.
        ThreadUtil.runOnCommandThread(() -> nativeSetVideoCover(
                utilPtr
                , src
                , coverTime
                , dst
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }

    public static GDCancelable compressVideo(
            final String src
            , final String dst
            , final int targetFrameWidth
            , final int targetFrameHeight
            , final int mode
            , final int quality
            , final GDMediaProcessListener callback
    ) {
        long utilPtr = createVideoCompressor();
        GDCancelable cancelable = getUtilCancelable(utilPtr);
        // Full form: mode and quality both come from the caller.
        ThreadUtil.runOnCommandThread(() -> nativeCompressVideo(
                utilPtr
                , src
                , dst
                , targetFrameWidth
                , targetFrameHeight
                , mode
                , quality
                , getUtilListener(cancelable, callback))
        );
        return cancelable;
    }
}

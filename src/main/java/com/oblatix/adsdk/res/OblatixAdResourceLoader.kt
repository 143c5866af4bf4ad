/*
 * Loads ad images and videos into Android views and tracks, per view, the running load, its
 * listener and, for video, the player showing it. Image loads call Glide synchronously inside a
 * deferred Observable handed to subscribeAsync. They first try a file under the external adsdk
 * directory and, for ads where isOblatixAd() is true, write a fresh result back there; results
 * reach the view through the success and failure helpers near the end. Video loads reuse or
 * download an mp4 into the same directory and pass it to a VideoResourcePlayer. Metadata maps in
 * OblatixAdVariable record which cached files exist and when they expire, and clearCacheFile
 * prunes files and maps together.
 */
package com.oblatix.adsdk.res

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.data.cache.OblatixAdCacheData
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.executeTask
import com.oblatix.adsdk.util.DateTimeUtil
import com.oblatix.adsdk.util.FileUtil
import com.oblatix.adsdk.util.MD5Util
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * All state lives in process-wide weak maps, so an entry disappears once its view, target or list
 * key is no longer referenced elsewhere. A load registers its Disposable and listener under the
 * key. The success or failure path removes the listener, so each registration is answered once.
 */
object OblatixAdResourceLoader : BaseTaskManager() {

    const val TAG = "OblatixAdResourceLoader"
    /**
     * Running task per key: an ImageView, a TextureView, an AdResourceTarget, or, in list mode,
     * each target of the list, all sharing one Disposable.
     */
    private val loaderTask = WeakHashMap<Any, Disposable>()
    /**
     * Player showing a video in a view; it is released before a new video load on the same view
     * and in clearTask.
     */
    private val resourceDisplay = WeakHashMap<View, AdResourceDisplay>()
    /**
     * Listeners for image loads; list loads also register the list itself as a key for the overall
     * failure.
     */
    private val resourceLoadListener = WeakHashMap<Any, AdResourceLoadListener?>()
    private val videoLoadListener = WeakHashMap<Any, AdVideoLoadListener?>()
    /**
     * Used to push splash images to the main thread ahead of other queued messages.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Shared by the single-image overloads below; adImageUrl prefers the ad's own URL over
     * imageUrl. The blocking Glide calls sit inside Observable.defer, so they run only when
     * subscribeAsync subscribes. Their result or exception reaches the view through
     * onLoadGifDrawableSuccess, onLoadBitmapSuccess or onLoadImageFail.
     */
    fun loadImage(
        activity: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo?,
        imageUrl: String?,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?,
        isSplashImage: Boolean
    ) {
        val adImageUrl = advertisementInfo?.adImageUrl ?: imageUrl
        // Cancel the previous load for this view and drop its listener before anything else, so a
        // stale result cannot reach the new caller; this happens even when the new URL turns out
        // to be empty.
        loaderTask[imageView]?.dispose()
        resourceLoadListener.remove(imageView)
        // An empty URL fails at once with code 4, and no task or listener is registered.
        if (adImageUrl.isNullOrEmpty()) {
            listener?.onResourceLoadFail(4, "url is empty")
            return
        }
        resourceLoadListener[imageView] = listener
        val applicationContext = activity.applicationContext
        // Splash images are decoded at half the view size, e.g. a 1080x1920 splash view gives
        // 540x960.
        val tempWidth = imageView.width.let { if (isSplashImage) it / 2 else it }
        val tempHeight = imageView.height.let { if (isSplashImage) it / 2 else it }
        val targetWidth: Int
        val targetHeight: Int
        // A zero product means either side is 0, i.e. the view is not measured yet, so the width
        // and height arguments are used instead, halved for splash (720x1280 becomes 360x640). If
        // those are zero too, Glide decodes at the original size.
        if (tempWidth * tempHeight == 0) {
            if (width * height != 0) {
                targetWidth = if (isSplashImage) width / 2 else width
                targetHeight = if (isSplashImage) height / 2 else height
            } else {
                targetWidth = Target.SIZE_ORIGINAL
                targetHeight = Target.SIZE_ORIGINAL
            }
        } else {
            targetWidth = tempWidth
            targetHeight = tempHeight
        }
        // The type is chosen only by the text after the last dot, ignoring case: a URL ending
        // /a.GIF takes the GIF branch, while one ending /a.gif?x=1 yields the extension gif?x=1
        // and is loaded as a bitmap.
        loaderTask[imageView] = if ("gif".equals(getUrlExt(adImageUrl), true)) {
            val observable = Observable.defer {
                if (isSplashImage) {
                    // Raises the priority of the thread running this block for the splash decode.
                    Process.setThreadPriority(-20)
                }
                // Cache files are looked up only for ads where isOblatixAd() is true. The name is
                // the ad type plus the MD5 of the URL, so the same URL under another ad type
                // misses.
                val cacheGifFile = if (advertisementInfo != null && advertisementInfo.isOblatixAd()) {
                    getCacheImageFile(advertisementInfo, adImageUrl)
                } else null
                val resource = if (cacheGifFile != null && advertisementInfo != null) {
                    val cacheName = cacheGifFile.name
                    adLog("OblatixAdResourceLoader, $adImageUrl have cache file name:$cacheName")
                    // Marks the ad as served from a cache file; onLoadImageFail reports this flag
                    // in its failure message.
                    advertisementInfo.cacheRes = true
                    Glide.with(applicationContext).asGif().load(cacheGifFile)
                        .submit(targetWidth, targetHeight).get(10L, TimeUnit.SECONDS).apply {
                            saveCacheImageAd(advertisementInfo, cacheName)
                        }
                } else {
                    // Remote load. For splash images a failure is retried once with the memory
                    // cache skipped; for other images the exception is rethrown to the error
                    // callback.
                    try {
                        Glide.with(applicationContext).asGif().load(adImageUrl)
                            .submit(targetWidth, targetHeight).get(10L, TimeUnit.SECONDS)
                    } catch (e: Throwable) {
                        if (isSplashImage) {
                            adLog("OblatixAdResourceLoader, $adImageUrl retry load remote file")
                            Glide.with(applicationContext).asGif().load(adImageUrl)
                                .skipMemoryCache(true).submit(targetWidth, targetHeight)
                                .get(10L, TimeUnit.SECONDS)
                        } else {
                            throw e
                        }
                    }
                }
                if (isSplashImage) {
                    // Splash images are shown on the main thread as soon as they are loaded
                    imageView.tag = resource
                    adLog("OblatixAdResourceLoader, onGet $adImageUrl targetWidth:$targetWidth, targetHeight:$targetHeight")
                    // The resource travels via the view's tag. The posted runnable shows it only
                    // if the tag still holds a GifDrawable and clears the tag first, so the same
                    // resource is not applied twice.
                    mainHandler.postAtFrontOfQueue {
                        val tag = imageView.tag
                        if (tag is GifDrawable) {
                            imageView.tag = null
                            onLoadGifDrawableSuccess(imageView, tag)
                            adLog("OblatixAdResourceLoader, postAtFrontOfQueue $adImageUrl")
                        }
                    }
                }
                // Only Oblatix ads are written to the file cache, and only when no cache file
                // existed before this load.
                if (cacheGifFile == null && advertisementInfo != null && advertisementInfo.isOblatixAd()) {
                    saveCacheImageFile(advertisementInfo, adImageUrl, resource)
                }
                Observable.just(resource)
            }
            // Splash results were already shown through mainHandler, so onNext displays only
            // non-splash results; failures of both kinds go to onLoadImageFail.
            subscribeAsync(observable, { resource ->
                if (!isSplashImage) {
                    onLoadGifDrawableSuccess(imageView, resource)
                }
            }, {
                // cacheRes is read when the error arrives, so it is also true if an earlier load
                // of this ad used a cache file.
                onLoadImageFail(
                    applicationContext,
                    imageView,
                    advertisementInfo != null && advertisementInfo.cacheRes,
                    adImageUrl,
                    it
                )
            })
        } else {
            // Same flow as the GIF branch, decoding to a Bitmap with a 5-second limit per Glide
            // request instead of 10.
            val observable = Observable.defer {
                if (isSplashImage) {
                    Process.setThreadPriority(-20)
                }
                val cacheImageFile = if (advertisementInfo != null && advertisementInfo.isOblatixAd()) {
                    getCacheImageFile(advertisementInfo, adImageUrl)
                } else null
                val resource = if (cacheImageFile != null && advertisementInfo != null) {
                    val cacheName = cacheImageFile.name
                    adLog("OblatixAdResourceLoader, $adImageUrl have cache file name:$cacheName")
                    advertisementInfo.cacheRes = true
                    Glide.with(applicationContext).asBitmap().load(cacheImageFile)
                        .submit(targetWidth, targetHeight).get(5L, TimeUnit.SECONDS).apply {
                            saveCacheImageAd(advertisementInfo, cacheName)
                        }
                } else {
                    try {
                        Glide.with(applicationContext).asBitmap().load(adImageUrl)
                            .submit(targetWidth, targetHeight).get(5L, TimeUnit.SECONDS)
                    } catch (e: Throwable) {
                        if (isSplashImage) {
                            adLog("OblatixAdResourceLoader, $adImageUrl retry load remote file")
                            Glide.with(applicationContext).asBitmap().load(adImageUrl)
                                .skipMemoryCache(true).submit(targetWidth, targetHeight)
                                .get(5L, TimeUnit.SECONDS)
                        } else {
                            throw e
                        }
                    }
                }
                if (isSplashImage) {
                    // Splash images are shown on the main thread as soon as they are loaded
                    imageView.tag = resource
                    adLog("OblatixAdResourceLoader, onGet $adImageUrl targetWidth:$targetWidth, targetHeight:$targetHeight")
                    mainHandler.postAtFrontOfQueue {
                        val tag = imageView.tag
                        if (tag is Bitmap) {
                            imageView.tag = null
                            onLoadBitmapSuccess(imageView, tag, adImageUrl)
                            adLog("OblatixAdResourceLoader, postAtFrontOfQueue $adImageUrl")
                        }
                    }
                }
                if (cacheImageFile == null && advertisementInfo != null && advertisementInfo.isOblatixAd()) {
                    // The file is written from the decoded Bitmap, not from the downloaded bytes.
                    saveCacheImageFile(advertisementInfo, adImageUrl, resource)
                }
                Observable.just(resource)
            }
            subscribeAsync(observable, { resource ->
                if (!isSplashImage) {
                    onLoadBitmapSuccess(imageView, resource, adImageUrl)
                }
            }, {
                onLoadImageFail(
                    applicationContext,
                    imageView,
                    advertisementInfo != null && advertisementInfo.cacheRes,
                    adImageUrl,
                    it
                )
            })
        }
    }

    /**
     * Non-splash load of the ad's adImageUrl; the ad info enables the file cache. A null
     * adImageUrl fails with code 4.
     */
    fun loadImage(
        activity: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?,
    ) = loadImage(activity, imageView, advertisementInfo, null, width, height, listener, false)

    /**
     * Plain URL load with no ad info, so no cache file is read or written.
     */
    fun loadImage(
        activity: Context,
        imageView: ImageView,
        imageUrl: String?,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?
    ) = loadImage(activity, imageView, null, imageUrl, width, height, listener, false)

    /**
     * Splash variant: half-size decode, raised thread priority, one retry on failure, and display
     * through mainHandler.
     */
    fun loadSplashImage(
        activity: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?
    ) = loadImage(activity, imageView, advertisementInfo, null, width, height, listener, true)

    /**
     * Splash variant for a plain URL, without the file cache.
     */
    fun loadSplashImage(
        activity: Context,
        imageView: ImageView,
        imageUrl: String?,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?
    ) = loadImage(activity, imageView, null, imageUrl, width, height, listener, true)

    /**
     * Loads the ad's first video URL into a TextureView. A cached file named from the ad type and
     * URL is shown at once on the calling thread. Otherwise the file is downloaded in a deferred
     * task, recorded in the splash-video map and shown on success, with download events sent to
     * adVideoDownloadListener.
     */
    fun loadVideo(
        videoView: TextureView?,
        advertisementInfo: AdvertisementInfo,
        listener: AdVideoLoadListener?,
        adVideoDownloadListener: AdVideoDownloadListener? = null,
        param: VideoResourcePlayer.Param = VideoResourcePlayer.Param()
    ) {
        val adVideoUrl = advertisementInfo.firstAdVideoUrl
        // A null view fails with code 3 before any state is touched.
        if (videoView == null) {
            listener?.onVideoLoadFail(3, "videoView is null")
            return
        }
        // Stops the previous task and releases the player still attached to this view before the
        // new listener is registered.
        loaderTask[videoView]?.dispose()
        resourceDisplay[videoView]?.release()
        videoLoadListener.remove(videoView)
        if (adVideoUrl.isNullOrEmpty()) {
            listener?.onVideoLoadFail(12, "url is empty")
        } else if (!adVideoUrl.contains("mp4", true)) {
            listener?.onVideoLoadFail(12, "video not support")
        } else {
            videoLoadListener[videoView] = listener
            // E.g. ad type 2 gives 2-<MD5 of URL>.mp4 under the adsdk directory, the naming that
            // getCacheVideoFile and clearTypefile group by.
            val fileName = getCacheName(advertisementInfo.adType, adVideoUrl) + ".mp4"
            val file = File(LocalInfo.getExternalFilePath() + "/adsdk/" + fileName)
            if (file.exists() && file.isFile) {
                adLog("${TAG}, load cache channel video success.")
                // saveCacheVideoAd refreshes this ad's entry so that expiry and clearTypefile take
                // the reused file into account.
                advertisementInfo.cacheRes = true
                saveCacheVideoAd(advertisementInfo, fileName)
                loadVideoSuccess(videoView, file, param)
            } else {
                adLog("${TAG}, load cache channel video failed, request current channel video.")
                // Collects the downloader's failure text; loadVideoFail reports it when the error
                // is the FileNotFoundException raised below.
                val msg = StringBuffer()
                val observable = Observable.defer {
                    adLog("${TAG}, file $fileName not cached, download now.")
                    adVideoDownloadListener?.downloadStart(advertisementInfo)
                    // Downloads straight into the final cache path; the file is reported as
                    // present only after downloadFile returns true.
                    val downloadResult = AdResourceDownloader.downloadFile(adVideoUrl, file, msg)
                    if (downloadResult) {
                        adVideoDownloadListener?.downloadSuccess(advertisementInfo)
                        saveCacheVideoAd(advertisementInfo, fileName)
                        Observable.just(file)
                    } else {
                        adVideoDownloadListener?.downloadFailed(advertisementInfo, msg.toString())
                        adLog("${TAG}, file $fileName not exists or download failed.")
                        Observable.error<File>(FileNotFoundException())
                    }
                }
                // No timeout is set on this download, unlike in the URL overload below.
                subscribeAsync(observable, { loadVideoSuccess(videoView, it, param) }, {
                    loadVideoFail(videoView, msg, it)
                })
            }
        }
    }

    /**
     * Same as loadVideo, but passes a Param with muted = true.
     */
    fun loadSplashVideo(
        videoView: TextureView?,
        advertisementInfo: AdvertisementInfo,
        listener: AdVideoLoadListener?,
        adVideoDownloadListener: AdVideoDownloadListener?
    ) = loadVideo(
        videoView,
        advertisementInfo,
        listener,
        adVideoDownloadListener,
        VideoResourcePlayer.Param(muted = true)
    )

    /**
     * Loads a plain video URL. The file is named by the MD5 of the URL alone, without an ad-type
     * prefix. It is recorded in AD_RESOURCE_CACHE_TIME instead of the splash-video map, so
     * clearResourceCache is what expires it.
     */
    fun loadVideo(
        videoView: TextureView?,
        url: String?,
        listener: AdVideoLoadListener?,
        param: VideoResourcePlayer.Param = VideoResourcePlayer.Param()
    ) {
        if (videoView == null) {
            listener?.onVideoLoadFail(3, "videoView is null")
        } else {
            loaderTask[videoView]?.dispose()
            resourceDisplay[videoView]?.release()
            videoLoadListener.remove(videoView)
            if (url.isNullOrEmpty()) {
                listener?.onVideoLoadFail(12, "url is empty")
            } else if (!url.contains("mp4", true)) {
                listener?.onVideoLoadFail(12, "video not support")
            } else {
                videoLoadListener[videoView] = listener
                val msg = StringBuffer()
                val observable = Observable.defer {
                    // The cache check runs inside the deferred task, so even a cached file is
                    // delivered through subscribeAsync rather than at once.
                    val file =
                        File(LocalInfo.getExternalFilePath() + "/adsdk/" + MD5Util.getMD5String(url) + ".mp4")
                    if (file.exists() && file.isFile) {
                        Observable.just(file)
                    } else if (AdResourceDownloader.downloadFile(url, file, msg)) {
                        // Stores the download time under the absolute path, and clearResourceCache
                        // deletes the file a week after this time; a later cache hit does not
                        // refresh the time.
                        val cacheResources = OblatixAdVariable.AD_RESOURCE_CACHE_TIME.get()
                        val cacheMap = cacheResources?.toMutableMap() ?: HashMap()
                        cacheMap[file.absolutePath] = System.currentTimeMillis()
                        OblatixAdVariable.AD_RESOURCE_CACHE_TIME.set(cacheMap)
                        Observable.just(file)
                    } else Observable.error<File>(FileNotFoundException())
                }.timeout(30L, TimeUnit.SECONDS)
                subscribeAsync(observable, { file -> loadVideoSuccess(videoView, file, param) }, {
                    loadVideoFail(videoView, msg, it)
                })
            }
        }
    }

    /**
     * Loads several targets together and reports per target through the listener stored under each
     * target, plus an overall failure under the list key. Each target's load runs in doOnNext and
     * stores its result in target.resource or its exception in target.throwable, so one failed
     * target does not end the stream.
     */
    fun loadImage(
        activity: Context,
        targetList: List<AdResourceTarget<ImageView, Drawable>>,
        listener: AdResourceLoadListener?
    ) {
        if (targetList.isEmpty()) {
            listener?.onResourceLoadFail(4, "url list is empty")
            return
        }
        val applicationContext = activity.applicationContext
        val observableList = ArrayList<Observable<AdResourceTarget<ImageView, Drawable>>>()
        targetList.forEach { t ->
            loaderTask[t]?.dispose()
            // The same listener is stored under every target and under the list. It can therefore
            // get one callback per target plus one more for the list on failure.
            resourceLoadListener[t] = listener
            observableList.add(Observable.just(t).doOnNext { target ->
                try {
                    val adInfo = target.adInfo
                    val cacheGifFile = if (adInfo != null && adInfo.isOblatixAd()) {
                        getCacheImageFile(adInfo, target.url.orEmpty())
                    } else null
                    // Here the GIF check uses target.ext, not the URL's extension.
                    if ("gif".equals(target.ext, ignoreCase = true)) {
                        if (cacheGifFile != null && adInfo != null) {
                            val cacheName = cacheGifFile.name
                            adLog("OblatixAdResourceLoader, ${target.url} have cache file name:$cacheName")
                            adInfo.cacheRes = true
                            target.resource = Glide.with(applicationContext).asGif()
                                .load(cacheGifFile).submit(target.width, target.height)
                                .get(10L, TimeUnit.SECONDS).apply {
                                    saveCacheImageAd(adInfo, cacheName)
                                }
                        } else {
                            target.resource = Glide.with(applicationContext).asGif()
                                .load(target.url).submit(target.width, target.height)
                                .get(10L, TimeUnit.SECONDS)
                            if (adInfo != null && adInfo.isOblatixAd()) {
                                saveCacheImageFile(adInfo, target.url.orEmpty(), target.resource)
                            }
                        }
                    } else {
                        // A non-GIF cache file is decoded with asDrawable and marks the ad as
                        // served from cache, like the GIF branch.
                        if (cacheGifFile != null && adInfo != null) {
                            val cacheName = cacheGifFile.name
                            adLog("OblatixAdResourceLoader, ${target.url} have cache file name:$cacheName")
                            adInfo.cacheRes = true
                            target.resource = Glide.with(applicationContext).asDrawable()
                                .load(cacheGifFile).submit(target.width, target.height)
                                .get(5L, TimeUnit.SECONDS).apply {
                                    saveCacheImageAd(adInfo, cacheName)
                                }
                        } else if (adInfo != null && adInfo.isOblatixAd()) {
                            val bitmap = Glide.with(applicationContext).asBitmap()
                                .load(target.url).submit(target.width, target.height)
                                .get(5L, TimeUnit.SECONDS)
                            target.resource = BitmapDrawable(applicationContext.resources, bitmap)
                            saveCacheImageFile(adInfo, target.url.orEmpty(), bitmap)
                        } else {
                            target.resource = Glide.with(applicationContext).asDrawable()
                                .load(target.url).submit(target.width, target.height)
                                .get(5L, TimeUnit.SECONDS)
                        }
                    }
                } catch (e: Throwable) {
                    // The error is kept on the target instead of thrown, so the merged stream goes
                    // on and onNext reports this target as failed with code 6.
                    target.throwable = e
                }
            })
        }
        resourceLoadListener[targetList] = listener
        // The timeout fires when no target finishes within 15 seconds of the start or of the
        // previous one, failing the whole list.
        val observable = Observable.mergeDelayError(observableList).timeout(15L, TimeUnit.SECONDS)
        val task = subscribeAsync(observable, { target ->
            val resource = target.resource
            val throwable = target.throwable
            // A target with a resource reports its intrinsic size. Success and failure both remove
            // the per-target listener, so the error handler below skips targets already answered.
            if (resource != null) {
                resourceLoadListener.remove(target)?.onResourceLoadSuccess(
                    resource.intrinsicWidth,
                    resource.intrinsicHeight
                )
            } else if (throwable != null) {
                resourceLoadListener.remove(target)?.onResourceLoadFail(
                    6, "${target.url},${throwable.message ?: throwable.toString()}", target.adInfo
                )
            }
        }, {
            // On a stream error such as the timeout, targets that finished neither way get code 15
            // with their URL and the list size, e.g. ".../b.png,3"; the list listener then gets
            // code 0.
            targetList.forEach { t ->
                if (t.resource == null && t.throwable == null) {
                    resourceLoadListener.remove(t)?.onResourceLoadFail(
                        15, "${t.url},${targetList.size}", t.adInfo
                    )
                }
            }
            resourceLoadListener.remove(targetList)
                ?.onResourceLoadFail(0, it.message ?: it.toString())
        }, {
            // On completion the list key is dropped without a callback, because success is
            // reported only per target.
            resourceLoadListener.remove(targetList)
        })
        // All targets share one Disposable, so clearing any one of them cancels the whole batch.
        targetList.forEach {
            loaderTask[it] = task
        }
    }

    /**
     * Prefetches a URL without a view. The bitmap is saved as a file named by the URL's MD5, and
     * cacheData is pointed at this URL, replacing the file of the URL it held before. Outcomes go
     * only to the log.
     */
    fun loadImage(
        context: Context?, url: String?, width: Int = 0, height: Int = 0,
        cacheData: OblatixAdCacheData<String>
    ) {
        if (context == null || url.isNullOrEmpty()) {
            adLog("OblatixAdResourceLoader url is empty")
        } else {
            val targetWidth: Int
            val targetHeight: Int
            // A zero in either size decodes at the original size.
            if (width * height == 0) {
                targetWidth = Target.SIZE_ORIGINAL
                targetHeight = Target.SIZE_ORIGINAL
            } else {
                targetWidth = width
                targetHeight = height
            }
            val observable = Observable.defer {
                val bitmap = Glide.with(context).asBitmap().load(url)
                    .submit(targetWidth, targetHeight).get(5L, TimeUnit.SECONDS).apply {
                        saveCacheImage(cacheData, url, this)
                    }
                Observable.just(bitmap)
            }
            subscribeAsync(observable, {
                adLog("OblatixAdResourceLoader onNext $url")
            }, {
                adLog("OblatixAdResourceLoader, $url load fail:${it.message ?: it.toString()}")
            })
        }
    }

    /**
     * Looks up the file written by the prefetch overload, named by the URL's MD5 without an
     * ad-type prefix. Returns null for an empty URL, a missing file or any exception.
     */
    fun getCacheImage(cacheData: OblatixAdCacheData<String>, url: String?): File? {
        try {
            if (url.isNullOrEmpty()) return null
            val cacheName = MD5Util.getMD5String(url)
            val cacheDir = File(LocalInfo.getExternalFilePath() + "/adsdk/" + cacheName)
            if (cacheDir.exists()) return cacheDir
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same lookup as getCacheImage, returned as a boolean, with no exception handling.
     */
    fun hasCacheImage(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val cacheName = MD5Util.getMD5String(url)
        val cacheDir = File(LocalInfo.getExternalFilePath() + "/adsdk/" + cacheName)
        return cacheDir.exists()
    }

    /**
     * Finds a cached video for the ad's type. Any existing file whose map key starts with the type
     * and a dash wins over the file for the current URL, so a video cached for an earlier ad of
     * the same type comes first. The dash keeps type 1 from matching keys of type 12.
     */
    fun getCacheVideoFile(advertisementInfo: AdvertisementInfo): File? {
        val cacheMap = OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get()?.toMutableMap() ?: HashMap()
        adLog("${TAG}, current channel: ${advertisementInfo.adType}")
        val cacheDir = File(LocalInfo.getExternalFilePath() + "/adsdk/")
        val fileName = getCacheName(advertisementInfo.adType, advertisementInfo.firstAdVideoUrl) + ".mp4"
        for (entry in cacheMap) {
            if (entry.key.startsWith(advertisementInfo.adType.toString() + "-")) {
                adLog("${TAG}, find old cache this channel: ${entry.key}, info: ${entry.value.adInfo()}")
                val file = File(cacheDir, entry.key)
                if (file.exists() && file.isFile) {
                    return file
                }
            }
        }
        val file = File(cacheDir, fileName)
        return if (file.exists() && file.isFile) {
            file
        } else null
    }

    /**
     * Returns the stored ad info of the first entry of this ad type in the map's iteration order,
     * or null when the map is missing or has none. Its URL can differ from that of
     * advertisementInfo.
     */
    fun getCacheVideoAd(advertisementInfo: AdvertisementInfo): AdvertisementInfo? {
        val cacheMap = OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get()?.toMutableMap()
        cacheMap?.forEach { entry ->
            if (entry.key.startsWith(advertisementInfo.adType.toString() + "-")) {
                return entry.value
            }
        }
        return null
    }

    /**
     * Removes only the entry named after the ad's current first video URL; the file on disk is not
     * deleted here.
     */
    fun removeCacheVideoAd(advertisementInfo: AdvertisementInfo) {
        val fileName = getCacheName(advertisementInfo.adType, advertisementInfo.firstAdVideoUrl) + ".mp4"
        OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get()?.toMutableMap()?.let {
            it.remove(fileName)
            OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(it)
        }
    }

    /**
     * Keeps only the newest mp4 of each ad type in cacheDir. Types are key prefixes up to and
     * including the first dash, e.g. "3-abc.mp4" gives "3-". Files are matched on disk, so an mp4
     * with that prefix is removed even if the map never listed it. cacheMap is edited in place,
     * and the caller saves it.
     */
    internal fun clearTypefile(cacheDir: File, cacheMap: MutableMap<String, AdvertisementInfo>) {
        try {
            val typeSet = mutableSetOf<String>()
            cacheMap.keys.forEach { key ->
                val type = key.substring(0, key.indexOf("-") + 1)
                typeSet.add(type)
            }
            typeSet.forEach { type ->
                val typeFile = cacheDir.listFiles { _, name -> name.startsWith(type) && name.endsWith(".mp4") }
                typeFile?.let {
                    // Newest file first; only the first one of each type is kept
                    if (it.size > 1) it.sortWith(Comparator { first, second ->
                        second.lastModified().compareTo(first.lastModified())
                    })
                }
                // count is 0 only for the first, newest file, which is kept.
                var count = 0
                typeFile?.forEach { file ->
                    val keepName = file.name
                    if (count++ != 0) {
                        if (file.exists()) {
                            adLog("$TAG, clearTypefile delete: $keepName")
                            // A failed delete leaves the entry so the file stays tracked; a file
                            // that is already gone is dropped from the map.
                            if (file.delete()) {
                                cacheMap.remove(keepName)
                            } else {
                                adLog("$TAG, clearTypefile delete fail: $keepName")
                            }
                        } else {
                            adLog("$TAG, clearTypefile not exists: $keepName")
                            cacheMap.remove(keepName)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the whole cleanup through executeTask: expired images, superseded and expired videos,
     * week-old URL videos, then the temp directory. One catch covers every step, so an exception
     * stops all the steps after it.
     */
    fun clearCacheFile() {
        executeTask {
            try {
                val cacheDir = File(LocalInfo.getExternalFilePath() + "/adsdk/")
                val cacheImageMap = OblatixAdVariable.AD_IMAGE_CACHE_TIME.get()?.toMutableMap()
                adLog("$TAG, cacheImageMap size: ${cacheImageMap?.size ?: 0}")
                cacheImageMap?.also { cacheImage ->
                    clearExpireFile(cacheDir, cacheImage)?.also {
                        adLog("$TAG, cacheImageMap new size: ${it.size}")
                        OblatixAdVariable.AD_IMAGE_CACHE_TIME.set(it)
                    }
                }
                val cacheVideoMap = OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get()?.toMutableMap()
                adLog("$TAG, cacheVideoMap size: ${cacheVideoMap?.size ?: 0}")
                cacheVideoMap?.also { cacheVideo ->
                    clearTypefile(cacheDir, cacheVideo)
                    OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(cacheVideo)
                    clearExpireFile(cacheDir, cacheVideo)?.also {
                        adLog("$TAG, cacheVideoMap new size: ${it.size}")
                        OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(it)
                    }
                }
                clearResourceCache()
                val tempDir = File(LocalInfo.getExternalFilePath() + "/adsdk/temp")
                if (tempDir.exists()) {
                    tempDir.deleteRecursively()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a new map of entries to keep: an unexpired entry whose file exists, or an expired one
     * whose delete failed. Expired entries whose file is deleted or missing, and unexpired ones
     * whose file is gone, are dropped. Returns null on any exception so the caller keeps its old
     * map.
     */
    internal fun clearExpireFile(cacheDir: File, cacheMap: Map<String, AdvertisementInfo>): HashMap<String, AdvertisementInfo>? {
        try {
            val cache2Map = HashMap<String, AdvertisementInfo>()
            cacheMap.keys.forEach { key ->
                val info = cacheMap[key] ?: return@forEach
                val cacheFile = File(cacheDir, key)
                adLog("$TAG, $key title: ${info.title} expireTime: ${info.expireTime}")
                val expireTime = DateTimeUtil.formatStringToLong(info.expireTime)
                // An entry counts as expired once the current time in milliseconds is past its
                // parsed expireTime.
                if (System.currentTimeMillis() - expireTime > 0) {
                    if (cacheFile.exists()) {
                        adLog("$TAG, clearExpireFile delete: $key")
                        if (!cacheFile.delete()) {
                            adLog("$TAG, clearExpireFile delete fail: $key")
                            cache2Map[key] = info
                        }
                    }
                } else if (cacheFile.exists()) {
                    cache2Map[key] = info
                }
            }
            return cache2Map
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Expires videos recorded by the URL overload of loadVideo one week after their download time,
     * keeping entries by the same rules as clearExpireFile, and writes back the pruned map.
     */
    internal fun clearResourceCache() {
        try {
            val cacheMap = OblatixAdVariable.AD_RESOURCE_CACHE_TIME.get().also {
                adLog("$TAG, resourceCache size: ${it?.size ?: 0}")
            }
            if (cacheMap != null) {
                val cache2Map = HashMap<String, Long>()
                cacheMap.keys.forEach { key ->
                    val time = cacheMap[key] ?: 0L
                    val resourceFile = File(key)
                    // Times are stored in milliseconds; resources are kept for one week
                    if (System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000L) {
                        if (resourceFile.exists()) {
                            if (!resourceFile.delete()) {
                                adLog("$TAG, clearResourceCache delete fail: $key")
                                cache2Map[key] = time
                            }
                        }
                    } else if (resourceFile.exists()) {
                        cache2Map[key] = time
                    }
                }
                adLog("$TAG, resourceCache new size: ${cache2Map.size}")
                OblatixAdVariable.AD_RESOURCE_CACHE_TIME.set(cache2Map)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Stops a load and forgets its state for any key used above: a view, a single target or a
     * target list. Only view keys can have a player to release.
     */
    fun clearTask(target: Any) {
        loaderTask[target]?.dispose()
        resourceDisplay[target]?.release()
        resourceLoadListener.remove(target)
        videoLoadListener.remove(target)
    }

    /**
     * The list key is cleared as well, because the list-level listener is stored there.
     */
    fun clearTaskList(resourceTargetList: List<AdResourceTarget<ImageView, Drawable>>) {
        resourceTargetList.forEach { clearTask(it) }
        clearTask(resourceTargetList)
    }

    /**
     * The listener is passed to the player rather than called here. The player is kept so that the
     * next load on this view, or clearTask, can release it.
     */
    private fun loadVideoSuccess(videoView: TextureView, file: File, param: VideoResourcePlayer.Param) {
        adLog("$TAG, load video(${file.name}) success.")
        val listener = videoLoadListener.remove(videoView)
        VideoResourcePlayer(videoView, listener, param).also {
            resourceDisplay[videoView] = it
        }.show(file)
    }

    /**
     * A FileNotFoundException is the download-failed case, so the downloader's text in msg is
     * sent; other errors, such as a timeout, send their own message, with code 10 either way.
     */
    private fun loadVideoFail(videoView: TextureView, msg: StringBuffer, throwable: Throwable) {
        adLog("$TAG, load video failed, msg: ${throwable.message ?: throwable.toString()}.")
        throwable.printStackTrace()
        (if (throwable is FileNotFoundException) msg.toString() else throwable.message ?: throwable.toString()).also {
            videoLoadListener.remove(videoView)?.onVideoLoadFail(10, it)
        }
    }

    /**
     * Plays the GIF endlessly from its first frame, then reports its intrinsic size.
     */
    internal fun onLoadGifDrawableSuccess(imageView: ImageView, resource: GifDrawable) {
        adLog("OblatixAdResourceLoader, onLoadGifDrawableSuccess")
        imageView.setImageDrawable(resource)
        resource.setLoopCount(GifDrawable.LOOP_FOREVER)
        resource.startFromFirstFrame()
        resourceLoadListener.remove(imageView)?.onResourceLoadSuccess(
            resource.intrinsicWidth,
            resource.intrinsicHeight
        )
    }

    /**
     * Reports the bitmap's pixel size on success; if setting it on the view throws, the listener
     * gets code 7 with the URL instead.
     */
    internal fun onLoadBitmapSuccess(imageView: ImageView, resource: Bitmap, imageUrl: String?) {
        adLog("OblatixAdResourceLoader, onLoadBitmapSuccess height:${resource.height} width:${resource.width}")
        try {
            imageView.setImageBitmap(resource)
            resourceLoadListener.remove(imageView)?.onResourceLoadSuccess(resource.width, resource.height)
        } catch (e: Throwable) {
            e.printStackTrace()
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(7, imageUrl.orEmpty())
        }
    }

    /**
     * Maps the failure to a code. A TimeoutException, as thrown by Glide's blocking get past its
     * limit, gives 15. Anything else gives 6 with a network or 14 without, with a message like
     * "true,.../a.png,reason" whose first field is the cache flag.
     */
    internal fun onLoadImageFail(context: Context, imageView: ImageView, cache: Boolean, url: String?, throwable: Throwable) {
        adLog("OblatixAdResourceLoader, onLoadImageFail $url:${throwable.message ?: throwable.toString()}")
        if (throwable is TimeoutException) {
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(15, url.orEmpty())
        } else {
            val netConnect = Utils.isNetworkAvailable(context)
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(if (netConnect) {
                6
            } else 14, "$cache,$url,${throwable.message ?: throwable.toString()}")
        }
    }

    /**
     * Returns the text after the last dot, or an empty string when there is none; for a URL ending
     * in /a.gif this is gif.
     */
    private fun getUrlExt(url: String): String {
        val index = url.lastIndexOf(".")
        return if (index != -1) {
            url.substring(index + 1)
        } else ""
    }

    /**
     * E.g. type 2 gives "2-" followed by the MD5 of the URL; the type and dash prefix is what
     * getCacheVideoFile and clearTypefile group by.
     */
    private fun getCacheName(type: Int, url: String?): String {
        return "$type-${MD5Util.getMD5String(url)}"
    }

    /**
     * Returns the type-prefixed cache file if it exists, otherwise null, including on any
     * exception.
     */
    private fun getCacheImageFile(advertisementInfo: AdvertisementInfo, url: String): File? {
        try {
            val cacheName = getCacheName(advertisementInfo.adType, url)
            val cacheDir = File(LocalInfo.getExternalFilePath() + "/adsdk/" + cacheName)
            if (cacheDir.exists()) return cacheDir
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Records the ad under cacheName in the image map, capped at 200 entries. When the map holds
     * 200 or more and cacheName is new, stored ads are sorted by expireTime and the earliest are
     * evicted. At 205 entries, 205 - 200 + 1 = 6 are removed, so the new one brings the map back
     * to 200. An entry whose file fails to delete stays, so the map can end above 200.
     */
    private fun saveCacheImageAd(advertisementInfo: AdvertisementInfo, cacheName: String) {
        val cacheImageMap = OblatixAdVariable.AD_IMAGE_CACHE_TIME.get()?.toMutableMap() ?: HashMap()
        if (cacheImageMap.size >= 200 && cacheImageMap[cacheName] == null) {
            val list = cacheImageMap.values.toMutableList().also {
                it.sortBy { info -> info.expireTime }
            }
            val size = cacheImageMap.size - 200 + 1
            adLog("OblatixAdResourceLoader, delete expire file size: $size")
            for (i in 0 until size) {
                list[i].also {
                    // The evicted name is rebuilt from each stored ad's adType and adImageUrl.
                    val expireName = getCacheName(it.adType, it.adImageUrl)
                    adLog("OblatixAdResourceLoader, $expireName title:${it.title} remove expireTime:${it.expireTime}")
                    val imageFile = File(LocalInfo.getExternalFilePath() + "/adsdk/" + expireName)
                    if (imageFile.exists()) {
                        adLog("OblatixAdResourceLoader, ${it.title} expireName delete: $expireName")
                        if (imageFile.delete()) {
                            cacheImageMap.remove(expireName)
                        } else {
                            adLog("OblatixAdResourceLoader, ${it.title} expireName delete fail: $expireName")
                        }
                    } else {
                        adLog("OblatixAdResourceLoader, ${it.title} expireName not exists: $expireName")
                        cacheImageMap.remove(expireName)
                    }
                }
            }
        }
        cacheImageMap[cacheName] = advertisementInfo
        adLog("OblatixAdResourceLoader, saveCacheImageAd, cacheName:$cacheName, expireTime:${advertisementInfo.expireTime} size: ${cacheImageMap.size}")
        OblatixAdVariable.AD_IMAGE_CACHE_TIME.set(cacheImageMap)
    }

    /**
     * Adds or replaces the video entry with no size limit; clearTypefile and clearExpireFile prune
     * the map later.
     */
    private fun saveCacheVideoAd(advertisementInfo: AdvertisementInfo, cacheName: String) {
        val cacheVideoMap = OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get()?.toMutableMap() ?: HashMap()
        cacheVideoMap[cacheName] = advertisementInfo
        adLog("${TAG}, saveCacheVideoAd, cacheName:$cacheName, size:${cacheVideoMap.size}")
        OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(cacheVideoMap)
    }

    /**
     * Writes a decoded GIF or Bitmap to the type-prefixed cache path and records the ad only if
     * the write succeeds; other resource types are ignored. Returns early if the path has no
     * parent directory.
     */
    private fun saveCacheImageFile(advertisementInfo: AdvertisementInfo, url: String, resource: Any?) {
        try {
            val cacheName = getCacheName(advertisementInfo.adType, url)
            adLog("OblatixAdResourceLoader, saveCacheImageFile cacheName:$cacheName title:${advertisementInfo.title}")
            val cacheDir = File(LocalInfo.getExternalFilePath() + "/adsdk/" + cacheName)
            cacheDir.parentFile?.also {
                if (!it.exists()) it.mkdirs()
            } ?: return
            cacheDir.deleteOnExit()
            if (resource is GifDrawable) {
                if (gifDrawableToFile(resource, cacheDir)) {
                    adLog("OblatixAdResourceLoader, ${advertisementInfo.title} gifDrawableToFile success:$cacheName")
                    saveCacheImageAd(advertisementInfo, cacheName)
                } else {
                    adLog("OblatixAdResourceLoader, ${advertisementInfo.title} gifDrawableToFile fail:$url")
                }
            } else if (resource is Bitmap) {
                if (FileUtil.saveFileToSDCard(resource, cacheDir)) {
                    adLog("OblatixAdResourceLoader, ${advertisementInfo.title} saveBitmapToFile success:$cacheName")
                    saveCacheImageAd(advertisementInfo, cacheName)
                } else {
                    adLog("OblatixAdResourceLoader, ${advertisementInfo.title} saveBitmapToFile fail:$url")
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Same write as saveCacheImageFile, for prefetched images. The file is named by the URL's MD5
     * alone and recorded in cacheData through setCacheImage.
     */
    private fun saveCacheImage(cacheData: OblatixAdCacheData<String>, url: String, resource: Any?) {
        try {
            val cacheName = MD5Util.getMD5String(url)
            adLog("OblatixAdResourceLoader, $url saveCacheImage cacheName:$cacheName")
            val cacheDir = File(LocalInfo.getExternalFilePath() + "/adsdk/" + cacheName)
            cacheDir.parentFile?.also {
                if (!it.exists()) it.mkdirs()
            } ?: return
            cacheDir.deleteOnExit()
            if (resource is GifDrawable) {
                if (gifDrawableToFile(resource, cacheDir)) {
                    adLog("OblatixAdResourceLoader, $url gifDrawableToFile success:$cacheName")
                    setCacheImage(cacheData, url)
                } else {
                    adLog("OblatixAdResourceLoader, $url gifDrawableToFile fail:$url")
                }
            } else if (resource is Bitmap) {
                if (FileUtil.saveFileToSDCard(resource, cacheDir)) {
                    adLog("OblatixAdResourceLoader, $url saveBitmapToFile success:$cacheName")
                    setCacheImage(cacheData, url)
                } else {
                    adLog("OblatixAdResourceLoader, $url saveBitmapToFile fail")
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the GIF's source byte buffer as is, without re-encoding. duplicate() leaves the
     * drawable's own buffer position untouched, and clear() resets the copy to the full capacity
     * so get fills every byte. Calling clear through Buffer uses the method every Java runtime
     * has, since newer JDKs add a ByteBuffer override. Returns false on any exception.
     */
    private fun gifDrawableToFile(gifDrawable: GifDrawable, gifFile: File): Boolean {
        try {
            val buffer = gifDrawable.buffer
            FileOutputStream(gifFile).use { outputStream ->
                val capacity = buffer.capacity()
                val bytes = ByteArray(capacity)
                ((buffer.duplicate() as Buffer).clear() as ByteBuffer).get(bytes)
                outputStream.write(bytes, 0, capacity)
            }
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * cacheData tracks one prefetched URL. When it changes, the old URL's file is deleted first.
     * When it is the same URL nothing is deleted, since both names are the same MD5 and the file
     * just written would be lost.
     */
    private fun setCacheImage(cacheData: OblatixAdCacheData<String>, url: String) {
        val cache = cacheData.get()
        if (!cache.isNullOrEmpty() && cache != url) {
            val oldCacheName = MD5Util.getMD5String(cache)
            val oldFile = File(LocalInfo.getExternalFilePath() + "/adsdk/" + oldCacheName)
            if (oldFile.exists()) {
                if (!oldFile.delete()) {
                    adLog("OblatixAdResourceLoader, $url getCacheImage delete fail")
                }
            }
        }
        cacheData.set(url)
    }

}

/*
 * Produces square thumbnail images for timeline elements in the background and hands them out as
 * lists of FrameEntity whose paths fill in as files are written. Each public getter picks an
 * interval and lets fetchFrames build a cache key. The first request for a key creates a Task,
 * launches its run on the Default dispatcher and keeps it in the task map, and later requests
 * reuse it. A Task sizes its frame list once, then decodes an image or extracts frames in batches,
 * writes JPEG files to the cache directory and reuses files already there. Results are published
 * to LiveData on the main thread after each step.
 */
package com.ixsatix.video.clip.edit.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.coat.element.capability.ReverseCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.model.FrameEntity
import com.valdelix.util.GDMediaUtil
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThumbService(private val cacheDir: File) : CoroutineScope {
    companion object {
        /**
         * Edge length of every thumbnail, used for both width and height and inside each cache
         * key; computed on first use.
         */
        val thumbSize by lazy { DensityUtils.dp(60) }
    }

    /**
     * All work runs under one parent job, so cancel stops every launched task together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    private val job = Job()

    /**
     * Maps a cache key to its task; entries are only ever added, from fetchFrames.
     */
    private val tasks = HashMap<String, Task>()

    /**
     * Holds and fills the frame list for one key. The list's size is fixed at construction and run
     * writes paths into those same objects, so lists handed out earlier see the updates.
     */
    private data class Task(
        private val key: String,
        private val element: ElementCoat,
        private val thumbDuration: Long,
        private val cacheDir: File,
        private val fetchOriginal: Boolean
    ) {
        private val frames: List<FrameEntity>

        init {
            val count = countFrames()
            this.frames = MutableList(count) {
                FrameEntity()
            }
        }

        fun getFrames(): List<FrameEntity> {
            return frames
        }

        private val observers = ArrayList<MutableLiveData<List<FrameEntity>>>()

        // postValue can be called from any thread, so the newly attached LiveData gets the current
        // frames at once.
        fun attach(data: MutableLiveData<List<FrameEntity>>) {
            observers.add(data)
            data.postValue(frames)
        }

        // Still images and element types other than audio and animated images get one frame.
        // Otherwise the count is duration over interval, rounded up: a natural duration of 5000
        // with interval 2000 gives ceil(2.5) = 3. For animated images fetchOriginal picks the self
        // duration over the displayed duration.
        private fun countFrames(): Int {
            var size = 1
            
            if (element !is ImageElement) {
                if (element is AudioClip) {
                    size = ceil(element.element.naturalDuration.toFloat() / thumbDuration).toInt()
                } else if (element is AnimatedImageTypes) {
                    size = if(fetchOriginal) {
                        ceil(element.selfDuration.toFloat() / thumbDuration).toInt()
                    } else {
                        ceil(element.displayDuration().toFloat() / thumbDuration).toInt()
                    }
                }
            }
            
            return size
        }

        suspend fun run(data: MutableLiveData<List<FrameEntity>>?) {
            val crop = element as? CropCapability
            val pathElement = element as? PathCapability
            
            // Elements lacking crop or path capability get empty paths and no LiveData update.
            if (crop == null || pathElement == null) {
                frames.map { it ->
                    it.framePath.set("")
                }
                return
            }

            // Sample size is the smaller of source width and height over thumbSize, at least 1,
            // rounded. With thumbSize 180, a 1920x1080 source gives min(10.67, 6.0) = 6, so it is
            // decoded at one sixth per side before cropping.
            val scale = max(min(crop.sourceWidth() / thumbSize, crop.sourceHeight() / thumbSize), 1.0f)
            val sampleSize = scale.roundToInt()
            val path = pathElement.path

            if (element is ImageElement) {
                try {
                    // A still image needs one file, named by the key alone, and is decoded only
                    // when that file is missing.
                    val destPath = File(cacheDir, "$key.jpg")
                    
                    if (!destPath.exists()) {
                        val options = BitmapFactory.Options().apply {
                            inJustDecodeBounds = false
                            inSampleSize = sampleSize
                        }
                        
                        val bitmap = BitmapFactory.decodeFile(path, options)
                        val thumb = ThumbnailUtils.extractThumbnail(bitmap, thumbSize, thumbSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                        
                        saveBitmap(thumb, destPath)
                    }
                    
                    // Paths and LiveData values are set on the main thread, as LiveData.setValue
                    // requires.
                    withContext(Dispatchers.Main) {
                        frames.map { it ->
                            it.framePath.set(destPath.absolutePath)
                        }
                        
                        data?.value = frames
                        observers.forEach { it.value = frames }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else if (element is AudioClip || element is AnimatedImageTypes) {
                try {
                    val count = countFrames()
                    // Animated image timestamps are offset by the element's self start; audio
                    // timestamps start at zero.
                    val timeStamps = MutableList<Long>(count, init = { index ->
                        if(element is AnimatedImageTypes) {
                            index * thumbDuration + element.selfStart
                        } else {
                            index * thumbDuration
                        }
                    })
                    val paths = MutableList<String?>(count) { index ->
                        null
                    }
                    
                    // the first frame gets a batch of its own, the rest are fetched in batches of five
                    val indexes = ArrayList<MutableList<Int>>().apply {
                        add(ArrayList())
                    }

                    // With 12 frames this gives batches [0], [1..5], [6..10] and [11]: i = 1
                    // always opens a new batch, and so does any full batch of five.
                    for (i in paths.indices) {
                        if (i - 1 == 0 || indexes.last().size >= 5) {
                            indexes.add(ArrayList())
                        }
                        
                        indexes.last().add(i)
                    }

                    for (index in indexes) {
                        val ts = index.map { timeStamps[it] }
                        
                        // try read from disk
                        var hasCached = true
                    
                        // A batch counts as cached only when all its files exist; one missing file
                        // sends the whole batch to extraction, which rewrites the files found
                        // before it.
                        for (i in index.indices) {
                            val ms = ts[i]
                            val destPath = File(cacheDir, "$key-$ms.jpg")
                            
                            if (!destPath.exists()) {
                                hasCached = false
                                break
                            }
                            
                            // can be read from disk
                            paths[index[i]] = destPath.absolutePath
                        }
                        
                        if (!hasCached) try {
                            val bitmaps = GDMediaUtil.retrieveFramesAtTimesByRatio(
                                path,
                                ts.toLongArray(),
                                sampleSize
                            )
                            
                            val thumbBitmaps = bitmaps.map { bitmap ->
                                ThumbnailUtils.extractThumbnail(bitmap, thumbSize, thumbSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                            }
                            
                            for (i in index.indices) {
                                // getOrNull tolerates fewer bitmaps than timestamps; positions
                                // without a bitmap keep a null path.
                                val frame = thumbBitmaps.getOrNull(i)
                                
                                if (null != frame) {
                                    val ms = ts[i]
                                    val destPath = File(cacheDir, "$key-$ms.jpg")
                                    saveBitmap(frame, destPath)

                                    paths[index[i]] = destPath.absolutePath
                                }
                            }
                        } catch (e: Throwable) {
                            // A failed batch is logged and the loop moves on, so later batches are
                            // still fetched and published.
                            e.printStackTrace()

                        }

                        // After each batch every frame is republished. A frame with no path yet
                        // borrows its left neighbour's path, set earlier in this same loop, so
                        // frames of unfetched batches show the last fetched thumbnail until their
                        // own arrives and overwrites it.
                        withContext(Dispatchers.Main) {
                            for (i in paths.indices) {
                                val destPath = paths[i]
                                
                                if (!destPath.isNullOrEmpty()) {
                                    frames[i].framePath.set(destPath)
                                } else if (frames[i].framePath.get() == null) {
                                    // failed, but still display.
                                    frames[i].framePath.set(frames[max(i -1,0)].framePath.get())
                                }
                            }
                            
                            data?.value = frames
                            observers.forEach { it.value = frames }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        // Writes JPEG at quality 90; an exception here reaches the catch in run.
        private fun saveBitmap(bitmap: Bitmap, file: File) {
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            fos.flush()
            fos.close()
        }
    }
    
    private fun fetchFrames(element: ElementCoat, duration: Long, fetchOriginal: Boolean, data: MutableLiveData<List<FrameEntity>>?): List<FrameEntity> {
        val key = if (element is PathCapability) {
            val path = if (element is ReverseCapability) {
                element.sourcePath()
            } else {
                element.path
            }
            // The key uses the full path, the thumbnail size and the interval. A reversible
            // element uses its source path, so forward and reversed share one task and its files.
            val p = path
            "${p.md5Hex()}-${thumbSize}x$thumbSize-$duration"
        } else {
            "${element.uuid}-${thumbSize}x$thumbSize-$duration"
        }

        // One task per key, which is never removed. Later calls with the same key get the same
        // frames, and their LiveData is attached to that task.
        if (null == tasks[key]) {
            val task = Task(key, element, duration, cacheDir, fetchOriginal)
            // The caller's LiveData goes straight to run rather than to the observer list; its
            // first value comes when run publishes.
            launch { task.run(data) }
            tasks[key] = task
        } else if (data != null) {
            tasks[key]!!.attach(data)
        }
        
        val task = tasks[key]!!

        val frames = task.getFrames()
        // Reversed elements get a reversed copy holding the same frame objects, while the task and
        // its LiveData keep forward order.
        return if (element is ReverseCapability && element.isReversed()) {
            frames.reversed()
        } else {
            frames
        }
    }
    
    /**
     * Running tasks stop at their next suspension point and stay in the map; coroutines launched
     * in this scope afterwards do not run.
     */
    fun cancel() {
        job.cancel()
    }
    
    /**
     * For animated images the interval is self duration over number, so integer division can add a
     * frame: 1000 over 3 gives 333, and ceil(1000 / 333) = 4. Other elements use a fifth of their
     * duration.
     */
    fun getFramesByCount(baseCoat: ElementCoat, number: Int): List<FrameEntity> {
        return if (baseCoat is AnimatedImageTypes) {
            fetchFrames(baseCoat, baseCoat.selfDuration / number, true, null)
        } else {
            fetchFrames(baseCoat, baseCoat.duration / 5, true, null)
        }
    }

    /**
     * Uses interval 2000 and the displayed duration for animated images; it shares its key, and so
     * its task, with getFramesObserved for the same element.
     */
    fun getFramesByInterval(baseCoat: ElementCoat): List<FrameEntity> {
        return fetchFrames(baseCoat, 2000L, false, null)
    }

    fun getFramesObserved(baseCoat: ElementCoat, observe: MutableLiveData<List<FrameEntity>>): List<FrameEntity> {
        return fetchFrames(baseCoat, 2000L, false, observe)
    }
    
}

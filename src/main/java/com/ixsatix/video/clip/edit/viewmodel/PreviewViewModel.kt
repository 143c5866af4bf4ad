/*
 * Plays the selected element's own time range once as a preview and publishes the previewing flag
 * and playback progress as LiveData. preview checks the mode, the selection and that the element
 * has a playback option, then runs doPreview through a BackPressureRunnable built with 300 on the
 * parent's viewModelScope. doPreview plays from the current time to the element's end and observes
 * player time. The observer turns time into progress and calls stopPreview once the player stops;
 * clearing previewing removes that observer and resets progress to 0.
 */
package com.ixsatix.video.clip.edit.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.ixsatix.video.clip.base.BackPressureRunnable
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import app.common.log.AppLogger as Logger

/**
 * 预览相关的viewModel
 * */
class PreviewViewModel(val parent: EditViewModel) {

    /**
     * Progress is a fraction of the element's duration; the setter logs and posts only when the
     * value changes.
     */
    private var progress: Float? = null
        private set(value) {
            if (field != value) {
                field = value
                Logger.debug("PreviewViewModel", "updating preview progress -> $value")
                progressLiveData.value = value
            }
        }

    private var previewing = false
        private set(value) {
            if (field != value) {
                field = value
                // Ending a preview detaches the time observer so later player time changes no
                // longer move progress.
                if (field == false) {
                    parent.playerViewModel.getCurrentTimeLiveData().removeObserver(timeOb)
                    progress = 0F
                }
                previewingLiveData.value = value
            }
        }

    val previewingLiveData = MutableLiveData(previewing)

    val progressLiveData = MutableLiveData<Float>()

    private val previewTrigger by lazy {
        BackPressureRunnable(300L, parent.viewModelScope)
    }

    private val timeOb by lazy {
        Observer<Long> { newTime ->
            if (parent.currentElement == null) return@Observer
            val currentElement = parent.currentElement!!
            // Example: start 1000, duration 4000, time 3000 gives (3000 - 1000) / 4000 = 0.5.
            progress = (newTime - currentElement.start).toFloat() / currentElement.duration
            Logger.debug("PreviewViewModel", "receive time change -> $newTime")
            // While playback continues only progress changes; the first time update that arrives
            // after playback has stopped ends the preview.
            if (parent.playerViewModel.isPlaying) return@Observer
            Logger.debug(
                "PreviewViewModel",
                "receive STOP playing at -> $newTime element -> ${currentElement.start} - ${currentElement.end}"
            )
            stopPreview()
        }
    }

    fun preview(mode: BusinessMode, element: ElementCoat, lifecycleOwner: LifecycleOwner) {
        Logger.info("PreviewViewModel", "[preview]")
        // Previews run only in SIMPLE mode; other modes return silently.
        if (mode != BusinessMode.SIMPLE) return
        if (parent.currentElement?.uuid != element.uuid) {
            failIfDebug(
                "You can`t preview a element which is not been selected (element:${element.uuid} - currentSelection:${parent.currentElement?.uuid}"
            )
            return
        }
        // Elements with no PlaybackComponent option are not previewed.
        CoatOption.of(element, mode).find { it is CoatOption.PlaybackComponent } ?: return
        previewTrigger.tryTrigger {
            doPreview(element, lifecycleOwner)
        }
    }

    fun stopPreview() {
        Logger.info("PreviewViewModel", "[stopPreview]")
        if (!previewing) return
        previewing = false
        // When called from the time observer the player has already stopped, so stop is skipped.
        if (!parent.playerViewModel.isPlaying) return
        parent.playerViewModel.stop(true)
    }

    private fun doPreview(element: ElementCoat, owner: LifecycleOwner) {
        Logger.info("PreviewViewModel", "[doPreview]")
        progress = 0F
        // Any earlier preview is torn down first, so the observer is never attached twice.
        parent.playerViewModel.getCurrentTimeLiveData().removeObserver(timeOb)
        previewing = false
        // The time is read before pause(element.start, ...) runs, and the range is played from it.
        var time = parent.playerViewModel.getCurrentTime()
        // Going from false to true posts a fresh previewing value to observers each time a preview
        // starts.
        previewing = true
        parent.playerViewModel.pause(element.start, true)
        // With repeat off, playback ends at element.end, which is what lets the observer detect
        // the stop.
        parent.playerViewModel.start(time, element.end, repeat = false)
        parent.playerViewModel.getCurrentTimeLiveData().observe(owner, timeOb)
    }

    companion object
}

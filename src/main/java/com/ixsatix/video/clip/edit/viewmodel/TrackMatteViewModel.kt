/*
 * Keeps each cropped element paired with the element right after it in the parent's element list,
 * and keeps each pair's timing in step. bindTrackMatte rebuilds the pairing from scratch and asks
 * the element editor to apply the matte. observeElements registers a forever observer, so every
 * change to the parent's element list runs syncElements. syncElements copies each follower's start
 * and duration onto its matte, rescales the matte's animations in proportion, and removes mattes
 * whose follower has gone. The pairing map is the only shared state, and clearTrackMatte empties
 * it without touching the editor.
 */
package com.ixsatix.video.clip.edit.viewmodel

import androidx.lifecycle.Observer
import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.video.clip.edit.coat.ClipModelCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import app.common.log.AppLogger as Logger
import kotlin.math.roundToLong

class TrackMatteViewModel(private val parentViewModel: EditViewModel, clipModelCoat: ClipModelCoat) {

  // uuid of the element following a cropped element -> uuid of the cropped (matte) element
  private val trackMatteMap: MutableMap<String, String> = HashMap()

  /**
   * syncElements looks up both uuids of every pair in this model's elements, so replacing it
   * changes which elements are matched; the setter only stores the value.
   */
  var clipModel: ClipModelCoat = clipModelCoat
    set(value) {
      field = value
    }

  /**
   * Lazy, so one Observer instance is reused; observeForever ignores lifecycles, and nothing here
   * removes it.
   */
  private val elementsObserver: Observer<List<ElementCoat>> by lazy {
    Observer { syncElements() }
  }

  fun clearTrackMatte() {
    trackMatteMap.clear()
  }

  fun observeElements(){
    parentViewModel.elementsObservable.observeForever(elementsObserver)
  }

  private fun syncElements(){
    // A pair is marked for deletion only when the follower is missing and the matte still exists;
    // pairs whose matte is missing are ignored, and no map entry is removed here.
    val deleted = mutableListOf<ElementCoat>()
    val updated = mutableMapOf<ElementCoat, ElementCoat>()

    trackMatteMap.forEach { (videoId, imageId) ->
      val video = clipModel.elements.firstOrNull { it.uuid == videoId }
      val image = clipModel.elements.firstOrNull { it.uuid == imageId }

      if(video == null && image != null){
        deleted.add(image)
      }

      if(video != null && image != null &&(image.start != video.start || image.duration != video.duration)){
        updated[image] = video
      }

    }

    Logger.log(TAG, "调整元素时间同步：" + deleted.size)

    updated.forEach  { (target, from) ->
      val oldDuration = target.duration
      // Speed-capable mattes are stretched through speed instead: a follower of 4000 over a matte
      // of 2000 gives scale 2.0, so speed is halved; the zero check guards the division.
      if(target is SpeedCapability && target.duration != 0L){
        target.start = from.start
        val scale = from.duration / target.duration.toFloat()
        target.speed /= scale
        parentViewModel.elementEditor.syncElement(target)
        parentViewModel.elementEditor.refreshElement(target)
      }else{
        target.start = from.start
        target.duration = from.duration
        parentViewModel.elementEditor.syncElement(target)
      }

      //图片动画
      if(target is Animatable && oldDuration != 0L){
        target.animationCustom?.let { animation ->
          val duration = animation.duration
          val unit = animation.unitDuration
          val oldDuration = oldDuration.toFloat()
          val newDuration = target.duration.toFloat()
          animation.duration = (newDuration * (duration / oldDuration)).roundToLong()
          animation.unitDuration = (newDuration * (unit / oldDuration)).roundToLong()
          parentViewModel.elementEditor.applyEffectUpdate(target)
        }
      }

      //文字动画
      if(target is DurationAdjustable && oldDuration != 0L){
        // Only the first non-null of in, out, combo and loop animations is rescaled.
        val animation: TextAnimation? = target.inAnimation ?: target.outAnimation ?: target.comboAnimation ?: target.loopAnimation
        animation?.let {
          val duration = it.duration
          val unit = it.unitDuration
          val oldDuration = oldDuration.toFloat()
          val newDuration = target.duration.toFloat()
          it.duration =  (newDuration * (duration / oldDuration)).roundToLong()
          it.unitDuration = (newDuration * (unit / oldDuration)).roundToLong()
          parentViewModel.elementEditor.applyTextCapability(target)

        }
      }
    }

    Logger.log(TAG, "删除元素数量：" + deleted.size)
    // Main-track elements are removed through the main track model; others are detached from their
    // own track model, and stay if that lookup returns null.
    deleted.forEach {
      if (it.track == Track.Main) {
        parentViewModel.mainTrackViewModel.removeElement(it, false)
      } else {
        parentViewModel.getTrackViewModel(it.track)?.detachItem(it, false)
      }
    }

  }

  /**
   * Pairs come from list order, for example [A cropped, B, C cropped] gives B to A, and C is
   * skipped as last. indexOf finds the first match. The map gets an entry even when the follower
   * lacks CropCapability, but the editor is called only when both have it.
   */
  fun bindTrackMatte() {
    trackMatteMap.clear()

    val elements = parentViewModel.elements
    val cropped = elements.filter { it is CropCapability && it.isCropped() }
    cropped.forEach { crop ->
      val nextIndex = elements.indexOf(crop) + 1
      if (nextIndex in elements.indices) {
        val next = elements[nextIndex]
        trackMatteMap[next.uuid] = crop.uuid
        if (next is CropCapability && crop is CropCapability) {
          parentViewModel.elementEditor.setTrackMatte(next, crop)
          Logger.log(TAG, "setTrackMatte：" + next.uuid + "----" + crop.uuid)
        }
      }
    }
  }

  companion object {
    private const val TAG = "TrackMatteViewModel"
  }
}

/*
 * Keeps automatically generated text clips, built from speech recognition paragraphs, tied to the
 * videos of the main track. Each clip points at its video through relation.relationId, which is
 * compared with the video's uuid. Every change is applied to the track model, the ElementEditor
 * and the PainterEditor, and then listeners are told through notifyElementsChanged. Across these
 * methods, a null result from relateTo leads to removal and a true result to a refresh.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.model.GroupElementModel
import com.ixsatix.video.clip.edit.coat.track.AutoTextTrackCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.model.SpeechRecognition
import com.ixsatix.video.clip.edit.model.SpeechRecognitionState
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import java.util.UUID

class EditAutoTextTrackViewModel(
  parent: EditViewModel,
  model: AutoTextTrackCoat,
  editor: ElementEditor,
  graphicEditor: PainterEditor
) : GraphicTrackViewModel<AutoTextTrackCoat>(parent, model, editor, graphicEditor) {

  /**
   * The coat returned by model.insert, not the argument, is the one whose bitmap is prepared and
   * which is registered with both editors. Listeners are not notified here, so callers must do it.
   */
  private suspend fun addClip(clip: TextCoat) {
    val autoText = model.insert(clip)
    autoText.prepareBitmap()
    graphicEditor.addElement(autoText.element)
    editor.updateEngineResource(autoText)
  }

  private fun getClipsRelatedTo(video: VideoCoat): List<TextCoat> {
    return elements.filterIsInstance<TextCoat>().filter { it.relation.relationId == video.uuid }
  }

  /**
   * A clip is removed from the model and both editors when its video is gone or relateTo returns
   * null. A true result only refreshes the clip, and false leaves it alone. Listeners are notified
   * once, and only if something changed.
   */
  fun syncClipsWithMainVideos(mainVideos: List<VideoCoat>) {
    var dirty = false
    model.clips.filterIsInstance<TextCoat>().forEach {
      val mainVideo = mainVideos.find { item -> it.relation.relationId == item.uuid }
      val isSynced = mainVideo?.let { video -> it.relateTo(video, false) }
      when {
        mainVideo == null || isSynced == null -> {
          model.remove(it)
          editor.removeElement(it)
          graphicEditor.removeElement(it.element)
          dirty = true
        }
        isSynced -> {
          editor.refreshElement(it)
          dirty = true
        }
      }
    }
    if (dirty) notifyElementsChanged()
  }

  /**
   * Both ends are inclusive, so a clip spanning 1000 to 3000 matches position 3000. A copy with
   * relationalInfo cleared goes to the ordinary text track for startTime to endTime, and the auto
   * clip itself stays.
   */
  suspend fun splitClipAt(video: VideoCoat, position: Long, startTime: Long, endTime: Long) {
    val clip = elements.filterIsInstance<TextCoat>().find {
        it.relation.relationId == video.uuid && it.start <= position && position <= it.end
      } ?: return
    val copy = (clip.duplicate(UUID.randomUUID().toString()) as TextCoat)
    copy.element.relationalInfo = null
    editViewModel.textTrackViewModel.createElement(copy.element, startTime, endTime)
  }

  suspend fun updateFromSpeechRecognition(list: List<SpeechRecognitionState>) {
    val videos = editViewModel.mainTrackViewModel.elements
    // A paragraph is skipped when it has no model, its video is missing, or relateTo(video, true)
    // returns null. Listeners are notified even when nothing was added.
    list.forEach { it.paragraphs?.forEach { paragraph ->
       paragraph.model?.let { clip ->
         val video = videos.filterIsInstance<VideoCoat>().find { it.uuid == clip.relation.relationId }
         if (video != null && clip.relateTo(video, true) != null) {
           addClip(clip)
         }
       }
     }
    }
    notifyElementsChanged()
  }

  suspend fun divideClip(clip: TextCoat): Boolean {
    // A null result from divide means no split happened, so the method returns false without
    // touching either editor. On success the new clip becomes the current element.
    val newClip = model.divide(clip, editViewModel.playerViewModel.getCurrentTime())
    if (newClip != null) {
      editor.syncElement(clip)
      newClip.prepareBitmap()
      editor.updateEngineResource(newClip)
      graphicEditor.addElement(newClip.element)
      notifyElementsChanged()
      editViewModel.currentElement = newClip
      return true
    }
    return false
  }

  suspend fun divideClipsByMain(from: VideoCoat, to: VideoCoat) {
    // Each copy gets a fresh uuid and is added only if relateTo accepts it for the target video.
    // The original is then checked against the source video and removed on null or refreshed on
    // true.
    getClipsRelatedTo(from).forEach {
      val copy = (it.duplicate(UUID.randomUUID().toString()) as TextCoat)
      copy.relation.relationId = to.uuid
      val isSynced = copy.relateTo(to, false)
      if (isSynced != null) {
        addClip(copy)
      }
      val isSame = it.relateTo(from, false)
      when {
        isSame == null -> {
          model.remove(it)
          editor.removeElement(it)
          graphicEditor.removeElement(it.element)
        }
        isSame -> editor.refreshElement(it)
      }
    }
    notifyElementsChanged()
  }

  fun hasClips(): Boolean {
    return elements.isNotEmpty()
  }

  fun clearClips() {
    // The loop runs over a snapshot of elements, so it does not depend on elements staying
    // unchanged while items are detached.
    elements.toList().forEach { detachItem(it) }
  }

  suspend fun replaceElement(element: BaseElement, newElement: BaseElement, selected: Boolean) {
    val clip = findElement(element) as? TextCoat ?: return
    // Set when exactly one of the two elements is a group
    val isDirty = (element is GroupElementModel).xor(newElement is GroupElementModel)
    val model = model.replace(clip, newElement)
    when {
      !isDirty -> {
        (model as? TextCoat)?.takeIf { it.element is GroupElementModel }?.prepareBitmap()
        editor.syncElement(model)
      }
      else -> {
        // A change of group-ness drops the old engine resource and creates a new one instead of
        // syncing. Group clips get their bitmap prepared on both paths.
        editor.removeElement(clip)
        (model as? TextCoat)?.takeIf { it.element is GroupElementModel }?.prepareBitmap()
        editor.updateEngineResource(model)
      }
    }
    notifyElementsChanged()
    if (selected) editViewModel.currentElement = model
  }

  /**
   * Only the relation data is changed here, with no editor update and no notification.
   */
  fun reassignRelation(from: VideoCoat, to: VideoCoat) {
    getClipsRelatedTo(from).forEach {
      it.relation.relationId = to.uuid
      // Offset measured from the end of the source video
      it.relation.timeOffset = from.selfDuration - it.relation.timeOffset - it.relation.naturalDuration
    }
  }

  suspend fun updateElement(element: BaseElement, selected: Boolean = true) {
    val clip = findElement(element) as? TextCoat ?: return
    // The bitmap is rebuilt before syncing. The updated clip is selected unless selected is false.
    val model = model.update(clip, element)
    model.prepareBitmap()
    editor.syncElement(model)
    notifyElementsChanged()
    if (selected) editViewModel.currentElement = model
  }

}

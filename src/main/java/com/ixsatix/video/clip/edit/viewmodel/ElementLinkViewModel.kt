/*
 * Keeps each element's link parent in step with the element list: while observing, every change to
 * the parent view model's elements resolves each linkId to the coat whose uuid matches and syncs
 * that element through the editor. The observer is registered forever, so every startObserving
 * call needs a matching stopObserving.
 */
package com.ixsatix.video.clip.edit.viewmodel

import androidx.lifecycle.Observer
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class ElementLinkViewModel(private val parentViewModel: EditViewModel) {

  private val elementsObserver by lazy {
    Observer<List<ElementCoat>> {
      updateLinkParents(parentViewModel.elements, parentViewModel.playerViewModel.getCurrentTime())
    }
  }

  fun startObserving() {
    parentViewModel.elementsObservable.observeForever(elementsObserver)
  }

  fun stopObserving() {
    parentViewModel.elementsObservable.removeObserver(elementsObserver)
  }

  fun updateLinkParents(coats: List<ElementCoat>, time: Long) {
    val elementsLinkToParents = coats.filter {
      it.element.linkId != null
    }
    val linkParentUuids = elementsLinkToParents.map { it.element.linkId }
    val linkParents = coats.filter {
      linkParentUuids.contains(it.uuid)
    }

    elementsLinkToParents.forEach { coat ->
      val linkParent = linkParents.find { it.uuid == coat.element.linkId }
      // A linkId with no matching coat in the list yields null, which clears the link parent.
      coat.element.setLinkParent(linkParent?.element)

      parentViewModel.elementEditor.syncElement(coat)
    }
  }
}

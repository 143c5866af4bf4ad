/*
 * Describes a timeline item placed by start and duration, with its own source-side range and a
 * stacking order taken from row plus a base.
 */
package com.ixsatix.video.clip.edit.model.media.element

import androidx.annotation.Keep
import java.io.IOException

@Keep
interface Element {
  var id: Int

  var uuid: String

  var duration: Long
  var start: Long
  val end: Long
    get() = start + duration
  val mid: Long
    get() = start + duration / 2

  var selfDuration: Long
  var maxSelfEnd: Long
  var selfStart: Long
  val selfEnd: Long
    get() = selfStart + duration

  var minSelfStart: Long

  var title: String?

  @Throws(IOException::class)
  fun copy(): Element

  val zOrder: Int
    get() = zIndex

  val zIndexBase: Int

  var row: Int

  val zIndex: Int
    get() = this.row + this.zIndexBase

  companion object {

    private var lastGenerateElementId = 0

    /**
     * Synchronized so concurrent callers get distinct ids; each call adds 100, giving 100, then
     * 200.
     */
    @Synchronized
    fun generateElementId(): Int {
      lastGenerateElementId += 100
      return lastGenerateElementId
    }
  }
}

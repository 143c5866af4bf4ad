/*
 * Wraps the remote erase service as suspend calls and puts an erased image onto the timeline.
 * requestStartErase, queryEraseResult and cancelErase each choose the organisation API or the
 * regular API by isOrgUser, run the call through the io-to-main scheduler transform and bridge its
 * callback into a suspended coroutine. applyErase is local only: it points the image at a result
 * file and swaps the element on its track for a copy.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.isOrgUser
import com.ixsatix.video.clip.edit.repository.videoApi as api
import com.ixsatix.video.clip.edit.repository.orgVideoApi as orgApi
import com.ixsatix.video.clip.erase.model.SearchEraseResult
import com.ixsatix.video.clip.erase.model.StartEraseResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import coroutine.resumeSafely
import coroutine.runInScope
import java.util.UUID
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt
import kotlinx.coroutines.suspendCancellableCoroutine
import callback.ApiCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.network.HttpResponseTransformers.ioToMainScheduler as schedulers

class EraseViewModel(private val editViewModel: EditViewModel) {

  val eraseStatus = MutableLiveData<Boolean>()

  /**
   * Failures are reported as false rather than thrown, so callers only need to check the returned
   * flag.
   */
  suspend fun cancelErase(id: String): Boolean {
    return runInScope {
      suspendCancellableCoroutine { cont ->
        val api = if (isOrgUser()) {
          orgApi().cancelErase(id)
        } else {
          api().cancelErase(id)
        }
        api.compose(schedulers())
            .subscribe(
                object : ApiCallback<String>() {
                  override fun onSuccess(id: String?) {
                    cont.resumeSafely(true)
                  }

                  override fun onFailure(e: ApiException?) {
                    e?.printStackTrace()
                    cont.resumeSafely(false)
                  }
                }
            )
      }
    }
  }

  suspend fun queryEraseResult(id: String): SearchEraseResult? {
    return runInScope {
      suspendCancellableCoroutine { cont ->
        val api = if (isOrgUser()) {
          orgApi().queryEraseResult(id)
        } else {
          api().queryEraseResult(id)
        }
        api.compose(schedulers()).subscribe(
            object : ApiCallback<SearchEraseResult>() {
              override fun onSuccess(t: SearchEraseResult?) {
                cont.resumeSafely(t)
              }

              override fun onFailure(e: ApiException?) {
                e?.printStackTrace()
                // A non-null ApiException is rethrown to the suspended caller; a failure reported
                // without an exception resolves to null instead.
                e?.let { cont.resumeWithException(it) } ?: cont.resumeSafely(null)
              }
            }
        )
      }
    }
  }

  suspend fun requestStartErase(url: String, rect: List<RectF>): StartEraseResult? {
    return runInScope {
      suspendCancellableCoroutine { cont ->
        val requestBody = buildRequestBody(url, rect)

        val api = if (isOrgUser()) {
          orgApi().startErase(requestBody)
        } else {
          api().startErase(requestBody)
        }
        api.compose(schedulers()).subscribe(
            object : ApiCallback<StartEraseResult>() {
              override fun onSuccess(result: StartEraseResult?) {
                cont.resumeSafely(result)
              }

              override fun onFailure(e: ApiException?) {
                e?.printStackTrace()
                // Same failure rule as queryEraseResult: a present exception is thrown, a missing
                // one becomes null.
                e?.let { cont.resumeWithException(it) } ?: cont.resumeSafely(null)
              }
            }
        )
      }
    }
  }

  fun applyErase(imageCoat: ImageElement, mattingPath: String, originUrl: String) {
    // Only set when absent, so repeated matting keeps the first originUrl.
    // The erased picture is shown in place of the image, as the image editor applies an erasure.
    val image = imageCoat.element as ImageBoxElementModel
    if (image.originUrl == null) image.originUrl = originUrl
    image.setLocalImagePath(mattingPath, false)
    // The erased image goes back onto the timeline as a duplicate under a fresh uuid rather than
    // being edited in place, so the track view models receive a replacement element.
    val uuid = UUID.randomUUID().toString()

    val newCoat = imageCoat.duplicate(uuid)
    // The row is set explicitly so the duplicate sits on the same row as the element it replaces.
    newCoat.row = imageCoat.row

    // Only Main and Pip coats are swapped; for any other track nothing is replaced here.
    when (imageCoat.track) {
      Track.Main -> {
        editViewModel.mainTrackViewModel.replaceElement(imageCoat, newCoat)
      }
      Track.Pip -> {
        editViewModel.pipTrackViewModel.replaceElement(imageCoat, newCoat)
      }
      else -> {
      }
    }
    // Selecting the new coat keeps the current element pointing at the duplicate that now holds
    // the erased image.
    editViewModel.currentElement = newCoat
  }

  /**
   * Produces {"url": url, "watermark_rects": [[left, top, width, height], ...]} with each value
   * rounded to a whole number; for example RectF(10.4f, 20.6f, 110.5f, 70f) becomes [10, 21, 100,
   * 49]. An empty list sends an empty array.
   */
  private fun buildRequestBody(url: String, watermarkRects: List<RectF>): RequestBody {
    val jsonObject = JsonObject().also {
      it.addProperty("url", url)

      val watermarkRectsArray = JsonArray()
      watermarkRects.forEach { rect ->
        val rectArray = JsonArray().also { array ->
          array.add(rect.left.roundToInt())
          array.add(rect.top.roundToInt())
          array.add(rect.width().roundToInt())
          array.add(rect.height().roundToInt())
        }
        watermarkRectsArray.add(rectArray)
      }
      it.add("watermark_rects", watermarkRectsArray)
    }

    return jsonObject.toString().toRequestBody(
        "application/json; charset=utf-8".toMediaType()
    )
  }
}

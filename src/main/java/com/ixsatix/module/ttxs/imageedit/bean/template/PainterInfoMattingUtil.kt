/*
 * Finds tagged image boxes in the first painter of a list and writes matting results back into
 * them. The suspend entry points pair each box found by tag with the matting result at the same
 * index. They then look up the elements that share that box's link id. Each matching element
 * either gets face detection plus a face-aligned path replacement, or simply gets the result path
 * set as a local image. Every lookup reads painterInfoList[0], so callers must pass a non-empty
 * list.
 */
package com.ixsatix.module.ttxs.imageedit.bean.template

import android.util.Log
import android.util.SizeF
import com.ixsatix.facealign.FaceAlignDetectInfo
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.module.matting.FaceAlignComposition
import com.ixsatix.module.ttxs.photoedit.shadow.MattingResult
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.imagebox.ext.setLocalImage
import com.ixsatix.painter.editor.element.imagebox.ext.setMattingOrigin
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import app.common.log.AppLogger
import coroutine.ContinuationResumer
import painterquery.PainterQuery
import java.util.Arrays
import kotlin.jvm.JvmStatic
import kotlin.coroutines.cancellation.CancellationException

object PainterInfoMattingUtil {
    /**
     * Default tag set used by the content-model entry points.
     */
    private val MATTING_TAG_ARRAY = arrayOf("mainImg")
    @JvmStatic
    private fun findPainterInAutoMattingData(model: ImageEditorContentModel?, vararg tag: String?): List<MattingDataBean>? {
        // A null model yields null, not an empty list.
        if (model == null) return null
        return findPainterInAutoMattingData(model.painterInfoList, *tag)
    }

    @JvmStatic
    fun findPainterInAutoMattingData(painterInfoList: List<PainterInfo>, vararg tag: String?): List<MattingDataBean> {
        // Only the first painter is searched; an empty painterInfoList throws here.
        val imageBoxes: List<ImageBoxElementModel> = PainterQuery.getImageBoxesByTags(painterInfoList[0], *tag)
        val dataList: MutableList<MattingDataBean> = ArrayList()
        if (!ObjectUtils.isEmpty(imageBoxes)) {
            // Each box becomes a category/url pair in the same order; no boxes gives an empty
            // list.
            for (i in 0 until imageBoxes.size) {
                val model = imageBoxes[i]
                dataList.add(MattingDataBean(model.category, model.url))
            }
        }
        return dataList
    }

    @JvmStatic
    fun findPainterInAutoMattingTags(painterInfoList: List<PainterInfo>, vararg tag: String?): List<ImageBoxElementModel> {
        val imageBoxes: List<ImageBoxElementModel> = PainterQuery.getImageBoxesByTags(painterInfoList[0], *tag)
        if (!ObjectUtils.isEmpty(imageBoxes)) {
            try {
                // Logging is wrapped so a formatting failure does not stop the boxes from being
                // returned.
                val print: String = Arrays.toString(imageBoxes.toTypedArray())
                AppLogger.d("PainterInfoMattingUtil", print)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return imageBoxes
    }

    @JvmStatic
    fun getPainterInAutoMattingTags(contentModel: ImageEditorContentModel): List<ImageBoxElementModel> {
        return getPainterInAutoMattingTags(contentModel, *MATTING_TAG_ARRAY)
    }

    @JvmStatic
    private fun getPainterInAutoMattingTags(model: ImageEditorContentModel, vararg tag: String?): List<ImageBoxElementModel> {
        return findPainterInAutoMattingTags(model.painterInfoList, *tag)
    }

    private suspend fun replaceElementAutoMattingUrl(painterInfoList: List<PainterInfo>, mattingResultModel: MattingResult, elementModels: List<ImageBoxElementModel>) {
        val url = mattingResultModel.path
        // Nothing changes when the result has no path or there are no elements to update.
        if (mattingResultModel.isPathEmpty() || ObjectUtils.isEmpty(elementModels)) {
            return
        }
        // The first painter's width and height are passed to setLocalImage for the non-face path.
        val mainSize = SizeF(painterInfoList[0].width.toFloat(), painterInfoList[0].height.toFloat())
        for (model in elementModels) {
            // An empty replace tag matches every element; otherwise the category must equal it
            // ignoring case, so a tag "mainImg" matches a category "MAINIMG".
            val filterReplaceTag = mattingResultModel.isReplaceTagEmpty() || model.category.equals(mattingResultModel.replaceTag, ignoreCase = true)
            if (filterReplaceTag) {
                // Only auto-matting elements with matting data take the face-alignment branch; all
                // others get the plain result path.
                if (model.isAutoMatting && !mattingResultModel.isMattingEmpty()) {
                    // The detected face box is stored as meta info under six keys. When detection
                    // returns null, nothing is stored, but the path replacement below still runs.
                    ContinuationResumer.withScope {
                        val faceAlignModel: FaceAlignDetectInfo? = FaceAlignComposition.faceDetect(model, coroutineContext)
                        faceAlignModel?.let {
                            val face = HashMap<String, Any>()
                            face["width"] = faceAlignModel.width
                            face["height"] = faceAlignModel.height
                            face["x1"] = faceAlignModel.x1
                            face["x2"] = faceAlignModel.x2
                            face["y1"] = faceAlignModel.y1
                            face["y2"] = faceAlignModel.y2
                            model.setMetaInfoThirdPartyWithFaceAlign(face)
                        }
                    }
                    ContinuationResumer.withScope {
                        FaceAlignComposition.replacePathAndAlignFace(mattingResultModel.path, model, painterInfoList[0], coroutineContext)
                        // The matting id and origin URL are recorded after the path has been
                        // replaced.
                        model.setMattingOrigin(mattingResultModel.mattingID, mattingResultModel.originImageUrl)
                    }
                } else {
                    model.setLocalImage(url, true, mainSize)
                }
            }
        }
    }

    suspend fun replaceAutoMattingUrl(painterInfoList: List<PainterInfo>, matResultList: List<MattingResult>?, vararg tags: String) {
        val mainPainterModel = painterInfoList[0]
        val imageBoxes = PainterQuery.getImageBoxesByTags(mainPainterModel, *tags)
        // Results are matched by index, so box i uses matResultList[i]. With 3 boxes and 2
        // results, the third box is left untouched; null or empty results are also skipped.
        for (i in 0 until imageBoxes.size) {
            val mattingResultModel = matResultList?.getOrNull(i)
            if (mattingResultModel == null || mattingResultModel.isEmpty()) continue
            val templateModel = imageBoxes[i]
            // When elements share the template's linkId, those elements are updated instead of the
            // template box itself.
            val elementModels: List<ImageBoxElementModel> = PainterQuery.getImageBoxesByLinkId(mainPainterModel, templateModel.linkId)
            try {
                if (!ObjectUtils.isEmpty(elementModels)) {
                    replaceElementAutoMattingUrl(painterInfoList, mattingResultModel, elementModels)
                    continue
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that coroutine cancellation still propagates.
                if (e is CancellationException) throw e
                // failures while replacing linked elements are logged and skipped
                AppLogger.d("PainterInfoMattingUtil", "replace linked boxes failed: " + Log.getStackTraceString(e))
                // After a failure, a box that had linked elements is skipped rather than falling
                // back to the template box.
                if (!ObjectUtils.isEmpty(elementModels)) continue
            }
            // Reached only when no linked elements exist, so the template box itself receives the
            // result.
            replaceElementAutoMattingUrl(painterInfoList, mattingResultModel, arrayListOf(templateModel))
        }
    }

    suspend fun replaceContentModelAutoMattingUrl(model: ImageEditorContentModel?, matResultList: List<MattingResult>?) {
        replaceContentModelAutoMattingUrl(model, matResultList, *MATTING_TAG_ARRAY)
    }

    private suspend fun replaceContentModelAutoMattingUrl(model: ImageEditorContentModel?, matResultList: List<MattingResult>?, vararg tagArray: String) {
        // A null model or a null or empty result list returns without changing anything.
        if (ObjectUtils.isEmpty(matResultList) || model == null) {
            return
        }
        replaceAutoMattingUrl(model.painterInfoList, matResultList, *tagArray)
    }
}

/*
 * Replaces the photo of an image box, and of every image box sharing its link id, with a local
 * file, then moves and scales the new photo so its detected face lands where the face stored in
 * the element's metadata was. The public replacePathAndAlignFace calls computeFace, which runs
 * faceComposition for each element. faceComposition reads the stored face box, detects a face in
 * the file through faceDetect, and turns both into a FaceAlignResult with alignFace. On the main
 * thread each element is then refitted to the photo and, when a result exists, updated by
 * applyFaceResult. The EditorManager overload also records one undo entry. Each faceDetect call
 * wraps native detection in FaceAlignJni.init and release, and calls release on each of its exits.
 */
package com.ixsatix.module.ttxs.imageedit.module.matting

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils
import android.util.SizeF
import com.ixsatix.painter.core.utils.BitmapLoader
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.ixsatix.facealign.FaceAlignDetectInfo
import com.ixsatix.facealign.FaceAlignJni
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.action.Action
import com.ixsatix.painter.editor.element.imagebox.ext.fitLocalPhoto
import com.ixsatix.painter.editor.element.imagebox.ext.setLocalImage
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.google.gson.Gson
import coroutine.ContinuationResumer
import history.UndoRecord
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.isActive
import com.ixsatix.painter.core.utils.ElementMetaUtils
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager

object FaceAlignComposition {
    /**
     * 对齐人脸
     */
    private fun alignFace(
        model: ImageBoxElementModel,
        sourceFace: FaceAlignDetectInfo,
        targetFace: FaceAlignDetectInfo
    ): FaceAlignResult {
        // The mask flag picks between two strategies: non-mask elements move and resize their
        // frame, while mask elements keep the frame and change only the image transform.
        val isMaskType = model.isMaskType
        /**
         * 计算需要替换的人脸与旧的人脸的缩放系数和偏移量
         */
        var (leftPadding, topPadding) = 0f to 0f
        // For masks the new photo is treated as centred in the element's box, so the padding
        // shifts its face coordinates. For example, a model width of 800 and a target width of 600
        // give a leftPadding of 100.
        if (isMaskType) {
            leftPadding = (model.width - targetFace.width) / 2
            topPadding = (model.height - targetFace.height) / 2
        }

        // 获取图片中的人脸大小 x1、y1 人脸左上角，x2、y2 人脸右下角
        val oldX1 = model.width * sourceFace.x1
        val oldX2 = model.width * sourceFace.x2
        val oldY1 = model.height * sourceFace.y1
        val oldY2 = model.height * sourceFace.y2

        // 获取替换图片里的人脸大小(如果是遮罩则需要让人脸偏移和裁剪的图一样大小) x1、y1 人脸左上角，x2、y2 人脸右下角
        val matX1 = leftPadding + targetFace.width * targetFace.x1
        val matX2 = leftPadding + targetFace.width * targetFace.x2
        val matY1 = topPadding + targetFace.height * targetFace.y1
        val matY2 = topPadding + targetFace.height * targetFace.y2

        // 最终缩放系数
        val scale = sqrt(abs(oldX1 - oldX2).pow(2) + abs(oldY1 - oldY2).pow(2)) / sqrt(
            abs(matX1 - matX2).pow(2) + abs(matY1 - matY2).pow(2)
        )
        // The scale is the old face box's diagonal divided by the new one's, so an old diagonal of
        // 500 and a new one of 250 give 2. In the non-mask case the new face's top-left is scaled
        // about the origin and shifted onto the old corner. For example, oldX1 200, matX1 50 and
        // scale 2 give a transX of 100.
        return if (!isMaskType) {
            val transX = oldX1 - matX1 * scale
            val transY = oldY1 - matY1 * scale
            FaceAlignResult(targetFace, scale, transX, transY, false)
        } else {
            // Masks scale about the element centre, so the face corner is mapped through that
            // matrix first. The translation is whatever remains to reach the old corner.
            val matrix = Matrix()
            matrix.postScale(scale, scale, model.width / 2f, model.height / 2f)
            // 映射人脸左上角位置
            val maskTempFloatArray = floatArrayOf(matX1, matY1)
            matrix.mapPoints(maskTempFloatArray)
            val transX = oldX1 - maskTempFloatArray[0]
            val transY = oldY1 - maskTempFloatArray[1]
            FaceAlignResult(targetFace, scale, transX, transY, true)
        }
    }

    /**
     * 获取所有元素的人脸对齐数据
     *
     * @return 需要执行人脸对齐的元素以及对应的人脸对齐数据
     */
    private suspend fun computeFace(
        filePath: String,
        model: ImageBoxElementModel,
        painterInfo: PainterInfo,
        coroutineContext: CoroutineContext
    ): MutableMap<ImageBoxElementModel, FaceAlignResult?> {
        // The main element is always given a key, even when its value is null. A null value means
        // the element is refitted but not aligned.
        val faceAlignMap = mutableMapOf<ImageBoxElementModel, FaceAlignResult?>()
        faceAlignMap[model] = faceComposition(filePath, model, coroutineContext)
        val associatedElements = mutableListOf<ImageBoxElementModel>()
        val groupId = model.linkId
        // Linked elements are searched for only when the group id is valid. Every element from
        // getAllElements(true) is scanned for other image boxes with an equal linkId.
        if (LinkedElements.isValidId(groupId)) {
            painterInfo.getAllElements(true)
                .forEach {
                    if (it is ImageBoxElementModel
                        && !it.isTheSame(model)
                        && TextUtils.equals(model.linkId, it.linkId)
                    ) {
                        associatedElements.add(it)
                    }
                }
        }
        // Each linked element runs its own faceComposition, so face detection on the same file is
        // repeated once per element.
        associatedElements.forEach {
            faceAlignMap[it] = faceComposition(filePath, it, coroutineContext)
        }
        return faceAlignMap
    }

    /**
     * 获取所有元素的人脸对齐数据
     *
     * @return 需要执行人脸对齐的元素以及对应的人脸对齐数据
     */
    private suspend fun computeFace(
        filePath: String,
        model: ImageBoxElementModel,
        editorManager: EditorManager,
        coroutineContext: CoroutineContext
    ): MutableMap<ImageBoxElementModel, FaceAlignResult?> {
        val faceAlignMap = mutableMapOf<ImageBoxElementModel, FaceAlignResult?>()
        faceAlignMap[model] = faceComposition(filePath, model, coroutineContext)
        // This overload leaves the lookup of linked boxes to LinkedElements.findLinkedImageBoxes
        // instead of scanning painter elements.
        val associatedElements = LinkedElements.findLinkedImageBoxes(editorManager, model)
        associatedElements.forEach {
            faceAlignMap[it] = faceComposition(filePath, it, coroutineContext)
        }
        return faceAlignMap
    }

    private suspend fun faceComposition(
        filePath: String,
        model: ImageBoxElementModel,
        coroutineContext: CoroutineContext
    ): FaceAlignResult? {
        // The result is null when auto matting is disallowed, when the metadata has no stored
        // face, when the stored map fails to convert, or when no face is found in the file.
        if (!model.isAllowAutoMatting) {
            return null
        }
        val oldFaceMap = ElementMetaUtils.getThirdPartyFaceAlign(model.metaInfo) ?: return null
        // The stored map is serialised by fastjson and parsed by Gson into FaceAlignDetectInfo.
        // Any exception during this round trip becomes null.
        val oldFaceInfo = kotlin.runCatching {
            Gson().fromJson(
                JSONObject(oldFaceMap).toJSONString(),
                FaceAlignDetectInfo::class.java
            )
        }.getOrNull() ?: return null
        val newFaceInfo = faceDetect(filePath, coroutineContext) ?: return null
        return alignFace(model, oldFaceInfo, newFaceInfo)
    }

    private fun applyFaceResult(model: ImageBoxElementModel, faceResult: FaceAlignResult) {
        val elementTransform = ElementTransform()
        // 图片宽高无效直接返回
        if (model.naturalWidth <= 0f || model.naturalHeight <= 0f) {
            return
        }
        // For masks only the image transform changes: it is scaled about 0,0 and then translated
        // by the offset alignFace computed.
        if (faceResult.isMaskType) {
            elementTransform.postScale(
                faceResult.scale,
                faceResult.scale,
                0f,
                0f
            )
            elementTransform.postTranslate(
                faceResult.transX,
                faceResult.transY
            )
        } else {
            // The new face box is written back into the metadata, so the next replacement aligns
            // against this photo's face.
            val faceInfoMap = hashMapOf<String, Any?>()

            faceInfoMap["width"] = faceResult.faceInfo.width
            faceInfoMap["height"] = faceResult.faceInfo.height
            faceInfoMap["x1"] = faceResult.faceInfo.x1
            faceInfoMap["x2"] = faceResult.faceInfo.x2
            faceInfoMap["y1"] = faceResult.faceInfo.y1
            faceInfoMap["y2"] = faceResult.faceInfo.y2
            model.setMetaInfoThirdPartyWithFaceAlign(faceInfoMap)

            // The frame becomes the natural size times the scale and shifts by the translation.
            // For example, a natural width of 1000 and a scale of 0.5 give a width of 500.
            model.width = faceResult.scale * model.naturalWidth
            model.height = faceResult.scale * model.naturalHeight

            model.left = model.left + faceResult.transX
            model.top = model.top + faceResult.transY
            // Because width was just set to scale times naturalWidth, this ratio equals
            // faceResult.scale (0.5 in the example above), and the image transform is scaled to
            // match the frame.
            val scale = model.width / model.naturalWidth
            elementTransform.postScale(scale, scale)
        }
        model.setImageTransform(elementTransform)
    }

    /**
     * This variant loads the element's own image through Glide with a blocking get(), so it holds
     * the calling thread until decoding finishes.
     */
    suspend fun faceDetect(
        model: ImageBoxElementModel,
        coroutineContext: CoroutineContext
    ): FaceAlignDetectInfo? {
        if (!model.isAllowAutoMatting) {
            return null
        }
        val application = IxsatixApplication.getContext()
        FaceAlignJni.init(application, coroutineContext)
        // When the natural size is zero there is nothing to size the request, so the native side
        // is released before returning null.
        if (model.naturalWidth == 0f || model.naturalHeight == 0f) {
            FaceAlignJni.release()
            return null
        }

        val targets = intArrayOf(
            model.naturalWidth.toInt(),
            model.naturalHeight.toInt()
        )
        // The targets array is passed to BitmapLoader.limitSize with a budget of 4f * 1000 * 1000,
        // and its contents afterwards give the Glide request size.
        BitmapLoader.limitSize(targets, 4f * 1000 * 1000)
        // imageUrl is preferred, and url is used only when imageUrl is empty.
        val url = if (TextUtils.isEmpty(model.imageUrl)) {
            model.url
        } else {
            model.imageUrl
        }
        var sourceBitmap = try {
            Glide.with(IxsatixApplication.getContext())
                .asBitmap()
                .load(url)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .submit(targets[0], targets[1])
                .get()
        } catch (e: Throwable) {
            FaceAlignJni.release()
            return null
        }
        // The detector receives a mutable ARGB_8888 bitmap, so an immutable one is copied first.
        if (!sourceBitmap.isMutable) {
            sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)
        }
        val faceInfos = FaceAlignJni.faceDetect(sourceBitmap, url, coroutineContext)
        // Only the first detected face is used. A null or empty list gives null.
        val newFaceInfo: FaceAlignDetectInfo? = if (faceInfos?.isNotEmpty() == true) {
            faceInfos.getOrNull(0)
        } else {
            null
        }
        FaceAlignJni.release()
        return newFaceInfo
    }

    /**
     * This variant decodes the file at full size with BitmapFactory. A null decode, a failed copy
     * or any exception releases the native side and returns null.
     */
    suspend fun faceDetect(
        filePath: String,
        coroutineContext: CoroutineContext
    ): FaceAlignDetectInfo? {
        val application = IxsatixApplication.getContext()
        FaceAlignJni.init(application, coroutineContext)
        val targetBitmap = try {
            BitmapFactory.decodeFile(filePath) ?: run { FaceAlignJni.release(); return null }
        } catch (e: Throwable) {
            FaceAlignJni.release()
            return null
        }
        val sourceBitmap = if (targetBitmap.isMutable) {
            targetBitmap
        } else {
            try {
                targetBitmap.copy(Bitmap.Config.ARGB_8888, true) ?: run { FaceAlignJni.release(); return null }
            } catch (e: Throwable) {
                FaceAlignJni.release()
                return null
            }
        }
        val faceInfos = FaceAlignJni.faceDetect(sourceBitmap, filePath, coroutineContext)
        val newFaceInfo: FaceAlignDetectInfo? = if (faceInfos?.isNotEmpty() == true) {
            faceInfos[0]
        } else {
            null
        }
        FaceAlignJni.release()
        return newFaceInfo
    }

    /**
     * 替换元素图片并且执行人脸对齐
     */
    suspend fun replacePathAndAlignFace(
        path: String,
        imageBoxElementModel: ImageBoxElementModel,
        painterInfo: PainterInfo,
        coroutineContext: CoroutineContext
    ) {
        // Face data is computed on the calling context before any switch to the main thread.
        val faceResultMap = computeFace(path, imageBoxElementModel, painterInfo, coroutineContext)
        val paintSize = SizeF(painterInfo.width.toFloat(), painterInfo.height.toFloat())
        // If the coroutine was cancelled during detection, the method stops before any model is
        // touched.
        if (!coroutineContext.isActive) return
        if (faceResultMap.isEmpty()) {
            imageBoxElementModel.setLocalImage(path, true, paintSize)
            return
        }

        // All model changes run on the main thread. Each element is fitted to the new photo first,
        // and alignment then adjusts the fitted result.
        ContinuationResumer.withMain {
            faceResultMap.forEach { (elementModel, result) ->
                elementModel.fitLocalPhoto(path, paintSize)
                if (result != null) {
                    applyFaceResult(elementModel, result)
                }
            }
        }
    }

    /**
     * 替换元素图片并且执行人脸对齐
     */
    suspend fun replacePathAndAlignFace(
        path: String,
        imageBoxElementModel: ImageBoxElementModel,
        editor: EditorManager,
        coroutineContext: CoroutineContext
    ) {
        val faceResultMap = computeFace(path, imageBoxElementModel, editor, coroutineContext)
        // The painter info supplies the canvas size passed to fitLocalPhoto.
        val painterInfo = editor.getPainterInfo2()
        val paintSize = SizeF(painterInfo.width.toFloat(), painterInfo.height.toFloat())
        val actionList = mutableListOf<Action>()
        if (!coroutineContext.isActive) return
        if (faceResultMap.isEmpty()) {
            editor.replaceImage(path, true, false)
            return
        }

        ContinuationResumer.withMain {
            faceResultMap.forEach { (elementModel, result) ->
                elementModel.fitLocalPhoto(path, paintSize)
                if (result != null) {
                    applyFaceResult(elementModel, result)
                }
                // Only elements held by the current editor get an UPDATE action. All actions go
                // into one UndoRecord built from a painter clone taken after the changes, so one
                // undo step covers the whole replacement.
                if (editor.currentEditor.containsElement(elementModel)) {
                    val action = Action(elementModel, Action.ActionType.UPDATE)
                    actionList.add(action)
                }
            }
            val undoRecord = UndoRecord(editor.currentEditor.painterInfo.clone())
            undoRecord.addActions(actionList)
            editor.currentEditor.addHistory(undoRecord)
        }
    }
}

/*
 * Saves edited mark elements into the user's personal DAM repository and mirrors the results into
 * local storage data. The upload path runs through MarkUploadUtils, then asks the DAM API for the
 * repo id, posts an AddToPersonalRepoReq, and converts the JSON reply into an
 * ImageMarkResourceBean. That bean is written to the database, and a storage reload is scheduled
 * one second later. Automatic adds first clone and queue the element with ImageMarkDamService,
 * which is only dequeued once the repo call returns. Queries and deletions go through the same DAM
 * API on the IO dispatcher, and callers learn the outcome via callbacks.
 */
package com.ixsatix.module.ttxs.imageedit.common.data

import com.ixsatix.dam.api.DAMApiSource
import com.ixsatix.dam.bean.Preview
import com.ixsatix.dam.bean.ResourcesBean
import com.ixsatix.dam.bean.req.AddToPersonalRepoReq
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.MarkAddDamResponseBean
import com.ixsatix.module.ttxs.imageedit.dam.ImageMarkDamUtils
import com.ixsatix.module.ttxs.imageedit.util.MarkUploadUtils
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement

import event.StorageListChangedEvent

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext

import app.common.log.AppLogger as Logger

import com.ixsatix.painter.core.utils.HandlerUtils

import app.common.toast.ToastUtils

import org.greenrobot.eventbus.EventBus

import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils

/**
 * 水印资源与 DAM 存储之间的数据管理
 */
object ImageMarkDamDataManager {

    /**
     * Callers receive the outcome as (bean, success, code, message). A repo add that completes
     * gives (bean, true, 200, the saved message). A failure after upload gives (null, false, the
     * ApiException code or 0, the retry message), and an upload failure gives (null, false, 0, the
     * retry message). The lock only covers starting the upload, because the coroutine launched in
     * the success callback is dispatched to Main and does not run under it.
     */
    @JvmStatic
    fun addElementToLibrary(
        element: BaseElement?,
        painterInfoWidth: Float,
        painterInfoHeight: Float,
        autoAddLibrary: Boolean = false,//是否自动添加到存储
        markResourceBean: ImageMarkResourceBean? = null,
        callback: ((ImageMarkResourceBean?, Boolean, Int, String) -> Unit)?
    ) {
        synchronized(this) {
            MarkUploadUtils.uploadElement(element, object : MarkUploadUtils.UploadCallback {
                override fun onUploadSuccess(contentId: String?, elementModel: BaseElement, previewUrl: String?) {
                    GlobalScope.launch(Dispatchers.Main) {
                        var resultBean: ImageMarkResourceBean? = null
                        var success = true
                        var code = 200
                        var message: String = ImageMarkDamUtils.buildSavedMessage(elementModel)
                        try {
                            // Any error from fetching the repo id or from the later calls skips
                            // the rest of the try block and is reported through the catch branch.
                            val repoId = DAMApiSource.getRepoId(1).awaitFirst()
                            val addToPersonalRepoReq = AddToPersonalRepoReq()
                            addToPersonalRepoReq.repoId = repoId.toString()

                            //预览尺寸从预览图读取，读取失败时使用元素尺寸
                            val size = MarkUploadUtils.getImageSize(previewUrl)
                            // For example, if getImageSize returns [800, 600], the preview is
                            // 800x600. If it returns null, an element width of 120.7 becomes 120,
                            // because toInt truncates.
                            val width: Int
                            val height: Int
                            if (size != null) {
                                width = size[0]
                                height = size[1]
                            } else {
                                width = elementModel.width.toInt()
                                height = elementModel.height.toInt()
                            }

                            val preview = Preview(previewUrl, null, width, height, null, null, null)
                            addToPersonalRepoReq.title = mDefaultTitle
                            addToPersonalRepoReq.contentId = contentId
                            addToPersonalRepoReq.content = ImageMarkDamUtils.toUploadJson(elementModel, painterInfoWidth, painterInfoHeight)
                            addToPersonalRepoReq.preview = preview
                            addToPersonalRepoReq.type = ImageMarkDamUtils.getElementType(elementModel)
                            addToPersonalRepoReq.sourceId = elementModel.markId.toString()
                            // The String returned here is the response JSON that
                            // stringCoverToImageMarkResource parses below.
                            val result = DAMApiSource.addMaterialToPersonalRepo(addToPersonalRepoReq)
                            //上传成功
                            ImageMarkDamService.removeUploadElementFromQueue(elementModel)
                            // resultBean is null when the reply does not parse. In that case
                            // nothing is stored or added to recents, yet success stays true and
                            // the callback still gets code 200.
                            resultBean = stringCoverToImageMarkResource(elementModel, result)

                            //添加到本地资源列表
                            addStorageToLocal(resultBean)

                            //如果是自动添加， 还要加入最近列表
                            if (resultBean != null && autoAddLibrary) {
                                ImageMarkRecentDataManager.saveGenerateRecent(resultBean)
                            }
                        } catch (e: Exception) {
                            Logger.logException(e)
                            success = false

                            //失败要进行相应的操作
                            if (autoAddLibrary && markResourceBean != null) {
                                // Only automatic adds that carried a pre-built bean trigger a
                                // storage reload for that bean's function type.
                                autoAddLibraryFailureHandle(markResourceBean)
                            }
                            message = IxsatixApplication.getContext().getString(R.string.mark_saved_failed_try_again)
                            // Errors that are not ApiException, such as a parse or network
                            // failure, report code 0.
                            code = if (e is ApiException) e.code else 0
                        }
                        // The callback runs on the Main dispatcher on both branches.
                        callback?.invoke(resultBean, success, code, message)
                    }

                }

                // The library's msg is ignored, and the callback is invoked directly on whatever
                // thread the upload utility uses.
                override fun onUploadFailure(msg: String) {
                    callback?.invoke(
                        null,
                        false,
                        0,
                        IxsatixApplication.getContext().getString(R.string.mark_saved_failed_try_again)
                    )
                }
            })
        }
    }

    /**
     * Inserting into the database happens on IO, and a null bean does nothing. Passing
     * updateStorage = false skips the delayed reload from the API.
     */
    @JvmStatic
    suspend fun addStorageToLocal(bean: ImageMarkResourceBean?, updateStorage: Boolean = true) {
        withContext(Dispatchers.IO) {
            //新的存储资源， 添加到数据库中
            bean?.let {
                ImageMarkDataManager.getInstance().insertStorageResource(it)
                if (updateStorage) {
                    updateStoreList(it.functionType)
                }
            }
        }
    }

    /**
     * Returns null when the JSON cannot be parsed. DAM types are renamed to local function types:
     * "background" becomes "board", "text" becomes "word", "image" becomes "sticker", and anything
     * else, such as "qrcode", is kept as is. The preview URL is only assigned when the response
     * has a preview, so the bean's default preview is kept otherwise.
     */
    @JvmStatic
    fun stringCoverToImageMarkResource(
        baseElement: BaseElement,
        resourcesBeanStr: String
    ): ImageMarkResourceBean? {
        val bean = JsonUtils.getInstance().fromJson(resourcesBeanStr, MarkAddDamResponseBean::class.java) ?: return null
        val imageMarkResourceBean = ImageMarkResourceBean()

        imageMarkResourceBean.markDam()
        imageMarkResourceBean.functionType = when (bean.type.toString()) {
            "background" -> "board"
            "text" -> "word"
            "image" -> "sticker"
            else -> bean.type.toString()
        }
        imageMarkResourceBean.damId = bean.id
        imageMarkResourceBean.recordId = baseElement.recordId
        if (bean.preview != null) {
            imageMarkResourceBean.preview = bean.preview?.url
        }
      return imageMarkResourceBean
    }


    /**
     * The reload is posted one second later rather than run at once. It executes on whatever
     * thread HandlerUtils posts to.
     */
    private fun updateStoreList(functionType: String) {
        HandlerUtils.postDelayed({
            ImageMarkDataManager.getInstance().loadStorageDataFromApi(functionType)
        }, 1000)
    }


    /**
     * 自动添加到存储前对元素的预处理
     */
    @JvmStatic
    private fun fixAutoAddToLibraryElement(element: BaseElement?): BaseElement? {
        // Unhiding is done on a clone, so the element passed in keeps its hidden flag. If cloning
        // returns null, the original element is returned untouched, still hidden.
        if (element != null) {
            val clone = element.clone()
            if (clone != null) {
                if (clone.isHidden) {
                    clone.isHidden = false
                }
                return clone
            }
        }
        return element
    }

    /**
     * Only "qrcode", "watermark", "mosaic" and "board" get a placeholder at index 0, and any other
     * type leaves the list unchanged. The placeholder is skipped when the first item already has
     * displayType 1, so calling this again on the same list does not add a second one.
     */
    @JvmStatic
    fun addPhotoTypeImageMarkResource(
        functionType: String,
        resourceBeanList: MutableList<ImageMarkResourceBean>
    ) {
        var photoTypeDam: ImageMarkResourceBean? = null
        when (functionType) {
            "qrcode"-> {
                photoTypeDam = generatePhotoTypeImageMarkResource(functionType)
            }
            "watermark"-> {
                photoTypeDam = generatePhotoTypeImageMarkResource(functionType)
            }
            "mosaic"-> {
                photoTypeDam = generatePhotoTypeImageMarkResource(functionType)
            }
            "board"-> {
                photoTypeDam = generatePhotoTypeImageMarkResource(functionType)
            }
        }
        if (photoTypeDam != null) {
            if (resourceBeanList.isEmpty()) {
                resourceBeanList.add(0, photoTypeDam)
            } else {
                val imageMarkResourceBean = resourceBeanList[0]
                if (imageMarkResourceBean.displayType != 1) {
                    resourceBeanList.add(0, photoTypeDam)
                }
            }
        }
    }

    @JvmStatic
    private fun generatePhotoTypeImageMarkResource(functionType: String): ImageMarkResourceBean {
        val imageMarkResourceBean = ImageMarkResourceBean()
        imageMarkResourceBean.markDam()
        // displayType 1 marks the placeholder entry that addPhotoTypeImageMarkResource checks for
        // at the head of the list.
        imageMarkResourceBean.displayType = 1
        imageMarkResourceBean.functionType = functionType
        if ("mosaic" == functionType) {
            imageMarkResourceBean.userOverRole = 1
        }
        return imageMarkResourceBean
    }

    /**
     * Both callbacks are invoked on the IO dispatcher, so callers must switch threads themselves
     * before touching UI. A missing list is passed on as empty. A failure passes
     * e.message.toString(), which is the text "null" when the exception has no message.
     */
    @JvmStatic
    fun getStorageData(
        params: HashMap<String, String>,
        onSuccess: (resultDataList: List<ResourcesBean>, finish: Boolean?, queryId: String?) -> Unit,
        onFailure: ((String) -> Unit)? = null
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val editorContentDataWrapper = DAMApiSource.getEditorContentData(
                    params,
                    1
                ).awaitFirst()
                val resultDataList = editorContentDataWrapper.resourceBeanList?.list ?: emptyList()
                onSuccess.invoke(
                    resultDataList,
                    editorContentDataWrapper.finish,
                    editorContentDataWrapper.queryId
                )
            } catch (e: Exception) {
                onFailure?.invoke(e.message.toString())
            }
        }
    }

    /**
     * 删除存储中的资源
     */
    @JvmStatic
    fun deleteStorageResources(functionType: String, deleteList: List<ImageMarkResourceBean>) {
        // Local records are deleted before the remote call, so if the remote delete fails, the
        // local deletion is not rolled back and only a toast reports the error.
        GlobalScope.launch(Dispatchers.IO) {
            ImageMarkDataManager.getInstance().deleteStorageResources(functionType, deleteList)
            // The DAM ids are joined with commas in list order; for example, ids 11 and 12 give
            // "11,12".
            val sb = StringBuilder()
            for (ind in deleteList.indices) {
                if (ind != 0) {
                    sb.append(",")
                }
                val imageMarkResourceBean = deleteList[ind]
                sb.append(imageMarkResourceBean.damId)
            }
            try {
                val repoId = DAMApiSource.getRepoId(1).awaitFirst()
                DAMApiSource.deleteMaterials(repoId, sb.toString()).awaitFirst()
                // After a remote delete that returns without error, recents are reloaded and
                // listeners get the current local storage list through EventBus. A storage reload
                // from the API then follows one second later.
                ImageMarkDataManager.getInstance().loadRecentDataFromApi(functionType)
                EventBus.getDefault().post(StorageListChangedEvent(functionType, ImageMarkDataManager.getInstance().getStorageDataList(functionType)))
                updateStoreList(functionType)
            } catch (e: Exception) {
                ToastUtils.show(e.message ?: IxsatixApplication.getContext().getString(R.string.mark_delete_resource_failed))
            }
        }
    }

    /**
     * 自动添加到存储的接口调用失败的处理
     */
    @JvmStatic
    fun autoAddLibraryFailureHandle(imageMarkResourceBean: ImageMarkResourceBean) {
        // Reloading from the API makes the storage list reflect the server again after a failed
        // automatic add.
        ImageMarkDataManager.getInstance().loadStorageDataFromApi(imageMarkResourceBean.functionType)
    }


    /**
     * 自动添加到素材库
     */
    @JvmStatic
    fun autoAddElementToLibrary(
        element: BaseElement?,
        painterInfoWidth: Float,
        painterInfoHeight: Float,
        callback: ((ImageMarkResourceBean?, Boolean, Int, String) -> Unit)?
    ) {
        // The element is queued before the upload starts, and the pre-built bean is handed to
        // addElementToLibrary so the failure branch can use its function type.
        GlobalScope.launch(Dispatchers.Main) {
            val fixElement = fixAutoAddToLibraryElement(element)

            //添加到任务队列中
            ImageMarkDamService.addUploadElementToQueue(fixElement)

            //先根据要上传的数据构建资源，再上传
            val markResourceBean = ImageMarkDamUtils.autoAddLibraryPreHandle(
                fixElement,  painterInfoWidth,painterInfoHeight)
            addElementToLibrary(
                fixElement,
                painterInfoWidth,
                painterInfoHeight,
                true,markResourceBean, callback)
        }
    }


    /**
     * Lazy, so the timestamp is taken once on first use, and every later upload in the same
     * process gets the same title.
     */
    private val mDefaultTitle by lazy {
        IxsatixApplication.getContext().resources.getString(R.string.mark_untitled) + TimeFormatter.formatNow()
    }
}

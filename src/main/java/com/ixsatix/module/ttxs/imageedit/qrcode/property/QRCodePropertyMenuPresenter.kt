/*
 * Loads QR code material for the property panel and prepares it for the editor.
 * loadResourceContent fetches the element by mark id, and applyQRCodeElement loads its resources
 * and applies the editor state. Unless the resource record already parses as a QR code model,
 * generateQRCodeImage renders the code to a local PNG and points the element at it. Every path
 * ends in completeResourcePrepare or handleQRCodeFailure, and both end the loading check and
 * dismiss the dialog. downloadQRCode separately renders the selected element and saves it to the
 * gallery.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.property

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import com.ixsatix.painter.editor.util.ImageCacheDir
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager
import com.ixsatix.module.ttxs.imageedit.util.ElementGroupUtils
import com.ixsatix.module.ttxs.imageedit.util.EditorElementUtils
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil
import com.ixsatix.module.ttxs.imageedit.util.QrElementUtils
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.renderer.QRCodeGenerator
import com.ixsatix.painter.editor.util.DensityUtils
import com.ixsatix.module.common.gson.HlgGson
import markloading.MarkLoadingChecker
import app.common.toast.ToastUtils

class QRCodePropertyMenuPresenter : QRCodePropertyMenuContract.Presenter() {
    /**
     * Shows the loading dialog while fetching. A non-QR element dismisses the dialog and shows an
     * unsupported toast, and a failure shows the given message or falls back to the network error
     * string.
     */
    fun loadResourceContent(activity: Activity?, resourceBean: ImageMarkResourceBean) {
        MarkMaterialContentManager.getInstance().loadContent(activity, resourceBean.markId, 0, object : MarkMaterialContentManager.OnLoadContentListener() {
            override fun onLoading() {
                view.showLoadingDialog()
            }

            override fun onSuccess(value: BaseElement?) {
                if (value is QRCodeGroupElementModel) {
                    // The element's effect becomes the resource preview before the resources are
                    // loaded.
                    resourceBean.preview = value.effect
                    applyQRCodeElement(resourceBean, value)
                } else {
                    view.dismissLoadingDialog()
                    ToastUtils.show(R.string.mark_resource_app_not_support)
                }
            }

            override fun onFailed(errorMessage: String?) {
                view.dismissLoadingDialog()
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showText(errorMessage)
                } else {
                    ToastUtils.show(R.string.mark_network_error)
                }
            }
        })
    }

    fun applyQRCodeElement(dataResource: ImageMarkResourceBean, elementModel: QRCodeGroupElementModel) {
        ImageResourceUtil.loadElementResource(elementModel, object : ImageResourceUtil.ElementCallback<QRCodeGroupElementModel> {
            override fun onSuccess(model: QRCodeGroupElementModel) {
                val editor = view.getCurrentEditor()
                // A missing editor is routed through onFailed(false), so it shares the failure
                // handling.
                if (editor == null) {
                    onFailed(false)
                } else {
                    EditorElementUtils.applyEditorState(editor, model)
                    // A non-empty record that parses to a QR code model counts as local and skips
                    // image generation. A blank record, a null parse result or any parse exception
                    // means the image is regenerated.
                    var isLocal = false
                    if (!TextUtils.isEmpty(dataResource.record)) {
                        isLocal = try {
                            val oldModel = HlgGson.get().fromJson(dataResource.record, QRCodeGroupElementModel::class.java)
                            oldModel != null
                        } catch (e: Exception) {
                            false
                        }
                    }

                    if (isLocal) {
                        completeResourcePrepare(dataResource, elementModel)
                        return
                    }
                    // 对二维码的需要生成本地图片
                    generateQRCodeImage(dataResource, elementModel)

                }
            }

            override fun onProgress(progress: Int) {

            }

            override fun onFailed(isBreakEdit: Boolean) {
                handleQRCodeFailure(dataResource)
            }
        })
    }

    /**
     * Fails when the element has no image box. Otherwise only the final result callback is used:
     * the bitmap is saved under the image cache dir with a millisecond timestamp name, the image
     * box URL is updated to that path, and then loading completes.
     */
    private fun generateQRCodeImage(dataResource: ImageMarkResourceBean, elementModel: QRCodeGroupElementModel) {
        val imgModel = QRCodeGenerator.getQRCodeImageBoxElementModel(elementModel)
        if (imgModel == null) {
            // 二维码元素图片不存在
            handleQRCodeFailure(dataResource)
        } else {
            val info = QRCodeGenerator.QRCodeInfo(elementModel.metaInfo)
            DensityUtils.generateQRCode(imgModel, info, object : DensityUtils.OnBitmapPreparedListener {
                override fun onFrontImagePrepared(imgPath: Bitmap?, baseColorPath: Bitmap?) {}
                override fun onIconPrepared(center: Bitmap?) {}
                override fun onQRCodeResultBitmapPrepared(url: String?, bitmap: Bitmap?) {
                    if (bitmap == null) {
                        // 二维码图片不存在
                        handleQRCodeFailure(dataResource)
                    } else {
                        // 保存到本地目录
                        val newPath = ImageCacheDir.PATH + System.currentTimeMillis() + ".png"
                        AlbumUtils.saveBitmap(bitmap, newPath)
                        QRCodeGenerator.updateQRCoeeImageBoxElementUrl(elementModel, newPath)
                        completeResourcePrepare(dataResource, elementModel)
                    }
                }
            })
        }
    }

    /**
     * Ends the loading check, binds the resource to the element and dismisses the dialog, all
     * before notifying the view, which moves to the UI thread itself.
     */
    private fun completeResourcePrepare(dataResource: ImageMarkResourceBean, elementModel: QRCodeGroupElementModel) {
        MarkLoadingChecker.getInstance().finishLoading(dataResource)
        ElementGroupUtils.bindResourceInfo(dataResource, elementModel)
        elementModel.setResourceBean(dataResource)
        view.dismissLoadingDialog()
        view.onResourcePrepareCompleted(dataResource, elementModel)
    }

    /**
     * Repeats the cleanup in completeResourcePrepare, so a failed load also releases the loading
     * check and the dialog.
     */
    private fun handleQRCodeFailure(dataResource: ImageMarkResourceBean) {
        MarkLoadingChecker.getInstance().finishLoading(dataResource)
        view.dismissLoadingDialog()
        view.showToast(R.string.mark_qrcode_load_fail)
    }

    /**
     * Downloads only when a QR element is selected and its meta info has a non-empty message;
     * otherwise it shows the no-message toast.
     */
    fun downloadQRCode() {
        val elementModel = view.getQRCodeElementModel()
        // 空的调取不了绘制
        if (elementModel != null) {
            if (!TextUtils.isEmpty(QrElementUtils.getMetaInfoMap(elementModel)["message"] as CharSequence?)) { // 有二维码的时候，进行下载操作
                QRCodeGenerator(elementModel).buildQRCodeBitmap(QRCodeGenerateCallback(elementModel, this))
                return
            }
        }
        view.showToast(R.string.mark_qrcode_no_msg)
    }

    /**
     * Keeps the element and the presenter so the generator result can reach the view.
     */
    private class QRCodeGenerateCallback internal constructor(private val elementModel: QRCodeGroupElementModel, private val presenter: QRCodePropertyMenuPresenter) : QRCodeGenerator.OnQRCodeGeneratorListener {
        override fun onSuccess(bitmap: Bitmap) {
            // Turns off the element's watermark flag and marks the bitmap as having alpha before
            // saving. Only a file result shows the saved toast; other results are silent.
            elementModel.isWatermarkEnable = false
            bitmap.setHasAlpha(true)
            when (val saveResult = BitmapWriter.saveToGallery(bitmap)) {
                is BitmapWriter.ImageDecodeResult.FileImageResult -> {
                    presenter.view.showToast(R.string.mark_save_image_to_gallery)
                }
                else -> {}
            }
        }

        /**
         * A generation failure reuses the no-message toast.
         */
        override fun onFail(throwable: Throwable) {
            presenter.view.showToast(R.string.mark_qrcode_no_msg)
        }

    }
}

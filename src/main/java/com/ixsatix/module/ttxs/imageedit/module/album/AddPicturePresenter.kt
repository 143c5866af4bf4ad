/*
 * Inserts a picked photo into the editor and prepares downloadable mark resources for an image
 * box. insertPhoto compresses the file through ImageCompressor and uses the compression callbacks
 * to drive the host's loading and progress UI. It then either replaces the selected element's
 * image or, for an image box that allows auto matting, aligns the face on a coroutine and opens
 * matting. prepareResource loads mark content, accepts only background models, and passes their
 * inner image box to applyResourceToImageBox, which tells the view when the image is ready locally
 * or has failed.
 */
package com.ixsatix.module.ttxs.imageedit.module.album

import android.app.Activity
import android.text.TextUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttx.photomatting.PhotoMatting
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback
import com.ixsatix.module.ttxs.imageedit.module.matting.FaceAlignComposition
import com.ixsatix.module.ttxs.imageedit.util.ImageCompressor
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.common.FileUploadPrepareManager
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import coroutine.ContinuationResumer
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import app.common.coroutine.isLocalPath
import app.common.toast.ToastUtils

class AddPicturePresenter : `AddPictureContract$Presenter`() {
    override fun insertPhoto(
        editorManager: EditorManager,
        path: String?,
        listener: TemplatePhotoFragment.SuccessListener?
    ) {
        // A null or empty path skips compression, and the listener is still called, with an empty
        // string.
        if (TextUtils.isEmpty(path)) {
            listener?.onSuccess("")
            return
        }
        path?.let {
            // Loading is shown in onStart; cancel and failure hide it through finishCompress, and
            // success hides it inside showSuccess.
            ImageCompressor.compress(path, object : CompressCallback {
                override fun onStart() {
                    super.onStart()
                    editorManager.getManagerCallback().showLoading(R.string.compress_elment, isLocalPath(path))
                }

                override fun onProgress(progress: Int) {
                    editorManager.getManagerCallback().updateProgress(progress)
                }

                // Cancelling only hides the loading UI; the compress_fail toast is shown only on
                // failure.
                override fun onCancel() {
                    finishCompress(false)
                }

                override fun onFail(msg: String?) {
                    finishCompress(true)
                }

                override fun onSuccess(path: String) {
                    super.onStart()
                    // showSuccess is posted to the UI thread because it changes the editor and
                    // starts UI work.
                    runOnUiThread {
                        showSuccess(listener, path)
                    }
                }

                private fun finishCompress(hasError: Boolean) {
                    if (hasError) {
                        ToastUtils.showToast(R.string.compress_fail)
                    }
                    editorManager.getManagerCallback().hideLoading()
                }

                private fun showSuccess(listener: TemplatePhotoFragment.SuccessListener?, path: String) {
                    // The listener gets the compressed path before the editor is changed,
                    // whichever branch runs next.
                    listener?.onSuccess(path)
                    val element = editorManager.selectedElement
                    // Only an image box with auto matting enabled takes the matting route; any
                    // other selection just has its image replaced.
                    if (element is ImageBoxElementModel && element.isAllowAutoMatting) {
                        val activity = view.activity ?: return
                        ContinuationResumer.launch {
                            // Face alignment runs in the launched coroutine with its context, so
                            // hiding the loading UI and starting matting wait for it to finish and
                            // then switch back to main.
                            FaceAlignComposition.replacePathAndAlignFace(path, element, editorManager, coroutineContext)
                            ContinuationResumer.withMain {
                                editorManager.getManagerCallback().hideLoading()
                                PhotoMatting.startMatting(activity, path, 0, true, AppConstants.REQUEST_EDIT_MATTING_ELEMENT)
                            }
                        }
                    } else {
                        editorManager.replaceImage(path, false, true)
                        editorManager.getManagerCallback().hideLoading()
                    }
                }
            })
        }
    }

    override fun prepareResource(activity: Activity?, resourceBean: ImageMarkResourceBean) {
        MarkMaterialContentManager.getInstance().loadContent(
                activity, resourceBean.markId, 0, object : MarkMaterialContentManager.OnLoadContentListener() {
            override fun onLoading() {
                view.showLoadingDialog()
            }

            override fun onSuccess(element: BaseElement?) {
                //只有背景模型支持下载
                if (element is BackgroundElementModel) {
                    // The effect is copied into the bean's preview before image preparation, so it
                    // stays set even if preparation later fails.
                    resourceBean.preview = element.effect
                    //准备好图片填充
                    element.imageElement?.let {
                        applyResourceToImageBox(resourceBean, it)
                    } ?: view.onPrepareResourceFail(resourceBean)
                } else {
                    // Non-background content closes the dialog here, since no completion callback
                    // follows in this case.
                    view.dismissLoadingDialog()
                    ToastUtils.showToast(R.string.mark_resource_app_not_support)
                }
            }

            override fun onFailed(msg: String?) {
                // A null or empty error message falls back to the generic network-error string.
                ToastUtils.showToast(if (TextUtils.isEmpty(msg)) IxsatixApplication.getContext().getString(R.string.mark_network_error) else msg)
                view.dismissLoadingDialog()
            }
        })
    }

    override fun applyResourceToImageBox(resource: ImageMarkResourceBean, elementModel: ImageBoxElementModel) {
        val url = elementModel.url
        // GIF URLs are reported ready at once, skipping both the local-path check and the
        // download.
        if (ImageUtils2.isGif(url)) {
            view.onPrepareResourceComplete(resource, elementModel)
            return
        }
        //直接从本地设置
        if (isLocalPath(url)) {
            url?.let {
                view.onPrepareResourceComplete(resource, elementModel)
            }
        } else {
            //先下载图片再设置到本地路径
            FileUploadPrepareManager.getInstance().download(url).subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: String) {
                    elementModel.setLocalImagePath(value, true)
                }

                override fun onError(e: Throwable) {
                    view.onPrepareResourceFail(resource)
                }

                override fun onComplete() {
                    view.onPrepareResourceComplete(resource, elementModel)
                }

            })
        }
    }
}

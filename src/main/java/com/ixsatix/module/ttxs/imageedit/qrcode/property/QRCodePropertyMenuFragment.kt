/*
 * Hosts the QR code property panel, whose bottom bar routes each tab to an action on the selected
 * QR code element: editing, the alpha, nudge or layer panels, copying, deleting or downloading.
 * Editing returns through onActivityResult, which hands the returned mark id to the presenter. The
 * presenter then calls onResourcePrepareCompleted, which either reopens the editor or adds and
 * selects the element. The isOpenSubFragment flag, set when a sub-panel opens, stops onFinish from
 * cancelling the edit state on the next close and is then cleared.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.property

import android.content.Intent
import android.view.View
import androidx.annotation.StringRes
import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.qrcode.edit.QRCodeEditActivity
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentQrcodePropertyMenuBinding
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.renderer.QRCodeGenerator
import app.common.toast.ToastUtils

class QRCodePropertyMenuFragment : ImageMarkBaseFragment<QRCodePropertyMenuContract.View
        , QRCodePropertyMenuPresenter?>(), QRCodePropertyMenuContract.View {

    // Set by the alpha, nudge and layer actions and cleared in onFinish. While it is true, closing
    // with cancel leaves the current edit state alone.
    private var isOpenSubFragment: Boolean = false // 是否打开了子页面，true，则在关闭的时候不需要判断是否保持了新状态

    companion object {
        @JvmStatic
        fun newInstance(): QRCodePropertyMenuFragment {
            return QRCodePropertyMenuFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qrcode_property_menu
    }

    override fun getPanelViewId(): Int {
        return R.id.ll_photo_edit_qrcode_property_root
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        val binding = FragmentQrcodePropertyMenuBinding.bind(rootView)
        initBottomMenu(binding)
    }

    // Fills the bottom bar with the shared edit tab items. The close button cancels the current
    // edit state before finishing the panel.
    private fun initBottomMenu(binding: FragmentQrcodePropertyMenuBinding) {
        binding.bottomBar.apply {
            setItemData(MarkTabLayoutItemFactory.createEditTabItems())
            setOnCloseClickListener {
                cancelCurrentEditState()
                finish()
            }
            // A property type with no matching branch runs no action and leaves tabName empty,
            // which also skips the analytics block below.
            setOnItemClickListener { view, propertyType, itemType ->
                var tabName = ""
                when (propertyType) {
                    21 -> {
                        onElementEdit()
                        tabName = "编辑"
                    }
                    113 -> {
                        onElementAlpha()
                        tabName = "透明度"
                    }
                    112 -> {
                        copyCurrentEditElement()
                        tabName = "复制"
                    }
                    110 -> {
                        onElementDelete()
                        tabName = "删除"
                    }
                    114 -> {
                        onElementDownload()
                        tabName = "下载"
                    }
                    117 -> {
                        onElementNudge()
                        tabName = "微移"
                    }
                    116 -> {
                        onElementLayer()
                        tabName = "图层调整"
                    }
                }

                // The analytics entity is built only when a host callback exists and a known tab
                // was clicked; its editor type is taken from the host page type.
                val callback: ActivityCallback? = activityCallback
                if (callback != null && tabName.isNotEmpty()) {
                    EditorTabClickAnalyticEntity.create()
                        .setEditorType(EditorTypeHelper.getEditorType(callback.getHostPageType()))
                        .setFirstFunTab(tabName)
                        .setTabLocation("属性面板-二维码")
                        .build()
                }
            }
        }
    }

    // Opens the QR code editor without a resource, using request code 555 so the result comes back
    // through onActivityResult. Does nothing when the current element is not a QR code group.
    private fun onElementEdit() {
        getQRCodeElementModel()?.let {
            QRCodeEditActivity.startEditNoResource(mActivity, it, false, 555)
        }
    }

    // The flag is set even when editorManager is null, whereas nudge and layer set it only when
    // the manager exists.
    private fun onElementAlpha() {
        isOpenSubFragment = true // 子页面打开，关闭的时候不判断是否发生了变化，进行状态保存
        editorManager?.showAlphaPanel()
    }

    private fun onElementDelete() {
        removeCurrentEditElement()
        finish()
    }

    private fun onElementDownload() {
        presenter?.downloadQRCode()
    }

    private fun onElementNudge() {
        editorManager?.let {
            isOpenSubFragment = true
            it.showNudgePanel()
        }
    }

    private fun onElementLayer() {
        editorManager?.let {
            isOpenSubFragment = true
            it.showLayerPanel()
        }
    }

    // Returns null when nothing is being edited or the element is of another type, which makes
    // edit a no-op and makes download show the no-message toast.
    override fun getQRCodeElementModel(): QRCodeGroupElementModel? = currentEditElement as? QRCodeGroupElementModel

    // Only request code 555 is handled. Any result that carries data, whatever its result code,
    // starts loading the returned mark id as a qrcode resource, with 0 used when the extra is
    // missing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            555 -> {
                if (data != null) {
                    val markResourceBean = ImageMarkResourceBean()
                    markResourceBean.markId = data.getLongExtra("mark_id", 0)
                    markResourceBean.functionType = "qrcode"
                    presenter?.loadResourceContent(mActivity, markResourceBean)
                }
            }
        }
    }

    // The edit state is cancelled before super.onFinish runs. The flag is cleared afterwards, so
    // only the close that follows a sub-panel skips the cancel.
    override fun onFinish(isCancel: Boolean) {
        // 未打开子页面时，取消当前编辑状态
        if (!isOpenSubFragment && isCancel) {
            cancelCurrentEditState()
        }
        super.onFinish(isCancel)
        if (isOpenSubFragment) {
            isOpenSubFragment = false
        }
    }

    // Any tap on the painter, whatever the gesture, acts as back.
    override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
        onBackPressed()
    }

    override fun calculateBottomBarHeight(): Int {
        return IxsatixApplication.getContext().resources
            .getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height)
    }

    override fun isPropertyTypeMenu(): Boolean {
        return true
    }

    // May be called from any thread, so the work is posted to the UI thread and dropped if the
    // activity is gone, is finishing or has no callback. A QR code with an empty message reopens
    // the editor with the resource instead of being added to the editor.
    override fun onResourcePrepareCompleted(resource: ImageMarkResourceBean, model: QRCodeGroupElementModel) {
        runOnUiThread {
            val currentActivity = this.activity
            if (currentActivity != null && !currentActivity.isFinishing && mActivityCallback != null) {
                val info = QRCodeGenerator.QRCodeInfo(model.metaInfo)
                if (!StringUtils.isNotEmpty(info.message)) {
                    QRCodeEditActivity.startEdit(currentActivity
                        , model, resource
                        , false, 555)
                    return@runOnUiThread
                }
                // 对当前编辑的元素进行处理
                setLastUsedResource(resource)
                addElement(model)
            }
        }
    }

    override fun showToast(@StringRes resId: Int) {
        ToastUtils.show(resId)
    }

    private fun addElement(elementModel: BaseElement) {
        currentEditor.addElement(elementModel)
        currentEditor.selectElement(elementModel)
    }

    fun showToast(text: String) {
        ToastUtils.showText(text)
    }
}

/*
 * Lets the user choose a canvas size from a list or type a custom width and height, and posts the
 * chosen size to the view model's painterSizeInfoEvent. setupViews first shows the local preset
 * list, then swaps in a remotely loaded list when it has items, caching that result. setupData
 * posts a preset whose name matches the scene name from the arguments. The custom entry is one
 * PainterSizeInfoBean kept in step with the text fields and posted only after the adapter's check.
 * Create it through newInstance, because createViewModel and sceneName read the arguments it
 * stores.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.sdk.core.ActivityUtils
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoViewModelBindHelper
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditViewBindingFragment
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.module.ttxs.imageedit.model.manager.PhotoEditPainterSizeCacheManager
import com.ixsatix.module.ttxs.imageedit.model.manager.PhotoEditPreSizeConfigManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.adapter.BasePhotoSizeListAdapter
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.model.PainterSizeDataManager
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.CanvasSizeListAdapter
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPainterViewModel
import app.keyboard.RootLayoutListener as KeyboardVisibilityHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoCanvasSizeBinding

import kotlin.jvm.JvmStatic

import callback.ApiCallback

import mvp.MvpView

import app.common.toast.ToastUtils
import softinput.SoftInputManager

class PhotoCanvasSizeFragment<VM : CanvasPainterViewModel> : PhotoEditViewBindingFragment<VM, FragmentPhotoCanvasSizeBinding, MvpView, PhotoEditBasePresenter<MvpView>>() {
    /**
     * Stays null if theActivity was null in setupViews; every later call goes through ?. and is
     * skipped.
     */
    var adapter: CanvasSizeListAdapter? = null
    /**
     * Kept so onDestroy can detach the listener attached in initEdit.
     */
    var softInputUtil: KeyboardVisibilityHelper? = null

    /**
     * Read once from the arguments; when it is null, setupData posts nothing.
     */
    private val sceneName: String? by lazy {
        arguments?.getString("INTENT_SCENE_NAME")
    }

    /**
     * Dims and disables the add button while either field is empty. It runs after every text
     * change and once at setup.
     */
    private fun checkInput() {
        if (vb.widthEdit.text.isEmpty() || vb.heightEdit.text.isEmpty()) {
            vb.addText.alpha = 0.4f
            vb.addText.isEnabled = false
        } else {
            vb.addText.alpha = 1f
            vb.addText.isEnabled = true
        }
    }

    //自定义内容
    var customItem = PainterSizeInfoBean(true)

    /**
     * Runs from the add button and from Done on the height field. With a field empty it only shows
     * a toast. Otherwise customItem, whose width and height the watchers keep current, is selected
     * and posted only when checkSizeValid returns false. A null adapter or a true result does
     * nothing.
     */
    private fun executeCustomSelect() {
        if (vb.widthEdit.text.isEmpty() || vb.heightEdit.text.isEmpty()) {
            ToastUtils.show(
                getAppString(
                    R.string.photo_edit_setting_size_input_full_text
                )
            )
            return
        } else {
            if (adapter?.checkSizeValid(customItem, true, false) == false) {
                customItem.isSelected = true
                adapter?.selectItem(customItem)
                vm?.painterSizeInfoEvent?.postValue(customItem)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_photo_canvas_size

    override fun setupData() {
        super.setupData()
        // Example: if the scene name equals a preset's name, that preset becomes the initial size.
        // With no match, nothing is posted.
        sceneName?.let { sceneName ->
            val item = PainterSizeDataManager.getPreSettingSizeList().firstOrNull { sceneName == it.name }
            item?.let {
                vm?.painterSizeInfoEvent?.postValue(item)
            }
        }
    }

    override fun setupViews(rootView: View) {
        // The listener only forwards onSizeSelected to the view model; clicks and custom size
        // changes are ignored here.
        adapter = theActivity?.let {
            CanvasSizeListAdapter(
                it, object : BasePhotoSizeListAdapter.SizeSelectListener {
                    override fun onSizeSelected(sizeInfo: PainterSizeInfoBean) {
                        vm?.painterSizeInfoEvent?.postValue(sizeInfo)
                    }

                    override fun onItemClicked(
                        position: Int,
                        sizeInfo: PainterSizeInfoBean
                    ) {

                    }

                    override fun onCustomSizeChanged(width: Int, height: Int) {

                    }

                }
            )
        }
        vb.recyclerView.isNestedScrollingEnabled = false
        vb.recyclerView.layoutManager = LinearLayoutManager(theActivity)
        vb.recyclerView.adapter = adapter
        // Local presets fill the list before the remote load returns.
        adapter?.setNewData(PainterSizeDataManager.getPreSettingSizeList())
        initEdit()
        // Sets the button state for whatever the fields hold after the watchers are wired.
        checkInput()
        theActivity?.let {
            PhotoEditPreSizeConfigManager.loadList(
                it, object : ApiCallback<List<PainterSizeInfoBean>>() {
                    override fun onSuccess(list: List<PainterSizeInfoBean>?) {
                        // The result is cached even when null or empty, but the adapter keeps the
                        // local presets unless the list has items.
                        PhotoEditPainterSizeCacheManager.cacheList(list)
                        list?.let {
                            if (it.isNotEmpty()) {
                                adapter?.setNewData(it)
                            }
                        }
                    }

                    // On failure the local presets stay shown.
                    override fun onFailure(e: ApiException?) {

                    }

                }
            )
        }
    }


    fun initEdit() {
        vb.widthEdit.addTextChangedListener(object : ActivityUtils.TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                // Each edit rewrites the width on the shared customItem, then refreshes the button
                // state.
                customItem.setWidth(FloatUtils.parseFloat(editable.toString()))
                checkInput()
            }
        })
        vb.heightEdit.addTextChangedListener(object : ActivityUtils.TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                customItem.setHeight(FloatUtils.parseFloat(editable.toString()))
                checkInput()
            }
        })
        // Next on the width field moves focus to the height field and shows the keyboard.
        // Returning false leaves the editor's own handling in place.
        vb.widthEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                vb.heightEdit.requestFocus()
                SoftInputManager.getInstance().showSoftInput(theActivity)
            }
            return@setOnEditorActionListener false
        }
        // Done on the height field acts like the add button.
        vb.heightEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                executeCustomSelect()
            }
            return@setOnEditorActionListener false
        }
        vb.addText.setOnClickListener {
            executeCustomSelect()
        }
        // When the keyboard hides, both fields lose focus.
        val helper = KeyboardVisibilityHelper()
        helper.attach(vb.scrollView) { shown, _, _ ->
            if (!shown) {
                vb.widthEdit.clearFocus()
                vb.heightEdit.clearFocus()
            }
        }
        softInputUtil = helper
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the keyboard listener created in initEdit.
        softInputUtil?.detach()
    }

    override fun createViewModel(): VM? {
        // Uses the class stored by newInstance and the store owner from getViewModelStoreOwner.
        // Returns null when there is no owner.
        val vmClass = arguments?.getSerializable("viewModelClass") as Class<VM>
        val vmStoreOwner = getViewModelStoreOwner() ?: return null
        return PhotoViewModelBindHelper.createViewModel(vmClass, vmStoreOwner)
    }

    companion object {
        @JvmStatic
        fun <VM : CanvasPainterViewModel> newInstance(sceneName: String?, vmClass: Class<VM>): PhotoCanvasSizeFragment<VM> {
            val fragment = PhotoCanvasSizeFragment<VM>()
            val args = Bundle()
            args.putString("INTENT_SCENE_NAME", sceneName)
            args.putSerializable("viewModelClass", vmClass)
            fragment.arguments = args
            return fragment
        }
    }

}

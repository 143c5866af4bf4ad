/*
 * Hosts a two-tab screen, with an album picker and a canvas-size chooser, inside a ViewPager where
 * swiping is off, so tabs change only through the two title texts. The starting tab and the scene
 * name come from intent extras. The fragments are added to the list in initData and handed to the
 * adapter in setupViews. The activity also implements PickerViews by returning its bound views to
 * the picker fragment, which receives this activity. A back press reports a cancel to the
 * painter's video callback.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import softinput.SoftInputManager
import com.ixsatix.module.imagepicker.module.picker.ui.ImagePickerListFragment
import com.ixsatix.module.imagepicker.picker.PickerViews
import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditMVVMActivity
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.CreateCanvasFragmentStateAdapter
import com.ixsatix.module.ttxs.imageedit.module.picker.delegate.CanvasPickerVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.picker.delegate.CanvasTopPickerHintUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPainterViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityCreateCanvasBinding
import com.gyf.immersionbar.ImmersionBar

class CreateCanvasActivity : PhotoEditMVVMActivity<CanvasPainterViewModel, ActivityCreateCanvasBinding>(), PickerViews {

    companion object {

        /**
         * 启动方法
         */
        @JvmStatic
        fun start(context: Context) {
            // Opens on the album tab with no scene name.
            startWithPos(context, 0, null)
        }

        @JvmStatic
        fun startWithPos(context: Context, pos: Int, sceneName: String?) {
            val intent = Intent(context, CreateCanvasActivity::class.java)
            intent.putExtra(CONTENT_KEY, pos)
            intent.putExtra(CONTENT_SCENE_NAME_KEY, sceneName)
            context.startActivity(intent)
        }

        private const val CONTENT_KEY = "INTENT_POS_KEY"
        private const val CONTENT_SCENE_NAME_KEY = "INTENT_SCENE_NAME"
    }

    /**
     * Stays 0, the album tab, when the extra is absent, and switchTab never changes it.
     */
    private var pos = 0

    private val fragments = ArrayList<Fragment>()

    override fun setupViews() {

        binding.viewPager.adapter = CreateCanvasFragmentStateAdapter(this, fragments)
        // With user input disabled, only switchTab moves between pages.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.offscreenPageLimit = 1

        binding.albumText.setOnClickListener {
            switchTab(0)
        }
        binding.canvasText.setOnClickListener {
            switchTab(1)
        }

        // Selects the tab given by the pos extra.
        switchTab(pos)
    }

    /**
     * Any index other than 0 is handled as the canvas tab: 5 hides the bottom layout and bolds the
     * canvas text, although the pager cannot show page 5.
     */
    private fun switchTab(index: Int) {
        binding.viewPager.setCurrentItem(index, false)
        SoftInputManager.getInstance().hideSoftInput()
        binding.mainBottomLayout.visibility = if (index == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (index == 0) {
            setTabStyle(binding.albumText, true)
            setTabStyle(binding.canvasText, false)
        } else {
            setTabStyle(binding.albumText, false)
            setTabStyle(binding.canvasText, true)
        }
    }

    private fun setTabStyle(textView: TextView, isSelect: Boolean) {
        if (isSelect) {
            textView.paint.isFakeBoldText = true
            textView.setTextColor(getAppColor(R.color.color_33383E))
        } else {
            textView.paint.isFakeBoldText = false
            textView.setTextColor(getAppColor(R.color.color_9da3ac))
        }
    }

    private var pickerVMDelegate: CanvasPickerVMDelegate? = null

    /**
     * Both fragments are created lazily, on their first access in initData, and hintUIDelegate is
     * created by whichever user touches it first.
     */
    private val imagePickFragment: ImagePickerListFragment by lazy { ImagePickerListFragment.newInstance(hintUIDelegate, this, false) }
    private val canvasSizeFragment: PhotoCanvasSizeFragment<CanvasPainterViewModel> by lazy { PhotoCanvasSizeFragment.newInstance(sceneName, CanvasPainterViewModel::class.java) }
    /**
     * The same lazy instance serves the picker fragment and the delegate manager.
     */
    private val hintUIDelegate: CanvasTopPickerHintUIDelegate by lazy { CanvasTopPickerHintUIDelegate(theActivity, viewModel) }
    private val sceneName: String? by lazy { intent.getStringExtra(CONTENT_SCENE_NAME_KEY) }

    override fun setupData() {
        super.setupData()
        // Forwards each non-empty deletion to the picker fragment, and ignores null or empty
        // values.
        viewModel.pickerDelSelectEvent.observe(theActivity, Observer {
            it?.let {
                if (!TextUtils.isEmpty(it)) {
                    imagePickFragment.onDeleteSelect(it)
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        setUseDefaultStatusBar(false)
        // The painter's getColumnCount value is used as a color int here, and 0 falls back to the
        // resource status bar color.
        val topBarColor: Int = viewModel.getPainter().getColumnCount()
        getImmersionBar().statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
        if (topBarColor != 0) {
            binding.pickerTitleBar.setBackgroundColor(topBarColor)
            getImmersionBar().statusBarColorInt(topBarColor)
        } else {
            getImmersionBar().statusBarColor(R.color.picker_white_edeff3)
        }
        // With gesture navigation the navigation bar is made transparent, otherwise it is white
        // with dark icons.
        if (ImmersionBar.isGesture(IxsatixApplication.getContext())) {
            getImmersionBar().transparentNavigationBar()
        } else {
            getImmersionBar().navigationBarColor(android.R.color.white).navigationBarDarkIcon(true)
        }
        // Applies all of the bar settings chained above, so it has to come after them.
        getImmersionBar().init()
        ImageMarkStatisticUtils.trackMarkSelectPageVisit()
    }

    override fun initArguments() {
        super.initArguments()
        pos = intent.getIntExtra(CONTENT_KEY, 0)
    }

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        pickerVMDelegate = CanvasPickerVMDelegate(theActivity, viewModel)
        // Only the hint delegate is registered with the manager, and the VM delegate is only kept
        // in its field.
        delegateManager.addDelegate(hintUIDelegate)
    }

    override fun initData() {
        super.initData()
        fragments.add(imagePickFragment)
        fragments.add(canvasSizeFragment)
    }

    override fun getMaskView(): View {
        return binding.albumFoldersContainer
    }

    override fun getBottomBar(): ViewGroup {
        return binding.openGalleryLayout
    }

    override fun getArrowView(): ImageView {
        return binding.galleryArrow
    }

    override fun getDoneView(): TextView {
        return binding.galleryNameText
    }

    override fun getFoldersView(): ImageFoldersView {
        return binding.albumFolders
    }

    /**
     * Hands back mainBottomLayout, the same layout that switchTab hides on the canvas tab.
     */
    override fun getTopBar(): ViewGroup {
        return binding.mainBottomLayout
    }

    override fun getTitleView(): TextView {
        return binding.videoFilterText
    }

    override fun onBackPressed() {
        // The cancelled result and the callback cancel happen before super finishes the activity.
        setResult(Activity.RESULT_CANCELED)
        viewModel.getPainter().getVideoCallback()?.onCancel()
        super.onBackPressed()
    }

    override fun isFoldersShown(): Boolean {
        // Reflects the starting tab only, since switching tabs does not update pos.
        return pos == 0
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the picker's data on every resume, for example after returning from another
        // screen.
        imagePickFragment.notifyData()
    }
}

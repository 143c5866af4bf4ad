/*
 * Hosts a two-page pager, with the canvas creation fragment on the first page and the image picker
 * on the second, and the title bar's tabs drive it. Launcher.start puts the tab position, scene
 * name and any preselected image paths into the intent and starts this screen for a result. The
 * lazy fields read those extras back and pass them to the canvas fragment. initData fills the
 * fragment list that setupViewPager hands to the adapter, and initView styles the status and
 * navigation bars. Backing out reports cancellation to the caller and to the painter's video
 * callback.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.imagepicker.view.CanvasAndPickerTitleBarView
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditMVVMActivity
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.SectionsPagerAdapter
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPickerPainterViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityCreateCanvasAndPickerBinding
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar

/**
 *包：com.ixsatix.module.ttxs.imageedit.module.picker.ui
 *描述：画布编辑和图片选择器都从这个页面出来
 */
class CreateCanvasAndPickerActivity : PhotoEditMVVMActivity<CanvasPickerPainterViewModel, ActivityCreateCanvasAndPickerBinding>() {

    /**
     * Shared with the pager adapter in setupViewPager; initData appends the canvas fragment at
     * index 0 and the image picker at index 1.
     */
    private val fragments = ArrayList<Fragment>()
    private val sceneName by lazy { intent.getStringExtra("INTENT_SCENE_NAME") }
    /**
     * Defaults to 0 when the extra is absent; it is passed on to the canvas fragment and is not
     * used to pick this pager's page.
     */
    private val pos by lazy {
        intent.getIntExtra("INTENT_POS_KEY",0)
    }
    private val mImagePickFragment : ImagePickerFragment by lazy {
        ImagePickerFragment.newInstance(1)
    }
    private val mCreateCanvasFragment by lazy {
        // A null scene name becomes an empty string, which the fragment's newInstance treats as
        // not set.
        CreateCanvasFragment.newInstance(0,sceneName ?: "",pos)
    }

    companion object Launcher {
        /**
         * 开始启动画布和图片选择
         * @param requestCode 请求的requestCode
         * @param context 上下文
         * @param pos tab的位置 默认 0 画布
         * @param sceneName 场景名
         * @param list 已有选择的图片
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: android.app.Activity, requestCode: Int, pos: Int = 0, sceneName: String? = null,
            list: ArrayList<String>? = null
        ) {
            val intent = Intent(context, CreateCanvasAndPickerActivity::class.java)
            intent.putExtra("INTENT_POS_KEY", pos)
            intent.putExtra("INTENT_SCENE_NAME", sceneName)
            // Null and empty lists are both left out, so the extra is present only when there are
            // preselected paths.
            if (!list.isNullOrEmpty()) {
                intent.putStringArrayListExtra("selectItems", list)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun setImmersive(immersive:Boolean){
        setUseDefaultStatusBar(immersive)
    }

    override fun getImmersionBar() : ImmersionBar?{
        return super.getImmersionBar()
    }

    fun getPickerTitleBar() : CanvasAndPickerTitleBarView{
        return binding.pickerTitleBar
    }

    override fun initView() {
        super.initView()
        setupViewPager()
        setUseDefaultStatusBar(false)
        // When the painter returns 0 the fixed light status bar colour below is used; any other
        // value is used directly as the colour int for both the title bar background and the
        // status bar.
        val color = viewModel.getPainter().getColumnCount()
        super.getImmersionBar().statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
        if (color != 0){
            binding.pickerTitleBar.setBackgroundColor(color)
            super.getImmersionBar().statusBarColorInt(color)
        }else{
            super.getImmersionBar().statusBarColor(R.color.picker_white_edeff3)
        }
        // Under gesture navigation the navigation bar is made transparent; with button navigation
        // it is white with dark icons.
        if (ImmersionBar.isGesture(IxsatixApplication.getContext())) {
            super.getImmersionBar().transparentNavigationBar()
        } else {
            super.getImmersionBar().navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
        }
        // The bar settings above only collect on the builder; init applies them, so it must come
        // after every setting.
        super.getImmersionBar().init()
        ImageMarkStatisticUtils.trackMarkSelectPageVisit()
        binding.pickerTitleBar.setLeftClick {
            onBackPressed()
        }
    }

    override fun initData(){
        super.initData()
        fragments.add(mCreateCanvasFragment)
        fragments.add(mImagePickFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only while the picker page is visible, so results that arrive
        // while the canvas page shows go no further than the base class.
        if (mImagePickFragment != null && mImagePickFragment.isVisible){
            mImagePickFragment.onActivityResult(requestCode, resultCode,data)
        }
    }

    override fun onBackPressed() {
        // Marks the result as cancelled before finishing, and notifies the painter's video
        // callback if one is set.
        setResult(Activity.RESULT_CANCELED)
        viewModel.getPainter().getVideoCallback()?.onCancel()
        super.onBackPressed()
    }

    fun setupViewPager(){
        val sectionsPagerAdapter = SectionsPagerAdapter(this, fragments)
        binding.pickerViewPager.adapter = sectionsPagerAdapter
        // The two titles label the pager pages in adapter order; swiping is disabled, so tab
        // selection is the only way to switch pages.
        binding.pickerTitleBar.setupWithViewPager(binding.pickerViewPager,arrayOf("图片标记","拼图"))
        binding.pickerViewPager.setUserInputEnabled(false)
        binding.pickerTitleBar.setShowTab(true)
        binding.pickerTitleBar.setShowCenter(false)
        binding.pickerTitleBar.addTabSelectedListener(CanvasTabListener())
    }

    /**
     * Only reports the selected tab's text to statistics, using a fixed fallback label when the
     * tab or its text is null; unselect and reselect do nothing.
     */
    private class CanvasTabListener : TabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val name = tab?.text ?: "未知"
            ImageMarkStatisticUtils.onMarkCanvasTabClick(name.toString())
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

    }
}

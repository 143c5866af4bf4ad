package com.huaban.android.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.toast.ToastUtils
import app.picker.selection.PickerConfig
import app.picker.selection.PickerManager
import app.picker.selection.VideoSelector
import launch.ActivityCreateHook
import app.util2.applyNavigationBarBottomInsetPadding
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DescriptorPolicy
import com.ixsatix.foundations.sdk.core.DisplayUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.module.picker.ui.ImagePickerListFragment
import com.ixsatix.module.imagepicker.picker.PickerViews
import com.ixsatix.module.imagepicker.picker.adapter.ImagesSelectAdapter
import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView
import com.ixsatix.module.imagepicker.view.FixLinearLayoutManager
import com.ixsatix.module.imagepicker.view.PickerTitleBarView
import com.gyf.immersionbar.ImmersionBar
import com.huaban.android.R
import com.huaban.android.manager.MediaPickerConfig
import java.io.File
import theme.ThemeManager

class HuabanPickPinsActivity : IxsatixActivity(), PickerViews, ImagePickerListFragment.PickerListener {
    companion object {
        /**
         * Video and image configs are set to the same object, so both picker paths read one set of
         * options and callbacks.
         */
        fun launch(pickerConfig: PickerConfig) {
            PickerManager.getInstance().videoConfig = pickerConfig
            PickerManager.getInstance().imageConfig = pickerConfig

            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start from it.
            val intent = Intent(IxsatixApplication.getAppContext(), HuabanPickPinsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            IxsatixApplication.getAppContext().startActivity(intent)
        }
    }

    private val titleBarView by lazy { findViewById<PickerTitleBarView>(R.id.picker_title) }
    private val selectedPhotosRecycler by lazy {
        findViewById<RecyclerView>(R.id.rv_selected_photos)
    }
    private val selectedPhotosEmptyHint by lazy {
        findViewById<View>(R.id.tv_selected_photos_empty_hint)
    }
    private val albumTab by lazy { findViewById<TextView>(R.id.tv_album) }
    private val llTab by lazy { findViewById<View>(R.id.ll_tab) }
    private val webPinsTab by lazy { findViewById<TextView>(R.id.tv_web_pins) }
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }
    private val mainBottomView by lazy { findViewById<View>(R.id.clMainBottom) }
    private val openGalleryLayout by lazy { findViewById<ViewGroup>(R.id.ll_open_gallery) }
    private val galleryNameText by lazy { findViewById<TextView>(R.id.tv_gallery_name) }
    private val galleryArrowImage by lazy { findViewById<ImageView>(R.id.iv_gallery_arrow) }
    private val videoFilterText by lazy { findViewById<TextView>(R.id.tv_video_filter) }
    private val bottomLayout by lazy { findViewById<ViewGroup>(R.id.clMainBottom) }
    private val foldersPanel by lazy { findViewById<ImageFoldersView>(R.id.album_folders) }
    private val foldersContainer by lazy { findViewById<View>(R.id.rl_album_folders_container) }

    private val fragments = arrayListOf<Fragment>()
    private val pickerListFragment by lazy { HuabanImagePickerListFragment.newInstance(this, this) }
    private var webPinsInput = ""
    private val webPinsFragment by lazy {
        WebPinsFragment.newInstance { input ->
            webPinsInput = input
            updateConfirmButton()
        }
    }

    private val pickerConfig by lazy { PickerManager.getInstance().imageConfig }
    private val pickerPresenter by lazy {
        PickerSelectionController(pickerConfig, VideoSelector.getInstance())
    }
    private val selectedPhotos by lazy { ArrayList<String>() }
    private val selectedPhotosAdapter by lazy {
        ImagesSelectAdapter(this, selectedPhotos).apply {
            setOnImageFolderChangeListener(object : ImagesSelectAdapter.OnImageFolderChangeListener {
                override fun onItemClick2(view: View?, pos: Int) {
                    // Guards against stale click positions; the adapter shares this list, so it
                    // must be changed before notifyDataSetChanged.
                    if (pos !in selectedPhotos.indices) return
                    val removedPath = selectedPhotos[pos]
                    selectedPhotos.remove(removedPath)
                    notifyDataSetChanged()
                    pickerPresenter.selectPath(removedPath)
                    pickerListFragment.onDeleteSelect(removedPath)
                    refreshViewState()
                }
            })
        }
    }
    /**
     * 0 is the album tab, 1 the web pins tab, matching the order in setupPager.
     */
    private var currentTab = 0

    override fun getLayoutId(): Int = R.layout.activity_huaban_pins

    override fun initData() {
    }

    override fun initView() {
        setUseDefaultStatusBar(false)
        val isDarkMode =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES

        getImmersionBar().statusBarDarkFont(
            !isDarkMode,
            0.2f
        ).fitsSystemWindows(
            true
        )
        if (ImmersionBar.isGesture(IxsatixApplication.getAppContext())) {
            getImmersionBar().transparentNavigationBar()
        } else {
            getImmersionBar().navigationBarColor(
                R.color.huaban_picker_surface
            ).navigationBarDarkIcon(
                !isDarkMode
            )
        }
        getImmersionBar().init()

        val contentView = findViewById<View>(android.R.id.content)
        contentView.applyNavigationBarBottomInsetPadding()

        // Selection is restored before the pager and strip are built so they start from the
        // restored state.
        pickerPresenter.restoreSelection()
        setupPager()
        setupSelectedPhotosRecycler()
        setupTitleBar()
        refreshViewState()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeManager.wrapContext(newBase))
    }

    override fun onSelectChange(
        path: String?,
        mediaFile: MediaFile,
        isChecked: Boolean,
        forceAdd: Boolean
    ): Boolean {
        path ?: return false
        if (isChecked) {
            // Only additions are size-checked, so an oversize file can still be deselected. Any
            // error while checking rejects the pick.
            try {
                // Videos may be up to 200 MB, images up to 20 MB
                val isVideo = ImageUtils2.isVideo(path)
                // Long arithmetic: 200 MB is 209,715,200 bytes and 20 MB is 20,971,520 bytes.
                val maxSize = if (isVideo) 200L * 1024 * 1024 else 20L * 1024 * 1024
                if (File(path).length() > maxSize) {
                    ToastUtils.showText(if (isVideo) "采集的视频最大支持为 200M" else "采集的图片最大支持为 20M")
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        // The limit check runs after the size check, so an oversize file shows only the size
        // toast.
        if (isChecked && !canAddMorePhotos()) return false

        // Single-select delivers the path at once and closes. Returning false leaves the item
        // unchecked and the path is never added to selectedPhotos.
        if (isChecked && isSingleSelectMode()) {
            pickerConfig.selectListener?.onPicked(
                this,
                listOf(path)
            )
            finish()
            return false
        }

        val selected = pickerPresenter.toggleSelection(
            activity = this,
            path = path,
            mediaFile = mediaFile,
            isGif = isChecked,
            imageGridAdapter = forceAdd
        )
        // selectedPhotos is updated even when toggleSelection returns false.
        if (isChecked) {
            selectedPhotos.add(path)
        } else {
            selectedPhotos.remove(path)
        }
        try {
            selectedPhotosAdapter.notifyDataSetChanged()
            // With an empty list this targets -1, so it stays inside the try.
            selectedPhotosRecycler.smoothScrollToPosition(selectedPhotos.size - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        refreshViewState()
        return selected
    }

    override fun onSelectionRefreshed() {
        val selectionManager = pickerPresenter.getSelectionManager()
        // This only drops paths the selection manager no longer holds; paths it gained are not
        // added here, and the empty hint is not refreshed.
        selectedPhotos.removeAll { !selectionManager.getSelectedPaths().contains(it) }
        selectedPhotosAdapter.notifyDataSetChanged()
    }

    override fun onScanFinished() {
    }

    override fun getFoldersView(): ImageFoldersView = foldersPanel

    override fun getTitleView(): TextView = videoFilterText

    override fun getMaskView(): View = foldersContainer

    override fun getTopBar(): ViewGroup = bottomLayout

    override fun getBottomBar(): ViewGroup = openGalleryLayout

    override fun getDoneView(): TextView = galleryNameText

    override fun getArrowView(): ImageView = galleryArrowImage

    /**
     * The folder list is offered only on the album tab.
     */
    override fun isFoldersShown(): Boolean = currentTab == 0

    override fun onBackPressed() {
        // Cancel is reported before finishing; the title bar's back button does the same.
        pickerConfig.videoCallback?.onCancel()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate.
        ActivityCreateHook.beforeCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A throw here skips the remaining cleanup steps but does not crash teardown.
        try {
            // The shared config is cleared here, so a later launch must set it again.
            MediaPickerConfig.resetCallback()
            PickerManager.getInstance().clearImageConfig()
            VideoSelector.getInstance().clear()
            PickerManager.getInstance().imageLoader.clearMemoryCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupSelectedPhotosRecycler() {
        selectedPhotosRecycler.visibility = if (isSingleSelectMode()) View.GONE else View.VISIBLE
        selectedPhotosRecycler.layoutManager =
            FixLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        selectedPhotosRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // First item gets 12dp on the left, the rest 3dp; every item has 3dp on the right,
                // so neighbours are 6dp apart.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DisplayUtils.dp2px(
                        this@HuabanPickPinsActivity,
                        12.0f
                    )
                } else {
                    outRect.left = DisplayUtils.dp2px(
                        this@HuabanPickPinsActivity,
                        3.0f
                    )
                }
                outRect.right = DisplayUtils.dp2px(
                    this@HuabanPickPinsActivity,
                    3.0f
                )
            }
        })
        selectedPhotosRecycler.isNestedScrollingEnabled = false
        selectedPhotosRecycler.setHasFixedSize(true)
        selectedPhotosRecycler.adapter = selectedPhotosAdapter
    }

    private fun setupPager() {
        fragments.add(pickerListFragment)
        fragments.add(webPinsFragment)
        val adapter = HuabanPickFragmentStateAdapter(this, fragments)
        viewPager.setAdapter(adapter)
        // Swiping is disabled, so pages change only through selectTab and currentTab stays in
        // step.
        viewPager.setUserInputEnabled(false)
        // With two pages this is 1, which keeps both fragments alive so album picks and typed web
        // input survive tab switches.
        viewPager.setOffscreenPageLimit(fragments.size - 1)
        albumTab.setOnClickListener { selectTab(0) }
        webPinsTab.setOnClickListener { selectTab(1) }
        selectTab(currentTab)
        // Without multi-select only the album page is reachable.
        if (!MediaPickerConfig.isMultiSelect) {
            llTab.visibility = View.GONE
        }
    }

    private fun setupTitleBar() {
        titleBarView.setTitleText(" ")
        titleBarView.setLeftClick {
            pickerConfig.videoCallback?.onCancel()
            finish()
        }
        // Single-select finishes on the first pick, so there is no confirm button.
        if (isSingleSelectMode()) {
            val rightTextView = titleBarView.rightTextView
            rightTextView.setVisibility(View.GONE)
            return
        }
        titleBarView.setRightTextSize(13)
        titleBarView.setRightText("下一步")
        titleBarView.setRightClick {
            // The album tab returns the selected paths; the web pins tab passes only the typed
            // input.
            if (currentTab == 0) {
                pickerConfig.selectListener?.onPicked(
                    this,
                    selectedPhotos.toList()
                )
                finish()
            } else {
                MediaPickerConfig.getPickCallback().invoke(webPinsInput)
                finish()
            }
        }
        val rightTextView = titleBarView.rightTextView
        rightTextView.setMinWidth(
            DisplayUtils.dp2px(
                this,
                72.0f
            )
        )
        rightTextView.setTextColor(
            ContextCompat.getColorStateList(
                this,
                R.color.pick_image_right_selector
            )
        )
        rightTextView.setBackgroundResource(R.drawable.pick_image_right_selector)
    }

    /**
     * Mode 0 means single-select.
     */
    private fun isSingleSelectMode(): Boolean = pickerConfig.mode == 0

    private fun refreshViewState() {
        if (isSingleSelectMode()) {
            selectedPhotosEmptyHint.visibility = View.GONE
            selectedPhotosRecycler.visibility = View.GONE
            return
        }
        // The confirm state is updated only in multi-select mode; in single-select the button is
        // hidden.
        updateConfirmButton()
        if (selectedPhotos.isEmpty()) {
            selectedPhotosRecycler.visibility = View.GONE
            selectedPhotosEmptyHint.visibility = View.VISIBLE
            return
        }
        selectedPhotosRecycler.visibility = View.VISIBLE
        selectedPhotosEmptyHint.visibility = View.GONE
    }

    private fun updateConfirmButton() {
        // Enabled only when the active tab has something to submit: at least one path on tab 0, or
        // non-empty input on tab 1.
        val enabled = (currentTab == 0 && selectedPhotosAdapter.getItemCount() > 0) || (currentTab == 1 && webPinsInput.length > 0)
        titleBarView.getRightTextView().isEnabled = enabled
    }

    private fun selectTab(pos: Int) {
        currentTab = pos
        viewPager.setCurrentItem(pos, false)
        // Runs after the page switch, so it applies to the page that is now current.
        DescriptorPolicy.apply(this)
        if (pos == 0) {
            // The selected-items bottom area belongs only to the album tab.
            mainBottomView.setVisibility(View.VISIBLE)
        } else {
            mainBottomView.setVisibility(View.GONE)
        }
        if (pos == 0) {
            styleTab(albumTab, true)
            styleTab(webPinsTab, false)
        } else {
            styleTab(albumTab, false)
            styleTab(webPinsTab, true)
        }
        updateConfirmButton()
    }

    private fun canAddMorePhotos(): Boolean {
        // The limit is pickerConfig.spanCount and is checked against the adapter's count, so
        // reaching it shows a toast that includes the limit.
        val canAdd = selectedPhotosAdapter.getItemCount() < pickerConfig.spanCount
        if (!canAdd) {
            val toast = getString(R.string.picker_select_image_max)
                .format(pickerConfig.spanCount)
            ToastUtils.showText(toast)
        }
        return canAdd
    }

    private fun styleTab(textView: TextView, selected: Boolean) {
        if (selected) {
            textView.paint.setFakeBoldText(true)
            textView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_33383E
                )
            )
        } else {
            textView.paint.setFakeBoldText(false)
            textView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_9da3ac
                )
            )
        }
    }
}

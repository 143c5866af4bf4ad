/*
 * Shows an album tab and a canvas tab inside a nested pager, with the image picker list at index 0
 * and the canvas size fragment at index 1, switched only by two text buttons. The fragment also
 * acts as PickerViews and hands its own views (gallery name, arrow, folders panel, mask, bars) to
 * the picker list so the list can drive them. The hint UI delegate is shared by the picker list
 * and the delegate manager. Delete-selection events from the view model are forwarded to the
 * picker list. sceneName and pos come from the host activity's launch extras through newInstance.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import softinput.SoftInputManager
import com.ixsatix.module.imagepicker.module.picker.ui.ImagePickerListFragment
import com.ixsatix.module.imagepicker.picker.PickerViews
import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditMVVMFragment
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.CreateCanvasFragmentStateAdapter
import com.ixsatix.module.ttxs.imageedit.module.picker.delegate.FragmentCanvasPickerVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.picker.delegate.FragmentCanvasTopPickerHintUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPickerPainterViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentCreateCanvasBinding

/**
 *描述：创建画布和选图片页面
 */
class CreateCanvasFragment : PhotoEditMVVMFragment<CanvasPickerPainterViewModel,
        FragmentCreateCanvasBinding>(), PickerViews {

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        @JvmStatic
        fun newInstance(sectionNumber: Int,sceneName:String,pos:Int): CreateCanvasFragment {
            val fragment = CreateCanvasFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = bundle
            if (!TextUtils.isEmpty(sceneName)){
                fragment.sceneName = sceneName
            }
            if (pos != 0){
                fragment.pos = pos
            }
            return fragment
        }
    }

    private var sceneName : String = ""
    // 创建
    private val mCanvasSizeFragment : PhotoCanvasSizeFragment<CanvasPickerPainterViewModel> by lazy {
        // Built on first access in setupViews, so it sees sceneName as set by newInstance.
        PhotoCanvasSizeFragment.newInstance(sceneName, CanvasPickerPainterViewModel::class.java)
    }
    // 选图
    private val mImagePickFragment : ImagePickerListFragment by lazy {
        // Receives the hint UI delegate and this fragment as its PickerViews.
        ImagePickerListFragment.newInstance(mCanvasHintUIDelegate,this,true)
    }
    private var mCanvasHintVMDelegate: FragmentCanvasPickerVMDelegate? = null
    private val mCanvasHintUIDelegate: FragmentCanvasTopPickerHintUIDelegate? by lazy {
        // Computed once: if vm is null at first access the delegate stays null, and both the
        // picker list and initDelegate receive that same value.
        vm?.let { FragmentCanvasTopPickerHintUIDelegate(this, it) }
    }
    private val mFragments = ArrayList<Fragment>()
    /**
     * 0 means the album tab and 1 the canvas tab; the click handlers keep it in step with the
     * pager.
     */
    private var pos : Int = 0

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_create_canvas
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    protected override fun setupViews(rootView: View) {
        // The order sets the pager indices that updateTabSelect relies on: album first, canvas
        // second.
        mFragments.add(mImagePickFragment)
        mFragments.add(mCanvasSizeFragment)
        initTab()
    }

    protected override fun setupData() {
        // Observing starts only when both the host activity and vm exist; the observer follows the
        // view lifecycle, and null or empty paths are ignored.
        theActivity?.let {activity ->
            vm?.let {vm ->
                vm.pickerDelSelectEvent?.observe(viewLifecycleOwner) {
                    val str: String? = it
                    if (!TextUtils.isEmpty(str)) {
                        mImagePickFragment.onDeleteSelect(str!!)
                    }
                }
            }
        }
    }

    override fun getDoneView(): TextView {
        return vb.tvGalleryName
    }

    override fun getTitleView(): TextView {
        return vb.tvVideoFilter
    }

    override fun getArrowView(): ImageView {
        return vb.ivGalleryArrow
    }

    override fun getBottomBar(): ViewGroup {
        return vb.llOpenGallery
    }

    override fun getFoldersView(): ImageFoldersView {
        return vb.albumFolders
    }

    override fun getTopBar(): ViewGroup {
        return vb.clMainBottom
    }

    override fun isFoldersShown(): Boolean {
       // True only while the album tab is the current page.
       return pos == 0
    }

    override fun getMaskView(): View {
        return vb.rlAlbumFoldersContainer
    }

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        vm?.let {
            // The VM delegate is created but not registered; only the UI delegate is added to the
            // manager, and that delegate may be null.
            mCanvasHintVMDelegate = FragmentCanvasPickerVMDelegate(this,it)
        }

        delegateManager.addDelegate(mCanvasHintUIDelegate)
    }

    fun initTab(){
        // Assumes the pager's context is a FragmentActivity; any other context makes this cast
        // throw.
        val wrapContext = vb.viewPager.context as FragmentActivity
        val pagerAdapter = CreateCanvasFragmentStateAdapter(wrapContext, mFragments)
        vb.viewPager.adapter = pagerAdapter
        vb.viewPager.setUserInputEnabled(false)
        // Keeps the page next to the current one created, which with two pages covers both
        // fragments.
        vb.viewPager.offscreenPageLimit = 1
        vb.tvAlbum.setOnClickListener {
            pos = 0
            updateTabSelect(0)
        }
        vb.tvCanvas.setOnClickListener {
            pos = 1
            updateTabSelect(1)
        }
        // Applies the initial tab from pos; for example, pos 1 from the launch extras opens
        // directly on the canvas page.
        updateTabSelect(pos)
    }

    /**
     * Example: tapping the canvas text sets pos to 1, switches the pager without animation, hides
     * the keyboard, hides clMainBottom, and makes the canvas label bold and dark while the album
     * label turns grey and plain.
     */
    private fun updateTabSelect(position: Int){
        vb.viewPager.setCurrentItem(position,false)
        SoftInputManager.getInstance().hideSoftInput()
        vb.clMainBottom.visibility = if(position == 0) View.VISIBLE else View.GONE
        if (position == 0){
            updateTabSelect(vb.tvAlbum,true)
            updateTabSelect(vb.tvCanvas,false)
        }else{
            updateTabSelect(vb.tvAlbum,false)
            updateTabSelect(vb.tvCanvas,true)
        }
    }

    /**
     * Colours are fetched through the host, so this requires the fragment to sit in
     * CreateCanvasAndPickerActivity; a null TextView skips both the styling and the cast.
     */
    private fun updateTabSelect(textView: TextView?,selected:Boolean){
        if (selected){
            textView?.paint?.isFakeBoldText = true
            textView?.setTextColor((theActivity as CreateCanvasAndPickerActivity).getAppColor(R.color.color_33383E))
        }else{
            textView?.paint?.isFakeBoldText = false
            textView?.setTextColor((theActivity as CreateCanvasAndPickerActivity).getAppColor(R.color.color_9da3ac))
        }
    }

}

/*
 * Supplies the image editor screen's content, menu and title bar views for panel animations. It
 * turns a panel fragment plus the current view heights into a PanelLayoutInfo for a lazily created
 * PhotoPanelAnimVMDelegate. showPanel calls animateIn using the layout of the fragment that stays
 * in the sub-function container. showPanelAdjusted calls animateOut using the opening fragment's
 * own layout, with extra flags per fragment type. updatePanelOffset forwards offset and scale to
 * the same delegate.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.anim

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate
import com.ixsatix.module.ttxs.imageedit.arrow.property.ArrowPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.common.module.property.layer.ElementLayerPropertyFragment
import com.ixsatix.module.ttxs.imageedit.dam.ImageMarkDamUtils
import com.ixsatix.module.ttxs.imageedit.module.album.TemplatePhotoFragment
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.ui.PhotoSizePainterAdjustFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlPropertyTabBarFragment
import com.ixsatix.module.ttxs.imageedit.picture.style.ImageStyleMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.photoedit.R

class ImageEditorPanelAnimUIDelegate(
    activity: FragmentActivity,
    viewModel: ImageEditorViewModel,
) : UIDelegate<ImageEditorViewModel>(activity, viewModel),
    PanelAnimBinding {

    override fun getContentView(): View {
        return findViewById(R.id.vp_image_mark_edit)
    }

    override fun getMenuView(): View {
        return findViewById(R.id.mtl_image_editor_function_menu)
    }

    override fun getTitleBarView(): View {
        return findViewById(R.id.rl_image_editor_title_bar)
    }

    /**
     * Created on first use, with this delegate passed as its binding for the three views.
     */
    private val panelAnimUIDelegate: PhotoPanelAnimVMDelegate by lazy {
        PhotoPanelAnimVMDelegate(activity, viewModel, this)
    }

    private fun createPanelInfo(fragment: ImageMarkBaseFragment<*, *>): PanelLayoutInfo {
        // All heights are read at call time, so they are 0 if the views are not yet laid out.
        val maskHeight = getTitleBarView().height.toFloat()
        val toolbarHeight = getMenuView().height.toFloat()
        val bottomBarHeight = fragment.calculateBottomBarHeight().toFloat()
        val statusBarHeight = fragment.calculateTopBarHeight().toFloat()
        val hasPropertyElement = hasPropertyElement(fragment)
        val isDrawTypeMenu = fragment.isDrawTypeMenu
        // True when the editor manager has a current fragment; false when there is no manager.
        val hasFgCurl = viewModel.editorManager3?.currentFragment != null
        return PanelLayoutInfo(getContentView().height.toFloat(), maskHeight, toolbarHeight, statusBarHeight, bottomBarHeight, hasPropertyElement,
            isDrawTypeMenu, hasFgCurl)
    }

    /**
     * Exactly these five fragment types get the editor selection sync and the panel-menu mark in
     * showPanelAdjusted.
     */
    private fun isPanelFragment(fragment: ImageMarkBaseFragment<*, *>): Boolean {
        return fragment is TextMenuFragment
                || fragment is TextEditorFragment
                || fragment is TemplatePhotoFragment
                || fragment is ImageStyleMenuFragment
                || fragment is ElementLayerPropertyFragment
    }

    private fun hasPropertyElement(fragment: ImageMarkBaseFragment<*, *>): Boolean {
        // With no manager or no selected element, the result is false.
        val manager = viewModel.editorManager3 ?: return false
        val element = manager.selectedElement ?: return false
        // Scrawl and arrow menus count whenever an element is selected. Other fragments need the
        // element's top group, or the element itself, to be markable, and must be a property type
        // menu.
        return if (fragment is ScrawlPropertyTabBarFragment || fragment is ArrowPropertyMenuFragment) {
            true
        } else {
            val group = element.topGroupElement ?: element
            ImageMarkDamUtils.isMarkableElement(group) &&
                    fragment.isPropertyTypeMenu
        }
    }

    fun showPanel(fragment: ImageMarkBaseFragment<*, *>, animCallback: PanelAnimCallback?) {
        // The closing panel's fragment: the panel that stays under it (its parent, or the one it
        // was opened over) gets its layout back; with none, the views go back to their places.
        val staying = theActivity?.supportFragmentManager?.fragments?.lastOrNull {
            it !== fragment && it.id == R.id.fl_image_editor_sub_function
        } as? ImageMarkBaseFragment<*, *>
        panelAnimUIDelegate.animateIn(
            fragment,
            createPanelInfo(staying ?: fragment).apply {
                // Only a staying panel is marked showing; when there is none, the closing
                // fragment's own layout is sent unmarked.
                if (staying != null) markShowing()
            },
            animCallback
        )
    }

    fun showPanelAdjusted(fragment: ImageMarkBaseFragment<*, *>, animCallback: PanelAnimCallback?) {
        // The opening panel's layout. The photo size adjust fragment gets animation type 2. Panel
        // fragments first sync the editor selection and are marked as panel menus. Every case
        // then animates out.
        with(createPanelInfo(fragment)) {
            markShowing()
            when (fragment) {
                is PhotoSizePainterAdjustFragment -> {
                    // The photo size adjust fragment gets animation type 2 and skips the selection
                    // sync and panel-menu mark.
                    config.setAnimType(2)
                }
                else -> if (isPanelFragment(fragment)) {
                    panelAnimUIDelegate.syncSelectedElement()
                    markPanelMenu()
                }
            }

            panelAnimUIDelegate.animateOut(fragment, this, animCallback)
        }

    }

    fun updatePanelOffset(offset: Float, scale: Float) {
        // Only forwards to the animation delegate; this class keeps no offset state.
        panelAnimUIDelegate.setPanelScale(offset, scale)
    }
}

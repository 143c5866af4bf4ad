/*
 * Runs the "smart size" switch on the crop panel and the crop-size label beside it. When the user
 * flips the switch, a login check runs first. Then comes a permission check: org users need the
 * cached "sizeAutoAdapt" org permission, and other users need VIP. If either check fails, the
 * switch is forced off. If both pass, the editor is refreshed and the switch state and canRotate
 * are updated. Transform updates replace the smart-mode layout with a "W x H px" label, and lock
 * events bring that layout back after 250 ms. Permission changes, logout and org-switch events all
 * go through resetSmartSwitch to rebuild the switch from view-model state.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import analytics.Analytics
import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.PhotoPanelUIVBDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils.RotateStateHelper
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.widget.PainterCropSwitchView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding
import com.ixsatix.permission.shadow.GDPermission
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import config.FeatureConfig
import material.MaterialIdUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import transform.CropTransform
import kotlin.math.roundToInt

/**
 *<p>
 *  画笔智能比例UI代理
 *<p>
 */
class PainterCropSmartSwitchDelegate(private val fragment: ImageMarkBaseFragment<*, *>, cropPanelViewModel: SizePainterViewModel) :
    PhotoPanelUIVBDelegate<FragmentMarkPhotoPainterCropAdjustBinding, SizePainterViewModel>(fragment, cropPanelViewModel) {

    override fun bindViewModel() {
        super.bindViewModel()
        // Null transforms are ignored, so the size label keeps its last text.
        viewModel.transformState.observeData(getImageMarkFragment()) { transform: CropTransform? -> transform?.let { updateSizeText(it) } }
        // The Boolean payload is ignored; every lock event schedules the restore.
        viewModel.lockEvent.observeData(getImageMarkFragment()) { _: Boolean -> scheduleSizeViewRestore() }
    }


    override fun initView() {
        super.initView()

        // 注册：开关切换监听
        binding.swSmart.onSwitchListener = (object : PainterCropSwitchView.SwitchListener {

            override fun onSwitched(opened: Boolean) {
                // 未登录，不允许切换；提示去登录；并且设置当前不可用状态；
                if (!ShadowManager.getUserBridge().isLogin()) {
                    // The switch is forced back off before the login prompt. The login result is
                    // not used, because NoOpAccountCallback ignores both outcomes.
                    binding.swSmart.applyOpened(false)
                    showLoginPrompt()
                    return
                }

                // Built once but run only on the denied paths below. It turns the switch off,
                // reports the editor's painter material ids as strings together with the material
                // and work ids, and then opens the VIP page.
                val nonePermissionRunnable = {
                    // 无权限情况；当前不可用状态；跳转VIP页面；
                    binding.swSmart.applyOpened(false)
                    val materialIds = ArrayList<String>()
                    for (id in MaterialIdUtils.getMaterialIdSet(getFragmentEditorManager()?.allPainterInfos)!!) {
                        materialIds.add(id.toString())
                    }
                    Analytics.report(
                        "编辑器内",
                        null,
                        "工具栏_智能调整尺寸",
                        materialIds,
                        editorViewModel().materialId.toString(),
                        editorViewModel().workId.toString()
                    )
                    ShadowManager.getPlatformBridge().openUserVipPage(context, null)
                }

                // 企业用户：没有缓存的企业权限则走没有权限逻辑；非企业用户：非VIP则走没有权限逻辑；
                if (ShadowManager.getUserBridge().isOrg()) {
                    if (ShadowManager.getUserBridge().isOrg() &&
                        !ShadowManager.getGDPermissionBridge()
                            .hasOrgPermissionFromCache("sizeAutoAdapt")
                    ) {
                        nonePermissionRunnable.invoke()
                        return
                    }
                } else if (!ShadowManager.getUserBridge().isVip()) {
                    nonePermissionRunnable.invoke()
                    return
                }

                // Reached only when the user is logged in and the permission check for the user's
                // type passes.
                viewModel.getGDEditor()?.refresh()
                updateSwitchState(opened)
                // postValue delivers the new canRotate asynchronously on the main thread. Its
                // value is the negation of isRotateEnabled() as read at this point.
                viewModel.canRotate.postValue(!viewModel.isRotateEnabled())
            }

            override fun isOpened(): Boolean {
                // The switch asks this for its current state, and the answer comes from
                // viewModel.canUseToolBar() rather than from the last value passed to applyOpened.
                return viewModel.canUseToolBar()
            }
        })

        // 初始化
        updateSwitchState(viewModel.isRotateEnabled())

        // 注册：权限变化监听
        ShadowManager.getGDPermissionBridge().registerPermissionChangeListener(fragment, object : GDPermission.OnPermissionChangeListener {
            override fun onPermissionChange() {
                // Permission changes rebuild the switch the same way as logout and org-switch
                // events.
                resetSmartSwitch()
            }
        })

        updateAutoAdaptVisibility()
    }

    fun editorViewModel(): ImageEditorViewModel {
        // Scoped to the activity, so every caller gets the same ImageEditorViewModel instance.
        // requireActivity throws if the fragment is not attached.
        val activity = fragment.requireActivity()
        return ViewModelProvider(activity).get(ImageEditorViewModel::class.java)
    }

    fun scheduleSizeViewRestore() {
        postDelayed(
            {
                restoreSizeView()
            }, 250L
        )
    }

    /**
     * Undoes updateSizeText: the smart-mode layout is shown again and the size label is hidden.
     */
    private fun restoreSizeView() {
        binding.rlSmartModelChildLayout.visibility = View.VISIBLE
        binding.tvAdjustCropSize.visibility = View.GONE
    }

    fun showLoginPrompt() {
        FeatureConfig.login(fragment.requireActivity(), "图片标记编辑器", NoOpAccountCallback())
    }

    /**
     * 更新智能切换状态
     */
    fun updateSwitchState(targetState: Boolean) {
        // On, the layout uses the selected drawable; off, it uses a flat color. applyOpened then
        // keeps the switch widget in step with the background.
        with(binding.rlSmartModelLayout) {
            if (targetState) {
                setBackgroundResource(R.drawable.bg_pre_setting_size_smart_selected)
            } else {
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.color_33383E))
            }
        }
        binding.swSmart.applyOpened(targetState)
    }

    @SuppressLint("SetTextI18n")
    private fun updateSizeText(transform: CropTransform) {
        binding.rlSmartModelChildLayout.visibility = View.GONE

        // Each side is rounded to the nearest integer; for example, a 1079.6 x 1920.4 rect shows
        // as "1080 x 1920 px".
        val cropBoundsF: RectF = transform.getRect(false)
        binding.tvAdjustCropSize.visibility = View.VISIBLE
        binding.tvAdjustCropSize.text = String.format(
            "%s x %s px", cropBoundsF.width().roundToInt(), cropBoundsF.height().roundToInt()
        )
    }


    private fun updateAutoAdaptVisibility() {
        if (FeatureConfig.isEnabled("sizeAutoAdapt")) {
            binding.rlSmartModelLayoutVip.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the VIP layout's space, so the surrounding views do not shift when
            // the feature flag is off.
            binding.rlSmartModelLayoutVip.visibility = View.INVISIBLE
        }
    }


    // region 事件
    /**
     * 重置智能调整尺寸按钮，根据VM持有状态
     *
     */
    private fun resetSmartSwitch() {
        updateAutoAdaptVisibility()
        // The steps run in order: visibility first, then an editor refresh, then one computed
        // state applied to both the switch and canRotate, so the two agree.
        viewModel.getGDEditor()?.refresh()
        val setting = RotateStateHelper.computeSwitchState(!viewModel.painting)
        updateSwitchState(setting)
        viewModel.canRotate.postValue(setting)
    }


    /**
     * EventBus delivers this on the main thread, where the view changes in resetSmartSwitch must
     * run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        resetSmartSwitch()
    }

    override fun onResume() {
        super.onResume()
        // Permissions are reloaded on every resume, so the cached org permission checked in
        // onSwitched can be updated.
        ShadowManager.getGDPermissionBridge().refreshPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SwitchOrgAfterEvent) {
        resetSmartSwitch()
    }
    // endregion

}

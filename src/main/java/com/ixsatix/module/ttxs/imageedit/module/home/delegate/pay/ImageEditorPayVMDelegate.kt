/*
 * Connects the image editor's view model to checkout, material risk checks and watermark state.
 * Two LiveData streams drive it: each count caches the canvases and opens the checkout page, and
 * each loading signal clears watermarks. Risk checks go through CheckMaterialsRiskApiManger. On
 * success, onCheckRiskSuccess recomputes the global and per-canvas watermark flags from cached
 * risky product IDs, posts a FullscreenWatermarkEvent for each canvas and sets the badge
 * visibility through the listener. EventBus subscribers take checkout results, match them to this
 * screen by a session id built from the activity's identity string, and then export with or
 * without a watermark.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.pay

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.foundations.sdk.ext.AppType
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.common.data.CheckMaterialsRiskApiManger
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.manager.PainterInfoEditorManager
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.export.ExportTypeChecker
import com.ixsatix.module.ttxs.imageedit.util.IdSetUtils
import material.MaterialIdUtils
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.GDEditorManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import com.ixsatix.foundations.framework.event.NetworkChangeEvent
import events.FullscreenWatermarkEvent
import com.ixsatix.module.ttxs.imageedit.util.ProductRiskUtil
import org.greenrobot.eventbus.EventBus
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.module.common.events.pay.OrderPayResultEvent
import com.ixsatix.painter.core.utils.ElementMetaUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.log.AppLogger as Logger
import config.FeatureConfig
import com.ixsatix.painter.core.view.ElementCheckRiskEvent
import com.ixsatix.module.ttxs.imageedit.common.data.RiskCheckEvent
import com.ixsatix.module.common.events.balance.ChangeFontCloseEvent

/**
 * ImageEditorPayVMDelegate
 * Manages pay, risk checking, and watermark removal logic for image editor.
 */
class ImageEditorPayVMDelegate(
    private val activity: FragmentActivity,
    viewModel: ImageEditorViewModel,
    private val viewModelInterface: PainterInfoExportListener
) : ViewModelDelegate<ImageEditorViewModel>(activity, viewModel) {

    // ============================================================================
    // region 接口

    interface PainterInfoExportListener {
        /**
         * Receives View.VISIBLE or View.GONE for the remove-watermark badge. In this class only
         * setPainterVisibility calls it.
         */
        fun setVisibility(visibility: Int)
    }

    // endregion


    init {
        // Each emitted count becomes exportSourceType in the pay params' extra map. It comes back
        // in BalanceResultEvent.extra, where onPayResult picks the export type from it.
        viewModel.countLiveData.observe(
            activity,
            Observer { count -> openBalancePage(count) })
        // Every loading emission, whatever its value, runs resetAfterPay.
        viewModel.loadingLiveData.observe(activity, Observer { resetAfterPay() })
    }

    /**
     * With the network up, the failure is reported with the joined IDs, and watermarks are cleared
     * only when the caller asked for it. Offline, it only shows a toast and leaves the watermark
     * state as it is.
     */
    private fun handleCheckFailure(
        needRefreshState: Boolean,
        mIds: Set<Long>,
        e: ApiException
    ) {
        if (NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
            if (needRefreshState) {
                resetAfterPay()
            }
            ImageMarkStatisticUtils.reportCheckRiskFail(
                theActivity, e.code, e.msg,
                viewModel.workId, materialId, IdSetUtils.join(mIds)
            )
        } else {
            showToast(R.string.network_error)
        }
    }

    /**
     * Falls back to true when there is no editor manager, so without one every check takes the
     * image-mark branch.
     */
    private val isImageMark: Boolean
        get() = viewModel.editorManager3?.isImageMark() ?: true

    private val editorModel: ImageEditorModel
        get() = viewModel.editorModel

    private val materialId: Long
        get() = viewModel.materialId

    /**
     * Number of canvases. It is 0 without an editor manager, so loops over canvases then run zero
     * times.
     */
    private val editorCount: Int
        get() {
            val editorManager = editorManager()
            return editorManager?.getEditorCount() ?: 0
        }

    /**
     * Accepts events with no extra or no sessionId in it. Only a non-null sessionId that differs
     * from this screen's rejects the event.
     */
    private fun isOwnSession(resultEvent: BalanceResultEvent): Boolean {
        val extra = resultEvent.extra
        val sessionValue = if (extra != null) extra["sessionId"] else null
        return sessionValue == null || sessionValue == sessionId()
    }

    /**
     * getPayParams sends this value both in the params and in extra, so isOwnSession can match the
     * returned result to this activity.
     */
    private fun sessionId(): String {
        return ObjectUtils.identityToString(theActivity)
    }

    private fun editorManager(): GDEditorManager? {
        return viewModel.editorManager3
    }

    /**
     * Clears watermark state: it disables every layout watermark, then, when an editor manager
     * exists, hides the badge, clears each canvas flag, posts a false FullscreenWatermarkEvent per
     * canvas and caches the canvas material IDs.
     */
    private fun resetAfterPay() {
        setWatermarkVisible(false)
        val editorManager = editorManager()
        if (editorManager != null) {
            setPainterVisibility(View.GONE)
            // Elements are asked to recheck their own risk only when IdSetUtils still finds some
            // to check.
            if (IdSetUtils.hasElementsToCheck(editorManager.allPainterInfos, false)) {
                EventBus.getDefault().post(ElementCheckRiskEvent())
            }
            // 关闭每个画布元素的水印
            val layerCount = editorCount
            for (i in 0 until layerCount) {
                // Guards against flags being shorter than the canvas count. For example, 3
                // canvases and 2 flags clear flags 0 and 1, but events are still posted for 0, 1
                // and 2.
                if (i < viewModel.flags.size) {
                    viewModel.flags[i] = false
                }
                EventBus.getDefault().post(FullscreenWatermarkEvent(activity, i, false))
            }
            val productIds = MaterialIdUtils.getMaterialIdSet(editorManager.allPainterInfos)
            IdSetUtils.cacheProductIds(theActivity, productIds)
        }
    }

    /**
     * 对尚未通过风控检测的字体素材查询风险接口
     */
    fun checkFontRisk() {
        // Works on a cloned canvas list, so the check sees a copy of the canvases taken at this
        // moment.
        val editorManager = editorManager() ?: return
        val painterInfos = editorManager.clonedPainterInfos
        val allMaterialIds = IdSetUtils.getPainterInfoListFontIds(painterInfos)
        val checkRiskSuccessMaterialIds =
            ProductRiskUtil.getCheckRiskSuccessMaterialIds(theActivity)
        // Keeps only font IDs not yet cached as passed. For example, fonts {1,2,3} with {2} passed
        // gives {1,3}. If all have passed, no request is sent.
        val mIds: MutableSet<Long> = HashSet()
        for (id in allMaterialIds) {
            if (!checkRiskSuccessMaterialIds.contains(id)) {
                mIds.add(id)
            }
        }
        if (mIds.isNotEmpty()) {
            // true means a failed check with the network up clears watermarks through
            // resetAfterPay.
            checkRiskMaterials(true, mIds, painterInfos)
        }
    }

    /**
     * 清除已通过检测的缓存，对这些素材重新风控检测一次
     */
    fun recheckRisk() {
        // Nothing runs once the activity is missing or finishing.
        if (theActivity == null || theActivity.isFinishing) {
            return
        }
        val editorManager = editorManager() ?: return
        val checkRiskSuccessMaterialIds =
            ProductRiskUtil.getCheckRiskSuccessMaterialIds(theActivity)
        // The copy is taken before the cache is cleared, so the set to recheck survives the clear.
        val materialIds = HashSet(checkRiskSuccessMaterialIds)
        ProductRiskUtil.clearCheckRiskSuccess(activity)
        val painterInfos: List<PainterInfo> = editorManager.clonedPainterInfos
        // false means a failed recheck keeps the current watermark state.
        checkRiskMaterials(
            false,
            materialIds,
            painterInfos
        )
    }


    private fun setPainterVisibility(visibility: Int) {
        viewModelInterface.setVisibility(visibility)
    }


    /**
     * 缓存画面数据后打开结算页
     */
    private fun openBalancePage(count: Int) {
        val editorManager = editorManager()
        if (editorManager != null) {
            // 先缓存画面数据
            PainterInfoEditorManager.savePainterInfoList(
                theActivity,
                editorManager.clonedPainterInfos
            )
            val payParams = getPayParams(count)
            // The view model's listener is told first, then the platform bridge opens checkout
            // with the params built above.
            viewModel.listener?.onOpenBalancePage()
            ShadowManager.getPlatformBridge().openBalancePage(theActivity, payParams)
        }
    }

    /**
     * 拼接结算所需的参数
     */
    fun getPayParams(exportSourceType: Int): HashMap<String, Any>? {
        // Returns null without an editor manager. removeWatermarkClick then does nothing.
        val editorManager = editorManager() ?: return null
        WindSharedInfoManager.getInstance().recordInfo(
            "作品下载页",
            if (isImageMark) "图片标记编辑器" else "图片模板编辑器", null, null,
            materialId.toString(), viewModel.workId.toString()
        )
        val traceInfo = HashMap<String, Any>()
        traceInfo["entrance_id"] = if (isImageMark) 7 else 4L
        traceInfo["material_id"] = materialId
        val params = HashMap<String, Any>()
        params["workId"] = viewModel.workId
        params["materialId"] = materialId
        params["traceInfo"] = traceInfo
        params["userOverRole"] = editorModel.userOverRole
        params["workMediaType"] = "image"
        params["from"] = if (isImageMark) "image_mark" else "poster"
        // Image mark joins material IDs from every cloned canvas. Templates build the IDs relative
        // to the template's own materialId.
        val ids = if (isImageMark) {
            IdSetUtils.joinMaterialIds(editorManager.clonedPainterInfos)
        } else {
            IdSetUtils.buildIdsForMaterial(editorManager.allPainterInfos, materialId)
        }
        params["ids"] = ids!!
        // The no_compel_login key is present only when forced login is off.
        if (!viewModel.isCompelLogin()) {
            params["no_compel_login"] = true
        }
        params["transparent"] = true
        params["workCount"] = editorManager.allPainterInfos.size
        val productMattingIds = ElementMetaUtils.getAllProductMattingIds(editorManager.allPainterInfos)
        // Blank matting IDs leave the mattingRefIds key out.
        if (!productMattingIds.isBlank()) {
            params["mattingRefIds"] = productMattingIds
        }
        val sessionId = sessionId()
        params["sessionId"] = sessionId
        // This map returns as BalanceResultEvent.extra. onPayResult reads exportSourceType from it
        // and isOwnSession reads sessionId.
        params["extra"] = mapOf(
            "exportSourceType" to exportSourceType,
            "sessionId" to sessionId,
            "material_ids" to ids,
            "product_material_ids" to ProductRiskUtil.getProductIds(theActivity)
                .joinToString(",")
        )
        return params
    }

    /**
     * 对可能存在风险的素材调用「查询响应风险接口」
     *
     * @param checkRiskWatermark 检查失败时是否重置水印状态
     * @param mIds 需要检查的素材ID集合
     * @param painterInfoList 画板信息列表
     */
    private fun checkRiskMaterials(
        checkRiskWatermark: Boolean,
        mIds: Set<Long>,
        painterInfoList: List<PainterInfo>,
    ) {
        // Skipped when the activity is missing or finishing, so no callback can follow.
        if (theActivity == null || theActivity.isFinishing) {
            return
        }
        val mattingIds = ElementMetaUtils.getAllProductMattingIdSet(painterInfoList)
        // A request is sent when either set is non-empty. For example, empty mIds with one matting
        // ID still triggers a check.
        if (mIds.isEmpty() && mattingIds.isEmpty()) return

        CheckMaterialsRiskApiManger.getInstance().checkMaterialsRiskDetails(
            theActivity, editorModel.workId, mIds, materialId,
            mattingIds, object : CheckMaterialsRiskApiManger.OnCheckRiskMaterialsCallback {
                // Success does not depend on which IDs were checked. It recomputes all watermark
                // state from the cached risk data.
                override fun onCheckSuccess() {
                    onCheckRiskSuccess()
                }

                override fun onCheckFailure(e: ApiException) {
                    // mIds is passed along so the failure report lists exactly the IDs that were
                    // checked.
                    handleCheckFailure(checkRiskWatermark, mIds, e)
                }
            })
    }

    /**
     * 设置画布元素水印图标是否显示
     */
    private fun setWatermarkVisible(visible: Boolean) {
        val editorManager = editorManager()
        if (editorManager != null) {
            val painterInfos = editorManager.allPainterInfos
            // Layouts are updated only when the canvas list is non-null. The template's global
            // flag below is set regardless.
            if (painterInfos != null) {
                for (painterInfo in painterInfos) {
                    for (layout in painterInfo.getLayouts()) {
                        layout.setWatermarkEnable(visible)
                    }
                }
            }
        }
        if (!isImageMark) {
            editorModel.contentModel.global.showWatermark = visible
        }
    }

    // 对画布全部素材重新查询风险接口
    fun checkProductRisk(needRefreshState: Boolean) {
        val editorManager = editorManager() ?: return
        val painterInfos = editorManager.clonedPainterInfos
        // Takes every material ID on every canvas. Unlike checkFontRisk, it does not filter out
        // IDs that have already passed.
        val mIds = MaterialIdUtils.getMaterialIdSet(painterInfos)
        checkRiskMaterials(needRefreshState, mIds, painterInfos)
    }

    /**
     * Recomputes watermarks from cached data only, with no request. refreshRiskState and
     * RiskCheckEvent also call it directly.
     */
    fun onCheckRiskSuccess() {
        Logger.debug("RiskMaterial", "[onCheckRiskSuccess] start check")
        val editorManager = editorManager() ?: return
        Logger.info(
            "RiskMaterial",
            "[onCheckRiskSuccess-TEST] ALL productIDs -> " + ElementMetaUtils.getAllProductMattingIds(editorManager.allPainterInfos)
        )

        val elementsInRiskFlags = riskFlags()
        val allProductRiskMaterialsId = ProductRiskUtil.getProductIds(theActivity)
        // Global need: image mark is risky when any canvas holds a risky product; a template is
        // risky when its own materialId is cached as risky. For example, template 42 with risky
        // {42, 7} gives true.
        val needWatermark = if (isImageMark) {
            IdSetUtils.anyProductRisk(
                editorManager.allPainterInfos,
                allProductRiskMaterialsId
            )
        } else {
            allProductRiskMaterialsId.contains(materialId)
        }
        val elementNeedWatermark = IdSetUtils.hasRiskInLayers(editorManager.allPainterInfos,allProductRiskMaterialsId)
        val version = ProductRiskUtil.getRiskVersion(theActivity)
        // The count of materials missing from the matting cache feeds hasMattingRisk together with
        // the version and the cache map.
        val countMaterial = countUnverifiedMaterials()
        val allRefIdsMap = ProductRiskUtil.getMattingRefIds(theActivity)
        val mattingRisk = IdSetUtils.hasMattingRisk(
            editorManager.allPainterInfos,
            version,
            countMaterial,
            allRefIdsMap
        )
        // Either layer risk or matting risk makes the element watermark needed, and then
        // ElementCheckRiskEvent is posted at the end.
        val needElementWatermark = elementNeedWatermark || mattingRisk
        Logger.debug(
            "RiskMaterial",
            "[onCheckRiskSuccess] need elementWatermark(Risk)->$needElementWatermark need globalWatermark(Risk)->$needWatermark mattingCheck->$mattingRisk"
        )
        // Only templates set the global watermark here. Image mark relies on the per-canvas flags
        // and events.
        if (!isImageMark) {
            setWatermarkVisible(needWatermark)
        }

        // For templates riskFlags() builds a new list on each call, so the writes below live only
        // in that list and its events. In image mark they land in viewModel.flags.
        if (elementsInRiskFlags.isNotEmpty()) {
            for (i in elementsInRiskFlags.indices) {
                // Image mark also flags a canvas whose editor's customTitle is risky text, so
                // canvases can differ. Templates give every canvas the same value.
                var risk = needWatermark
                if (isImageMark) {
                    risk = needWatermark || IdSetUtils.isRiskText(editorManager.getEditor(i).customTitle)
                }
                elementsInRiskFlags[i] = risk
                EventBus.getDefault().post(FullscreenWatermarkEvent(theActivity, i, risk))
            }
        }
        // Runs after the flags are written, so for image mark the badge reads the updated
        // viewModel.flags.
        updateVisibility()
        if (needElementWatermark) {
            EventBus.getDefault().post(ElementCheckRiskEvent())
        }
    }

    // 统计画布中尚未在扣图缓存里的素材个数
    private fun countUnverifiedMaterials(
    ): Int {
        val manager = editorManager() ?: return 0
        val materialIdSet: MutableSet<Long> = HashSet()
        val riskVersion = ProductRiskUtil.getRiskVersion(theActivity)
        val allRefIdsMap = ProductRiskUtil.getMattingRefIds(theActivity)
        // A negative risk version or no cache map counts nothing and returns 0.
        if (riskVersion < 0 || allRefIdsMap == null) {
            return 0
        }

        val painterInfos = manager.allPainterInfos
        for (painterInfo in painterInfos) {
            val elements = painterInfo.getAllElements(true)
            for (element in elements) {
                val materialId = ElementMetaUtils.getMetaMaterialId(element.metaInfo)
                // Elements whose material ID is negative are skipped.
                if (materialId < 0) continue
                if (!allRefIdsMap.contains(materialId.toString())) {
                    // A set is used so an ID shared by several elements counts once. Map keys are
                    // compared as strings of the ID.
                    materialIdSet.add(materialId)
                }
            }
        }
        return materialIdSet.size

    }

    /**
     * Image mark returns the view model's own list, so writes change it. Templates get a new list
     * of editorCount equal values, for example [true, true, true] for 3 canvases of a risky
     * template.
     */
    fun riskFlags(): MutableList<Boolean> {
        if (isImageMark) {
            return viewModel.flags
        }

        // 按画布数量初始化风险标记
        val layerCount = editorCount
        val flags = ArrayList<Boolean>()
        val riskMaterialsId = ProductRiskUtil.getProductIds(theActivity)
        val hasRisk = riskMaterialsId.contains(materialId)
        for (i in 0..<layerCount) {
            flags.add(hasRisk)
        }
        return flags
    }

    fun refreshRiskState() {
        // Reapplies watermark state from cached risk data without a network call.
        onCheckRiskSuccess()
    }

    /**
     * 遍历是否有正扣元素
     */
    fun updateVisibility() {
        // Any true flag counts as risk. An empty list gives false, which hides the badge.
        val hasRisk = riskFlags().any { it }

        // 没有风险水印不显示角标
        var visibility = if (hasRisk) View.VISIBLE else View.GONE
        if (hasRisk) {
            val isOrganization = ShadowManager.getUserBridge().isOrg
            // Even with risk, the badge stays hidden when watermark removal is enabled, or for a
            // VIP user who is not in an organization.
            if (FeatureConfig.isRemoveWatermarkEnabled() || (!isOrganization && FeatureConfig.isVip())) {
                visibility = View.GONE
            }
        }
        setPainterVisibility(visibility)
    }

    /**
     * 去水印
     */
    fun openWatermarkRemoval() {
        val editorManager = editorManager()
        val materialIds = if (editorManager != null) {
            if (isImageMark) {
                IdSetUtils.collectAllMaterialIds(editorManager.clonedPainterInfos)
            } else {
                IdSetUtils.collectMaterialIdsFor(editorManager.clonedPainterInfos, materialId)
            }
        } else {
            null
        }
        // Without an editor manager, an empty list is passed to the dialog.
        val finalMaterialIds = materialIds ?: arrayListOf()

        val isImageMark = isImageMark
        val businessSource = if (isImageMark) 2 else 0 // 2-图片标记 0-图片模板
        FeatureConfig.showRemoveWatermarkDialog(
            theActivity,
            businessSource.toString(),
            materialId.toString(),
            finalMaterialIds
        ) { issuccess ->
            if (issuccess) {
                // 关闭提示角标
                setPainterVisibility(View.GONE)
            }
        }
    }

    /**
     * 去水印按钮点击
     */
    fun removeWatermarkClick() {
        val appType = NetworkUtils.getAppType(IxsatixApplication.getContext())
        // This app type hands the full pay params, with exportSourceType 1, to the platform
        // bridge. Other types open the removal dialog.
        if (appType == AppType.FocoDesign) {
            val params = getPayParams(1)
            if (params != null) {
                ShadowManager.getPlatformBridge().clickRemoveWatermark(theActivity, params)
            }
        } else {
            openWatermarkRemoval()
        }
    }


    // ========================= Event 事件 ========================



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetEvent(event: NetworkChangeEvent) {
        // 不支持此事件
        throw NullPointerException()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: OrderPayResultEvent) {
        // 不支持此事件
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReplaceFonts(event: ChangeFontCloseEvent) {
        val editorManager = viewModel.editorManager3
        if (theActivity != null && !theActivity.isFinishing && editorManager != null) {
            sessionId()
            throw NullPointerException()
        }
        // 不支持此事件
        throw NullPointerException()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMattingCacheRecheck(event: RiskCheckEvent) {
        // Only recheck requests for this screen (its activity's hash code) are handled.
        if (ObjectUtils.hashCodeOf(theActivity) == event.screenHash) {
            // Recomputes from cache only; no request is sent.
            onCheckRiskSuccess()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProductMattingIdsChanged(event: ProductMattingIdsChangedEvent) {
        // false means a failed recheck leaves the current watermarks in place.
        checkProductRisk(false)
    }

    /**
     * 结算结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: BalanceResultEvent) {
        if (!isOwnSession(event)) {
            return
        }
        // Reset to false here. Only the last branch, with the network up, sets it true.
        event.setOtherError(false)
        viewModel.balanceResultEvent = event
        // The canvases saved by openBalancePage are dropped for every own-session result.
        PainterInfoEditorManager.removePainterInfoList(theActivity)
        // Defaults to 1 when extra has no exportSourceType.
        var exportType = 1
        val extra = event.extra
        if (extra != null && extra.containsKey("exportSourceType")) {
            exportType = extra.get("exportSourceType") as Int
        }
        //是下载演示
        if (event.isDownloadDemo) {
            // Branches are tried in order: demo download, usable, server error, other. A demo
            // download wins even if the event is also usable.
            viewModel.listener?.onPayFinished(true)
            setWatermarkVisible(true)
            ExportTypeChecker.exportWithWatermark(viewModel, exportType)
        } else if (event.isUseable) {
            viewModel.listener?.onPayFinished(true)
            //去掉水印标记
            resetAfterPay()
            // Exports without a watermark after the reset, then rechecks every canvas material
            // without resetting on failure.
            ExportTypeChecker.exportWithoutWatermark(viewModel, exportType, null, false)
            checkProductRisk(false)

        } else if (event.isServerError) {
            viewModel.listener?.onPayFailed(false, "结算服务端异常")
            Logger.info("ImageEditorPayVMDelegate", "服务端异常，降级导出")
            // 服务端异常，降级导出
            ExportTypeChecker.exportWithWatermark(
                viewModel, exportType
            )
            ImageMarkStatisticUtils.reportPayFail(
                theActivity,
                event.code,
                "结算异常",
                viewModel.workId,
                materialId
            )
        } else {
            // Offline, only a toast is shown and the other-error flag stays false.
            if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
                showToast(R.string.network_error)
            } else {
                Logger.info("ImageEditorPayVMDelegate", "其他结算异常")
                event.setOtherError(true)
            }
        }
    }

    companion object
}

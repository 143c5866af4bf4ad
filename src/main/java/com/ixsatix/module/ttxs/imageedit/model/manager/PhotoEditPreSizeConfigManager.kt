/*
 * Fetches the painter size presets for the "create_canvas" scene and turns the first pit's
 * materials into PainterSizeInfoBean entries on an io thread. It picks the org or base API service
 * by user type. The no-argument loadList stores the result through
 * PhotoEditPainterSizeCacheManager, while the activity-bound overload passes it to the caller's
 * callback instead. getDateList only reads that cache back, so it returns data only after an
 * earlier successful load.
 */
package com.ixsatix.module.ttxs.imageedit.model.manager

import androidx.fragment.app.FragmentActivity
import callback.ApiCallback
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.model.api.OrgImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeConfigBean
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.common.log.AppLogger
import app.network.HttpResponseTransformers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

object PhotoEditPreSizeConfigManager : BaseApiManager() {

    private const val TAG = "PhotoEditPreSizeConfig"

    private val mApiService by lazy { request(HttpUrls.getBaseUrl(), ImageMarkApiService::class.java) }
    private val mOrgApiService by lazy { request(HttpUrls.getOrgBaseUrl(), OrgImageMarkApiService::class.java) }


    private fun getPainterSizeConfig(): Observable<Response<List<PainterSizeInfoBean>>> {
        // Org guests, and users for whom isOrg() is false, use the base URL service; other users
        // use the org service.
        val observable = if (ShadowManager.getUserBridge().isOrgGuest() || !isOrg()) {
            mApiService.getPainterSizeConfig("create_canvas")
        } else {
            mOrgApiService.getPainterSizeConfig("create_canvas")
        }.subscribeOn(Schedulers.io()).map {
            // A null body converts to an empty list, which is wrapped as a successful response.
            Response.success(painterSizeConfigConvertInfo(it.body()))
        }
        return observable
    }

    @JvmStatic
    fun loadList() {
        compose(getPainterSizeConfig()).subscribe(
            object : ApiCallback<List<PainterSizeInfoBean>>() {
                override fun onSuccess(data: List<PainterSizeInfoBean>?) {
                    // An empty list is not written, so the previous cache survives.
                    PhotoEditPainterSizeCacheManager.cacheList(data)
                }

                override fun onFailure(e: ApiException?) {
                    // Failure is only logged, and the cached list stays as it was.
                    AppLogger.d(TAG, "PhotoEditPreSizeConfig:数据请求失败")
                }

            }
        )
    }

    private fun painterSizeConfigConvertInfo(bean: PainterSizeConfigBean?): List<PainterSizeInfoBean> {
        val list = mutableListOf<PainterSizeInfoBean>()
        val data0 = bean?.pits
        if (!data0.isNullOrEmpty()) {
            // Only the first pit is read; materials of later pits are ignored.
            val materials = data0[0].materials
            if (materials == null) return list
            for (data in materials) {
                // Entries without a material are skipped instead of failing the whole conversion.
                val material = data.material ?: continue
                list.add(
                    PainterSizeInfoBean().apply {
                        name = material.name
                        width = material.width
                        height = material.height
                        unit = material.unit ?: "px"
                        icon = material.preview ?: ""
                        filterId = material.filter?.value ?: 0
                    }
                )
            }
        }
        return list
    }

    @JvmStatic
    fun loadList(
        mActivity: FragmentActivity,
        subscriber: ApiCallback<List<PainterSizeInfoBean>>
    ) {
        // The subscription is disposed when the activity is destroyed, and unlike the no-argument
        // loadList, this result is not cached.
        compose(getPainterSizeConfig()).`as`(HttpResponseTransformers.autoDisposeOnDestroy<List<PainterSizeInfoBean>>(mActivity))
            .subscribe(subscriber)
    }

    fun getDateList(): List<PainterSizeInfoBean>? {
        return PhotoEditPainterSizeCacheManager.getCacheList()
    }
}

/*
 * Fetches filter and material lists for an editor screen from one of two backends, chosen by
 * isOrg() from the base manager. The legacy path sends the position id straight to the CMS filters
 * endpoint. The org path maps the position id to one or more exhibition tags and loads each tag's
 * UI config. It then pulls numeric filter ids from the first pit's materials and posts all of them
 * in one batch request. Both paths emit a Retrofit Response<String> through the shared I/O-to-main
 * scheduler transformer.
 */
package com.ixsatix.foundations.framework.filters

import app.common.log.AppLogger
import app.network.HttpResponseTransformers
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

object OrgFilterDataService: BaseApiManager() {

    private const val POSITION_PUZZLE_POINTER = -99 //拼图
    private const val POSITION_PIC_EFFECT = 4 //滤镜
    private const val POSITION_SUCAI_POINTER = 15 //拼图素材

    private const val POSITION_PIC_MAT_EFFECT= 11 //素材详情


    private const val POSITION_SUCAI_STORE_POINTER = 12 //素材商店
    private const val POSITION_VIDEO_MAT_EFFECT= 13 //视频素材详情

    private const val POSITION_TEMPLATE_STORE= 22 //模版商店

    private interface InnerFilterApi {
        /**
         * Relative path: Retrofit appends it to the base URL's path, unlike the org endpoints
         * below, whose leading slash resolves from the host root.
         */
        @GET("v3/cms/filters")
        fun getFilterListData(@Query("position") position: Int,
                              @Query("parent_id") parent_id: Int = 0): Observable<Response<String>>
    }

    private interface InnerOrgFilterApi {
        @GET("/api/v3/oc/exhibitions/{position}/resources")
        fun getOrgUIConfigData(@Path("position") position: String): Observable<UIConfigBean>


        @POST("/api/v3/cp/v2/filters/multiply")
        fun getOrgFilterListData(@Body filtersReq: FiltersReq): Observable<Response<String>>
    }

    /**
     * Each Retrofit interface is built on first use against its own base URL, so only the backend
     * actually used gets created.
     */
    private val filterApiLazy = lazy { createFilterApi() }
    private fun createFilterApi() = request(HttpUrls.getBaseUrl(), InnerFilterApi::class.java)
    private val filterApi: InnerFilterApi by filterApiLazy

    private val orgFilterApiLazy = lazy { createOrgFilterApi() }
    private fun createOrgFilterApi() = request(HttpUrls.getOrgBaseUrl(), InnerOrgFilterApi::class.java)
    private val orgFilterApi: InnerOrgFilterApi by orgFilterApiLazy


    @JvmStatic
    fun getFilters(@FilterPosition.Companion.PhotoFilterPosition positionId: Int, isVideoEditor: Boolean): Observable<Response<String>>{
        return if (isOrg()){
            Observable.fromIterable(getPositionTags(positionId, isVideoEditor).toList())
                .flatMap { position ->
                    fetchUiConfig(position)
                }
                .map { uiConfig ->
                    val idList = (uiConfig.pits?.firstOrNull()?.materials)?.map {
                        // Only the first pit is read; materials whose filter value is missing are
                        // dropped, and the rest are widened to Long.
                        it.material?.filter?.value?.toInt()
                    }?.filterNotNull()?.map {
                        it.toLong()
                    }
                    // A tag whose config has no pits, or an empty list of them, contributes an empty list instead of failing
                    // the stream.
                    return@map idList ?: emptyList()
                }
                .toList()
                .flatMapObservable { list ->
                    val l = mutableListOf<Long>()
                    // Flattens the per-tag lists into one; flatMap does not guarantee that these
                    // lists keep the tag order, so the id order may not follow it either.
                    if (list.isNotEmpty()){
                        for (item in list){
                            item?.let { l.addAll(it) }
                        }
                    }
                    AppLogger.verbose("filters=====", l.toString())
                    // With no ids, an empty successful response is emitted instead of calling
                    // queryOrgFilters, which would throw on an empty list; an unknown position id
                    // ends here because it yields no tags.
                    var observable: Observable<Response<String>> = Observable.just(Response.success(""))
                    if (l.isNotEmpty()){
                        // Example: POSITION_PIC_MAT_EFFECT yields three tags and three config
                        // requests, and all their ids go out in this single request.
                        val request = FiltersReq( ids = l, depth = 4)
                        observable = queryOrgFilters(request)
                    }
                    return@flatMapObservable observable
                }.compose(HttpResponseTransformers.ioToMainScheduler())

        }else{
            // parent_id keeps its default of 0, and isVideoEditor is not used on this path.
            return filterApi.getFilterListData(positionId).compose(HttpResponseTransformers.ioToMainScheduler())
        }
    }

    private fun queryOrgFilters(filtersReq: FiltersReq) : Observable<Response<String>>{
        val ids = filtersReq.ids
        if (ids == null || ids.isEmpty()){
            throw ApiException(-1, "ids 不能为空")
        }
        return orgFilterApi.getOrgFilterListData(filtersReq)
    }

    private fun getPositionTags(@FilterPosition.Companion.PhotoFilterPosition positionId: Int, isVideoEditor: Boolean): List<String> {
        return when(positionId){
            POSITION_PUZZLE_POINTER -> {
                return listOf("puzzle_template")
            }
            POSITION_SUCAI_POINTER -> {
                return listOf("pintu-sucai")
            }
            POSITION_PIC_EFFECT -> {
                // The only branch that depends on isVideoEditor.
                if(isVideoEditor) {
                    listOf("video-effect")
                } else {
                    listOf("picture-effect")
                }
            }
            POSITION_SUCAI_STORE_POINTER -> { //素材库
                return listOf("sucai-store")
            }
            POSITION_PIC_MAT_EFFECT -> {
                return listOf("tooltemplate", "tool_materials", "sucai")
            }
            POSITION_VIDEO_MAT_EFFECT -> {
                return listOf("videosucai")
            }
            POSITION_TEMPLATE_STORE -> {
                return listOf("templatestore")
            }
            else -> {
                emptyList()
            }
        }
    }

    private fun fetchUiConfig(position: String): Observable<UIConfigBean> {
        return orgFilterApi.getOrgUIConfigData(position)
    }
}

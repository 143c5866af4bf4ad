/*
 * Sends DAM requests to the personal service (DamApi) or the enterprise service (OrgDamApi),
 * choosing by isOrg() on each call, and returns results as Observables or, for adding to a
 * repository, through a suspend function. Each service instance is built lazily from its base URL
 * the first time it is used. The map from repository type to repository ID is cached in
 * RepoManager under a key made from the user and, in enterprise mode, the company. getRepoId and
 * getEditorContentData resolve an ID through that cache before they send a request. Editor content
 * from both services is turned into EditorContentDataWrapper, and personal-mode paging is read
 * from the x-pagination response header.
 */
package com.ixsatix.dam.api

import com.huaban.android.managers.AppContextHolder
import com.ixsatix.dam.R
import com.ixsatix.dam.bean.EditorContentDataWrapper
import com.ixsatix.dam.bean.ResMaterialDetailBean
import com.ixsatix.dam.bean.ResourcesBean
import com.ixsatix.dam.bean.StorageBusinessConfig
import com.ixsatix.dam.bean.StorageSpaceBean
import com.ixsatix.dam.bean.req.AddToPersonalRepoReq
import com.ixsatix.dam.bean.req.AssetCopyReq
import com.ixsatix.dam.bean.req.MaterialDeleteBody
import com.ixsatix.dam.manager.RepoManager
import com.ixsatix.dam.manager.RepoType
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.HttpUrls as HttpConfig
import com.ixsatix.foundations.framework.http.bean.PageList
import com.ixsatix.foundations.framework.manager.ApiResponses
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseManager
import com.ixsatix.foundations.sdk.http.ApiObservable
import com.ixsatix.foundations.sdk.http.HttpException
import com.ixsatix.shadowinterface.manager.ShadowManager
import content.ContentFormats
import io.reactivex.Observable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import app.network.HttpResponseTransformers

/**
 * DAM API 数据源管理类
 *
 * 单例模式,管理API网络请求和数据缓存
 * 继承BaseManager,提供网络请求基础设施
 *
 * @see BaseManager 基础管理类
 */
object DAMApiSource : BaseManager() {

    // ========== API服务实例(懒加载) ==========

    /**
     * 个人版API服务
     */
    private val apiService: DamApi by lazy { request(HttpConfig.getBaseUrl(), DamApi::class.java) }

    /**
     * 企业版API服务
     */
    private val orgApiService: OrgDamApi by lazy { request(HttpConfig.getOrgBaseUrl(), OrgDamApi::class.java) }

    /**
     * 获取空间配置
     *
     * @return 空间配置信息
     */
    fun getStorageConfig(): Observable<StorageBusinessConfig> {
        // Uses the enterprise service whatever isOrg() returns.
        return compose(this.orgApiService.getStorageConfig())
    }

    /**
     * 获取所有的空间
     *
     * @return 空间列表
     */
    fun getStorageSpaces(): Observable<MutableList<StorageSpaceBean>> {
        // Also uses the enterprise service only, and always passes the fixed "STORAGE_SPACE"
        // argument.
        return compose(orgApiService.getStorageSpaces("STORAGE_SPACE"))
    }


    /**
     * 获取仓库ID映射(类型到ID)
     *
     * @param force 是否强制刷新缓存
     * @return 仓库类型到仓库ID的映射
     */
    private fun fetchRepoIds(force: Boolean = false): Observable<HashMap<Int, Long>> {
        // The cache is used only when the stored key matches the current user/company, the map is
        // non-empty and force is false. For example, user 42 in company 7 gives the key "42_7", so
        // switching to another company forces a refetch.
        return if (RepoManager.currentKey() == repoCacheKey() && RepoManager.repoMap().isNotEmpty() && !force) {
            // 命中缓存直接返回缓存
            Observable.create { emitter -> emitter.onNext(RepoManager.repoMap())
                // Emits the cached map once and completes without a network call.
                emitter.onComplete()
            }
        } else {
            val repos = if (isOrg()) compose(orgApiService.getRepos()) else compose(apiService.getRepos())
            repos.map { data ->
                RepoManager.repoMap().clear()
                data.forEach {
                    RepoManager.repoMap()[it.type] = it.id
                }
                // The key is stored only after the map is filled, so the next call with the same
                // user/company hits the cache.
                RepoManager.setKey(repoCacheKey())
                RepoManager.repoMap()
            }
        }
    }

    /**
     * 获取仓库缓存Key
     *
     * @return 个人版: userId, 企业版: userId_companyId
     */
    private fun repoCacheKey(): String {
        // An enterprise user with no company info gets a key such as "42_0".
        return if (!isOrg()) ShadowManager.getUserBridge().getUserId().toString()
        else "${ShadowManager.getUserBridge().getUserId()}_" + "${ShadowManager.getUserBridge().getOrgInfo()?.company?.id ?: 0}"
    }

    /**
     * 添加素材到仓库
     *
     * @param req 添加请求参数
     * @return 操作结果
     */
    suspend fun addMaterialToPersonalRepo(req: AddToPersonalRepoReq): String =
        withContext(Dispatchers.IO) {
            val call = if (isOrg()) {
                // Enterprise mode fills extra fields on the caller's req object before sending it,
                // so the caller sees these changes.
                req.contentFormat = ContentFormats.fromType(req.type)
                req.sourceTypes = arrayOf("collection")
                req.unRecordRecent = true
                orgApiService.addToRepo(req) // 写入网盘不记录最近
            } else {
                apiService.addToRepo(req)
            }
            // The call runs synchronously on the IO dispatcher, and its response is passed to
            // ApiResponses.unwrap to produce the returned String.
            return@withContext ApiResponses.unwrap(call.execute())
        }


    /**
     * 复制素材
     *
     * @param assetCopyReq 复制请求参数
     * @return 复制结果
     */
    fun copyAsset(assetCopyReq: AssetCopyReq): Observable<String> {
        return compose(orgApiService.copyAsset(assetCopyReq))
    }


    /**
     * 删除仓库中的素材
     *
     * @param repoId 仓库ID
     * @param materialIds 以逗号分隔的素材ID
     * @return 删除结果
     */
    fun deleteMaterials(repoId: Long, materialIds: String): Observable<String> {
        return if (isOrg()) {
            // "12,34" becomes [12, 34]. Parsing stops at the first entry that is not a number:
            // "12,x,34" sends only [12], and "" sends an empty list. The exception is printed and
            // the request is still sent.
            val ids = materialIds.split(",")
            val longIds = mutableListOf<Long>()

            try {
                ids.forEach { longIds.add(it.toLong()) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 构造请求参数
            val body = MaterialDeleteBody(longIds, null, repoId)
            compose(orgApiService.deleteMaterials(body))
        } else {
            // Personal mode sends the comma-separated string unchanged.
            compose(apiService.deleteMaterials(repoId, materialIds))
        }
    }

    /**
     * 获取编辑器内容列表
     *
     * @param params 请求参数
     * @param repoType 仓库类型
     * @return 包含列表、是否结束、查询ID的包装对象
     */
    fun getEditorContentData(params: MutableMap<String, String>, @RepoType repoType: Int): Observable<EditorContentDataWrapper> {
        return fetchRepoIds().flatMap { t ->
            if (t[repoType] == null) {
                throw ApiException(404, AppContextHolder.getContext().getString(R.string.repository_id_not_found))
            }
            if (isOrg()) {
                // The parameter name differs by mode, plural for enterprise and singular for
                // personal. The caller's params map is changed in place.
                params["repository_ids"] = t[repoType].toString()
            } else {
                params["repository_id"] = t[repoType].toString()
            }
            loadEditorContent(params)
        }
    }


    /**
     * 获取素材详情
     *
     * @param materialId 素材ID
     * @return 素材详情信息
     */
    fun getMaterialDetail(materialId: Long): Observable<ResMaterialDetailBean> {
        return if (isOrg()) {
            compose(orgApiService.getMaterialDetail(materialId))
        } else {
            compose(apiService.getMaterialDetail(materialId))
        }
    }

    /**
     * 获取仓库ID
     *
     * @param repoType 仓库类型
     * @param force 是否强制刷新缓存
     * @return 仓库ID
     */
    fun getRepoId(@RepoType repoType: Int, force: Boolean = false): Observable<Long> {
        return fetchRepoIds(force).flatMap { t ->
            t[repoType]?.let {
                Observable.just(it)
            } ?: throw ApiException(404, AppContextHolder.getContext().getString(R.string.repository_id_not_found))
        }
    }

    /**
     * 加载编辑器内容
     *
     * @param params 请求参数
     * @return 包含列表、是否结束、查询ID的包装对象
     */
    private fun loadEditorContent(params: MutableMap<String, String>): Observable<EditorContentDataWrapper> {
        return if (isOrg()) {
            // Enterprise requests always include child folders.
            params["include_child_folder"] = "true"
            orgApiService.getOrgEditorContent(params).compose { upstream ->
                upstream.map { t ->
                    val pageList = PageList(0, 0, 0,
                            t.apiResponse?.resourceBeanList?.toList() ?: mutableListOf())
                    EditorContentDataWrapper().apply {
                        this.finish = t.apiResponse?.finish ?: false
                        this.queryId = t.apiResponse?.queryId ?: ""
                        this.resourceBeanList = pageList
                    }
                }
            }.compose(HttpResponseTransformers.ioToMainScheduler())
        } else {
            apiService.getEditorContent(params).compose { upstream ->
                upstream.map { t ->
                    EditorContentDataWrapper().apply {
                        // Personal responses have no finish flag or query ID, so fixed defaults
                        // are used and paging comes from the header.
                        this.finish = false
                        this.queryId = ""
                        this.resourceBeanList = parsePageList(t)
                    }
                }
            }.compose(HttpResponseTransformers.ioToMainScheduler())
        }
    }


    /**
     * 将响应体与 x-pagination 分页头解析为分页列表
     */
    private fun parsePageList(response: ApiObservable<MutableList<ResourcesBean>>): PageList<ResourcesBean> {
        // A missing body throws HttpException when the response has an error, and
        // NullPointerException otherwise.
        val data = response.apiResponse
            ?: if (response.error != null) {
                throw HttpException(response)
            } else {
                throw NullPointerException("Response body is null")
            }

        val header = response.response.header("x-pagination")
        // A missing or empty pagination header is treated as an error rather than as a single
        // page.
        if (header == null || header.isEmpty()) {
            throw ApiException("page info is null")
        } else {
            val json = JSONObject(header)
            // optInt returns 0 for missing keys. {"num":2,"size":20,"total":45} gives PageList(2,
            // 20, 45, data).
            val num = json.optInt("num")
            val size = json.optInt("size")
            val totalSize = json.optInt("total")
            return PageList(num, size, totalSize, data)
        }
    }
}

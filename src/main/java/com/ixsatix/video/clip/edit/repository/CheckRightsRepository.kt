/*
 * Asks the server whether a user may use a set of material IDs and keeps the answers under a key
 * of user ID and membership grade. getRiskMaterials chooses one of three endpoints by org and
 * org-guest status. checkRights calls it, can first answer from cached denials, and then records
 * denied, allowed and restricted IDs in three maps. The other public methods only read those maps,
 * so they report nothing until checkRights has run for that key.
 */
package com.ixsatix.video.clip.edit.repository

import com.ixsatix.module.ttxs.imageedit.bean.OrgGuestRiskMaterialBean
import com.ixsatix.module.ttxs.imageedit.bean.RiskMaterialBean
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.edit.isOrgUser
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function as h_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import retrofit2.Response
import app.common.log.AppLogger as Logger

/** The user's membership grade, part of the cache keys: a changed membership starts with empty caches. */
private val User.grade: Int
    get() = if (isVip) 1 else 0

class CheckRightsRepository() {

    /** 缓存当前用户无权益的素材ID */
    private val cachedRights: MutableMap<String, MutableSet<Long>> = HashMap()

    /** 缓存当前用户已鉴权通过的素材ID */
    private val allowedIds: MutableMap<String, MutableSet<Long>> = HashMap()

    /** 缓存当前用户未通过鉴权的素材ID */
    private val restrictedIds: MutableMap<String, MutableSet<Long>> = HashMap()

    /**
     * Turns the org-guest list reply into the RiskMaterialBean shape the other endpoints return.
     * Each entry whose payment is not FREE (in any case) becomes a product material with riskType
     * 1, wrapped in a successful Response.
     */
    private fun createConverter() = h_2<List<OrgGuestRiskMaterialBean>, ObservableSource<Response<RiskMaterialBean>>> { response ->
        val result = RiskMaterialBean()
        val productMaterials = ArrayList<RiskMaterialBean.ProductMaterial>()
        result.setProductMaterials(productMaterials)
        for (orgGuestRiskMaterialBean in response) {
            if ("FREE".equals(orgGuestRiskMaterialBean.payment, ignoreCase = true)) {
                continue
            }
            val productMaterial = RiskMaterialBean.ProductMaterial()
            productMaterial.setId(orgGuestRiskMaterialBean.contentId)
            productMaterial.setRiskType(1)
            productMaterials.add(productMaterial)
        }
        Observable.just(Response.success(result))
    }

    suspend fun getRiskMaterials(
        userId: Long,
        workId: Long,
        resIds: Set<Long>,
        mattingRefIds: String,
        templateId: Long? = null
    ): RiskMaterialBean {
        return withContext(Dispatchers.IO) {
            // A template ID of 0 counts as absent, so 0 becomes null while 42 stays 42. Org
            // requests add it to the ID list, while the regular request passes it separately and
            // sends null as 0.
            val tid = if (templateId == null || templateId != 0L) templateId else null
            val observable = if (ShadowManager.userBridge.isOrg() == true) {
                val isOrgGuestUser = ShadowManager.userBridge.isOrgGuest() == true
                val ids = resIds.toMutableSet().apply { if (tid != null) add(tid) }
                if (isOrgGuestUser) {
                    orgMarkApi()
                        .getRiskMaterialsDetailsOrgGuestList(ids.joinToString(","))
                        .flatMap(createConverter())
                } else {
                    orgMarkApi().getRiskMaterialsDetailsOrg(workId, ids.joinToString(","), "", "quick")
                }
            } else {
                markApi().getRiskMaterialsDetailsV2(
                    workId,
                    userId,
                    resIds.joinToString(","),
                    "",
                    "quick",
                    tid ?: 0
                )
            }
            ApiSource.compose(observable).awaitFirst()
        }
    }

    /**
     * 鉴权
     * @param user 用户对象
     * @param workId 作品ID
     * @param ids 素材ID
     * @param isUseCache 是否使用缓存来判断，否则每次直连接口检查鉴权
     * @return 是否可用
     */
    suspend fun checkRights(user: User, workId: Long, otherId: Long, ids: Set<Long>, mattingRefIds: String, isUseCache: Boolean, templateId: Long?): Boolean {
        return withContext(Dispatchers.IO) {
            // Key is user ID plus grade, e.g. user 7 as VIP gives "7 1", so gaining or losing
            // membership reads separate caches.
            val cacheKey = user.userId.toString() + " " + user.grade
            val set = cachedRights.getOrPut(cacheKey, { mutableSetOf() })

            if (isUseCache) { //本地缓存模式匹配
                // Check if any ids in 'set' intersect with 'ids'
                val intersect = ids.intersect(set)
                // With the cache on, a known denied ID answers false without a request, but only
                // when mattingRefIds is blank; otherwise the server is always asked.
                if (intersect.isNotEmpty() && mattingRefIds.isBlank()) {
                    // Return false when there's a non-empty intersection and mattingRefIds is blank
                    return@withContext false
                }
            }
            val result = getRiskMaterials(user.userId, workId, ids, mattingRefIds, templateId)
            Logger.info("RiskMaterial", "[checkRights] get result size-> ${result.productMaterials.size}");
            val orgCheckRightResult = result.getMattingRightCheckResult(isOrgUser());
            var hasRight = true
            if (orgCheckRightResult != null) {
                // Matting rights remain only while left exceeds usecount, so left 3 with usecount
                // 3 gives no right. With no matting result, hasRight stays true.
                hasRight = orgCheckRightResult.rightCount.left - orgCheckRightResult.rightCount.usecount > 0
                Logger.info(
                    "RiskMaterial",
                    "[checkRights] Got matting result left = ${orgCheckRightResult.rightCount.left} useCnt = ${orgCheckRightResult.rightCount.usecount}"
                );
            }
            // 机构用户与普通用户判定的riskType不同
            val checkRiskType = if (isOrgUser()) 10 else 99


            // 找出无权益的素材id
            val rightIds = result.productMaterials.filter {
                // An entry counts as denied whenever its riskType differs from the expected value
                // (10 for org users, 99 otherwise). Converted guest entries carry riskType 1, so
                // each of them counts as denied.
                it.riskType != checkRiskType
            }.map { it.id }
            //将无权利的素材存入缓存
            set.addAll(rightIds)

            val allowedSet = allowedIds.getOrPut(cacheKey) { mutableSetOf() }
            // Requested IDs not denied in this reply join the allowed set; nothing is ever removed
            // from it, even if a later reply denies an ID.
            allowedSet.addAll(ids.subtract(rightIds))

            // 记录受限素材ID
            val restrictedSet = restrictedIds.getOrPut(cacheKey) { mutableSetOf() }
            // riskMaterials may be null, in which case the restricted set is left as it was.
            result.riskMaterials?.let { riskMaterials ->
                restrictedSet.addAll(riskMaterials.map { it.id })
            }

            return@withContext rightIds.isEmpty() && hasRight
        }
    }

    fun hasAllCachedIds(user: User, ids: Set<Long>): Boolean {
        val cacheKey = user.userId.toString() + " " + user.grade
        // 检查是否已经有过鉴权结果
        val allowedSet = allowedIds[cacheKey]
        // True only if every given ID was recorded as allowed under this key; an empty ids set is
        // true once an entry exists.
        return allowedSet != null && ids.subtract(allowedSet).isEmpty()
    }

    fun clearCache() {
        cachedRights.clear()
        allowedIds.clear()
    }

    /**
     * Returns the same set checkRights adds denials to, or null before any entry exists for this
     * key.
     */
    fun getCachedIds(user: User): Set<Long>? {
        val cacheKey = user.userId.toString() + " " + user.grade
        return cachedRights[cacheKey]
    }

    /**
     * 检查是否有任何受限制的键
     */
    fun hasAnyRestrictedId(user: User, ids: Set<Long>): Boolean {
        val cacheKey = user.userId.toString() + " " + user.grade
        // 获取已知的受限id集合
        val restrictedSet = restrictedIds[cacheKey] ?: return false
        // 检查ids中是否有任何值在restrictedSet中存在
        return ids.any { restrictedSet.contains(it) }
    }


}

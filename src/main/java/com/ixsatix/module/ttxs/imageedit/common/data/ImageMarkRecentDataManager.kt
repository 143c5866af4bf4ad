/*
 * Keeps the "recent resources" list in the local store and on the server. saveGenerateRecent turns
 * a resource into a recent copy, inserts it locally, uploads it, and reloads the list from the
 * API. deleteRecentResources removes entries locally first and then on the server. Both do their
 * I/O in GlobalScope on Dispatchers.IO. The org or regular service is chosen on each call by
 * isOrg(). Org guests only ever touch the local side.
 */
package com.ixsatix.module.ttxs.imageedit.common.data

import androidx.annotation.WorkerThread
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiCallback
import com.ixsatix.foundations.sdk.http.ApiObservable
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentBodyBean
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.model.api.OrgImageMarkApiService
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.shadowinterface.manager.ShadowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.common.toast.ToastUtils

object ImageMarkRecentDataManager : BaseApiManager() {
    private val mApiService: ImageMarkApiService by lazy {
        request(HttpUrls.getBaseUrl(), ImageMarkApiService::class.java)
    }
    private val mOrgApiService: OrgImageMarkApiService by lazy {
        request(HttpUrls.getOrgBaseUrl(), OrgImageMarkApiService::class.java)
    }

    /**
     * This is a blocking insert, so it is only called from inside the IO coroutine.
     */
    @WorkerThread
    private fun addRecentToLocal(bean: ImageMarkResourceBean) {
        ImageMarkDataManager.getInstance().insertRecentResource(bean)
    }

    @WorkerThread
    private fun uploadRecentToServer(bean: ImageMarkResourceBean): Boolean {
        // The server uses other names for two types: "word" is sent as "text" and "board" as
        // "background". Every other functionType is sent unchanged.
        var functionType = bean.functionType
        if ("word" == bean.functionType) {
            functionType = "text"
        } else if ("board" == bean.functionType) {
            functionType = "background"
        }
        val body = RecentBodyBean(bean.sourceId, bean.sourceFrom, functionType, bean.title)
        val apiObservable =  if (isOrg()) {
            mOrgApiService.addRecentResource(body)
        } else {
            mApiService.addRecentResource(body)
        }
        // execute() runs the call synchronously. Any exception becomes false, so the caller skips
        // the reload.
        return try {
            apiObservable.execute().isSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun deleteRecentResources(
        functionType: String,
        deleteList: List<ImageMarkResourceBean>,
        updateList: Boolean = false
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            // The local deletion runs before the guest check, so org guests still lose the entries
            // locally but nothing is sent to the server.
            ImageMarkDataManager.getInstance().deleteRecentResources(functionType, deleteList)
            if (ShadowManager.getUserBridge().isOrgGuest()) {
                return@launch
            }
            // Joins the recentIds with commas. For example, ids 5 and 9 become "5,9".
            val sb = StringBuilder()
            var i = 0
            deleteList.forEach {
                if (i != 0) {
                    sb.append(",")
                }
                sb.append(it.recentId)
                i++
            }
            val apiObservable =  if (isOrg()) {
                mOrgApiService.deleteRecentResources(sb.toString())
            } else {
                mApiService.deleteRecentResources(sb.toString())
            }
            apiObservable.enqueue(object : ApiCallback<String> {
                override fun onResponse(call: ApiCall<String>?, response: ApiObservable<String>?) {
                    // The list is reloaded only when the call succeeds and updateList is true. An
                    // unsuccessful response and a failed call both show the same toast.
                    if (response?.isSuccessful() == true) {
                        if (updateList) {
                            ImageMarkDataManager.getInstance().loadRecentDataFromApi(functionType)
                        }
                    } else {
                        ToastUtils.show(R.string.mark_delete_resource_failed)
                    }
                }

                override fun onFailure(call: ApiCall<String>?, t: Throwable?) {
                    ToastUtils.show(R.string.mark_delete_resource_failed)
                }
            })
        }
    }

    @JvmStatic
    fun saveGenerateRecent(resourceBean: ImageMarkResourceBean): ImageMarkResourceBean? {
        // Work is done on a clone, so the caller's bean is never changed. A DAM resource without a
        // damId is rejected before any work starts.
        val saveBean = resourceBean.clone()
        if (resourceBean.isDam() && resourceBean.damId == 0L) {
            return null
        }
        // Only beans that are not yet recent are converted. A bean that is already recent keeps
        // its own sourceId and sourceFrom.
        if (!resourceBean.isRecent()) {
            saveBean.setLogicId(0)
            saveBean.markRecent()
            saveBean.setSelected(false)
            saveBean.setSourceId(
                when (resourceBean.categoryType) {
                    3 -> {
                        resourceBean.sourceId
                    }
                    4 -> {
                        resourceBean.damId.toString()
                    }
                    else -> {
                        resourceBean.markId.toString()
                    }
                }
            )
            saveBean.setSourceFrom(
                when (resourceBean.categoryType) {
                    3 -> {
                        resourceBean.sourceFrom
                    }
                    4 -> {
                        2
                    }
                    else -> {
                        1
                    }
                }
            )
        }
        // Rejects a zero id, whether it came from markId or damId or was already on a recent bean.
        if ("0" == saveBean.sourceId) {
            return null
        }

        // The copy is returned at once, before the local insert and upload have finished.
        GlobalScope.launch(Dispatchers.IO) {
            addRecentToLocal(saveBean)
            // Guests reload without uploading. For everyone else, the reload happens only after a
            // successful upload.
            if (ShadowManager.getUserBridge().isOrgGuest()) {
                ImageMarkDataManager.getInstance().loadRecentDataFromApi(resourceBean.functionType)
            } else {
                if (uploadRecentToServer(saveBean)) {
                    ImageMarkDataManager.getInstance().loadRecentDataFromApi(resourceBean.functionType)
                }
            }
        }
        return saveBean
    }
}

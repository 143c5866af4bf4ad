/*
 * Adds an auth_key query parameter to http and https resource URLs for logged-in users.
 * resolveAccessUrl logs the request and returns non-HTTP, token-endpoint and logged-out URLs
 * unchanged. Otherwise, under the object lock, it loads the ResourceAuthKeyModel (cached, or
 * fetched synchronously through ResourceAuthKeyFetcher) and rewrites the URL when the host matches
 * the model's domains. The cached model is shared state, cleared by clearCache, by a debounced
 * timer set to half its effectiveTime, and by logout or organisation-switch events once init has
 * registered the object with EventBus.
 */
package com.ixsatix.module.common.assets

import android.net.Uri
import coroutine.launchGlobalDefault
import com.ixsatix.analytics.android.sdk.analyticsa.ModuleCommonWindLogUtils
import com.ixsatix.foundations.sdk.utils.Debouncer
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object ResourceAccessManager {

    private val debouncer: Debouncer by lazy {   createDebouncer() }
    /**
     * Null means the next resolve fetches the model again, and reads and writes happen under the
     * object lock.
     */
    private var cachedAuthKeyModel: ResourceAuthKeyModel? = null

    private fun appendAuthKey(url: String, authKey: String?): String {
        try {
            val uri = Uri.parse(url)
            // Only the first value of each existing key survives, and an existing auth_key is
            // overwritten in place, e.g. ?a=1&auth_key=old becomes ?a=1&auth_key=new. Any parse
            // failure returns the URL unchanged.
            val params = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) }.toMutableMap()
            params["auth_key"] = authKey
            val uriBuilder = uri.buildUpon()
            uriBuilder.clearQuery()
            params.forEach { entry ->
                uriBuilder.appendQueryParameter(entry.key, entry.value)
            }
            return uriBuilder.build().toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return url
        }
    }

    private fun shouldAppendAuthKey(url: String, resourceAuthKeyModel: ResourceAuthKeyModel?): Boolean{
        // A missing model or a null or empty domain list means no restriction, so the key is
        // appended to every URL.
        if (resourceAuthKeyModel == null || resourceAuthKeyModel.domains.isNullOrEmpty()) return true
        resourceAuthKeyModel.domains.ifEmpty { return  false }
        // A URL that fails to parse, or has no host, gets no key.
        val host = try {
            Uri.parse(url).host
        } catch (e: Exception) {
            null
        } ?: return false
        for (domain in resourceAuthKeyModel.domains) {
            if (isHostInDomain(host, domain)) {
                return true
            }
        }
        return false
    }

    private fun isHostInDomain(host: String, domain: String): Boolean {
        // For example, the domain "*.img.example:443" has no scheme, so its host is null, and
        // trimming the "*." prefix and the port leaves "img.example".
        val domainHost = (Uri.parse(domain).host ?: domain.substringBefore('/'))
            .trim().trimStart('*', '.').substringBefore(':')
        if (domainHost.isEmpty()) return false
        // The leading dot in the suffix check makes a.img.example match but keeps badimg.example
        // from matching.
        return host.equals(domainHost, true) || host.endsWith(".$domainHost", true)
    }

    private fun fetchAllowAccessUrlEnd(
        url: String,
        authKey: String,
        hasCache: Boolean,
        isRequest: Boolean
    ) {
        // Logging runs in a coroutine, so the caller, which holds the lock, does not wait for it.
        launchGlobalDefault {
            ModuleCommonWindLogUtils.fetchAccessUrlEnd(url,authKey, hasCache, isRequest)
            ModuleCommonWindLogUtils.fetchAllowAccessUrlEnd(url,authKey, hasCache, isRequest)
        }
    }

    private fun fetchAllowAccessUrlUpLog(url: String) {
        launchGlobalDefault {
            ModuleCommonWindLogUtils.fetchAccessUrlStart(url,true)
            ModuleCommonWindLogUtils.fetchAllowAccessUrl(url,true)
        }
    }

    /**
     * 获取授权模型
     */
    private fun fetchAuthKeyModel(): ResourceAuthKeyModel? {
        //存在缓存则直接返回
        cachedAuthKeyModel?.let { return it }
        // The fetch runs on the calling thread while the lock is held. An exception becomes null,
        // and the method then returns the still-null cache.
        val response = try {
            ResourceAuthKeyFetcher.instance.fetchResourceAuthKey()
        } catch (e: Exception) {
            null
        }
        val model = response?.body()

        if (response?.isSuccessful == true && model != null) {
            this.cachedAuthKeyModel = response.body()
            // effectiveTime is scaled by 1000 as seconds and halved, so 600 gives a 300000 ms
            // delay before clearCache. Zero sets no timer, so the model stays until it is cleared
            // some other way.
            if (model.effectiveTime != 0)
                mDelayDebounceFun((model.effectiveTime * 0.5f * 1000).toLong()).invoke()
        }
        return cachedAuthKeyModel
    }

    private fun isHttpUrl(url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            if ("https".equals(uri.scheme, true) || "http".equals(uri.scheme, true)) {
                return uri.isAbsolute
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return false
    }

    private fun createDebouncer() = Debouncer()

    private fun mDelayDebounceFun(delayMillis: Long) = debouncer.debounce(delayMillis, CoroutineScope(Dispatchers.IO)) {
        clearCache()
    }

    /**
     * This takes the same lock as resolveAccessUrl, so it waits for an in-progress fetch to
     * finish.
     */
    fun clearCache() = synchronized(this) {
        cachedAuthKeyModel = null
        debouncer.cancel()
    }

    /**
     * 将授权参数拼接到url上
     * @param url 待拼接参数的url
     */
    fun resolveAccessUrl(url: String): String {
        //是否已登录
        val isHfPostLogin = ShadowManager.getUserBridge().isLogin()
        // The start is logged for every call, including those returned unchanged on the next line.
        fetchAllowAccessUrlUpLog(url)
        //校验非http链接 或者 鉴权链接 或者 未登录 直接返回原始地址
        if (!isHttpUrl(url) || url.contains("api/filems/access/token") || !isHfPostLogin) return url


        synchronized(this) {
            // This is read before fetchAuthKeyModel, so the end log reports whether a cached model
            // existed on entry.
            val hasCache = cachedAuthKeyModel != null
            val resourceAuthKey = fetchAuthKeyModel()
            fetchAllowAccessUrlEnd(
                url,
                resourceAuthKey?.authKey ?: "",
                hasCache,
                resourceAuthKey != null
            )
            return resourceAuthKey?.let {
                return if (shouldAppendAuthKey(url, it))
                    appendAuthKey(url, it.authKey) else url
            } ?: url

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEventMainThread(event: LogoutEvent){
        clearCache()
    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEventMainThread(event: SwitchOrgAfterEvent){
        clearCache()
    }

    /**
     * Registration happens on first access to the object, so events posted before then are not
     * received.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}

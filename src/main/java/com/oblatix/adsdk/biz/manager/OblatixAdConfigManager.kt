/*
 * Keeps the ad SDK's server-delivered configuration in a singleton, held in memory and saved
 * through OblatixAdVariable entries. init() restores the saved config and installed-app string,
 * then starts the domain and config requests. A config response replaces the in-memory copy and
 * clears the parsed open-show JSON. If the bidding entry changed, it also clears the bidding cache
 * and reloads bidding tokens, then rebuilds the installed ad-app string on a background task. Key
 * lookups check the config map, then otherConfig, then a default, and the typed getters fall back
 * to their default when parsing fails.
 */
package com.oblatix.adsdk.biz.manager

import android.text.TextUtils
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdSdkConfigInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.data.model.PackageName
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.executeTask
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.MacroReplaceUtil
import com.oblatix.adsdk.util.Utils
import org.json.JSONArray
import org.json.JSONObject

/**
 * description：广告配置开关管理类
 */
object OblatixAdConfigManager  : BaseTaskManager() {
    //log tag
    const val TAG = "OblatixAdConfigManager"

    /**
     * Restored in init or lazily by the typed getters, and replaced whole by each config response;
     * while null, every lookup returns its default.
     */
    private var adSdkConfigInfo : AdSdkConfigInfo? = null    //广告sdk配置信息
    /**
     * Comma-joined pcode values of the configured ad apps that are installed, also saved as
     * APP_INSTALLED_LIST.
     */
    private var appList : String? = null       // AD安装列表
    //初始化标记
    private var initFlag : Boolean = false
    /**
     * Parsed cache of the androidOpenShowConfig entry; null means the next read parses it again.
     */
    private var adOpenShowConfig : JSONObject? = null    //广告服务端配置-从哪些界面打开展示广告
    /**
     * Parsed cache of the adAndSDKBiddingInfo entry; null means the next read parses it again.
     */
    private var adSDKBiddingArray : JSONArray? = null    //广告服务端配置-Sdk竞价信息

    //支持广告的包名
    private var adPkgList : List<String>? = null
    //调接口查询是否已经查询过
    private var queryDomain : Boolean = false
    /**
     * Stops loadAdSdkConfig from sending another request until clearAdSdkConfig resets it.
     */
    private var loadAdSdkConfig : Boolean = false
    //终端上支持请求广告的应用列表
    private var localAppList : List<String>? = null

    /**
     * 初始化操作
     */
    fun init(){
        // Repeated init calls do nothing, so the requests below are started only once from here.
        if (initFlag){
            return
        }
        initFlag = true
        adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get()
        // Runs after the saved config is restored, so macro replacements come from that config
        // before any response arrives.
        MacroReplaceUtil.parseMacroReplaces()
        queryDomain()
        loadAdSdkConfig()
        appList = OblatixAdVariable.APP_INSTALLED_LIST.get()
    }

    /**
     * 重置配置加载标记
     */
    fun clearAdSdkConfig(){
        loadAdSdkConfig = false
    }

    /**
     * 获取广告sdk配置信息
     * @return AdSdkConfigInfo?
     */
    fun getAdSdkConfig() : AdSdkConfigInfo?{
        return adSdkConfigInfo
    }

    /**
     * 获取宏替换
     * @return String?
     */
    fun getMacroReplaces() : String?{
        return adSdkConfigInfo?.replaceInfos
    }

    /**
     * 获取dp宏替换
     * @return String?
     */
    fun getMacroDpReplaces() : String?{
        return adSdkConfigInfo?.dpReplaceInfos
    }

    /**
     * 获取OAID证书地址
     * @return OAID证书地址
     */
    fun getOaidCertUrl() : String {
        return getAdConfig("adxCertUrl")
    }

    /**
     * 从开关判断获取广告是否开启
     * @return Boolean 是否开启广告
     */
    fun isOblatixAdOn(): Boolean {
        // With no config loaded, both ad switches count as on.
        return adSdkConfigInfo?.adYsFlag ?: true
    }

    /**
     * 从开关判断第三方广告是否开启
     */
    fun isThirdAdOn() : Boolean{
        return adSdkConfigInfo?.adThirdFlag ?: true
    }

    /**
     * 设置广告开关状态
     * @param isOblatixAd 是否Ezviz广告开关
     * @param on 是否开启广告, true表示开启广告; false表示关闭广告
     */
    fun setAdSwitchStatus(isOblatixAd: Boolean,on : Boolean) {
        if(isOblatixAd){
            adSdkConfigInfo?.adYsFlag =  on
        }else {
            adSdkConfigInfo?.adThirdFlag = on;
        }
        // Saves the change so it survives a restart; with no config loaded, the flag assignments
        // above are skipped.
        OblatixAdVariable.AD_SDK_CONFIG.set(adSdkConfigInfo)
    }

    /**
     * 获取服务端广告配置信息
     */
    fun loadAdSdkConfig(){
        if (loadAdSdkConfig){
            return
        }
        loadAdSdkConfig = true
        val observable = AdSdkHttpManager.getInstance().getAdSdkConfig(SdkClientManager.logTracker.bid)
            .doOnNext {
                // The old bidding entry must be read before the config is replaced below, or the
                // comparison would see the new value twice.
                val lastBiddingInfo = getAdConfig("adAndSDKBiddingInfo")
                val newBiddingInfo = getAdConfig(it, "adAndSDKBiddingInfo")
                // The previous configured app list is captured now so the background task can
                // compare it with the new one.
                val list = adSdkConfigInfo?.appList
                this.adSdkConfigInfo = it
                OblatixAdVariable.AD_SDK_CONFIG.set(it)
                // Clearing this makes getAdOpenShowConfig parse the new config on its next call.
                adOpenShowConfig = null
                // Plain string comparison: if the entry is missing in both the old and new config,
                // both are "" and no token reload happens.
                if(lastBiddingInfo != newBiddingInfo){
                    adSDKBiddingArray = null
                    SdkClientManager.loadBiddingTokens(false)
                }
                // Package-install checks run off the response callback.
                executeTask {
                    val appList = adSdkConfigInfo?.appList
                    if (!appList.isNullOrEmpty()){
                        val newAppList = getAdInstalledAppList()
                        // The stored string is rewritten when the rebuilt string differs from it,
                        // or when the configured list changed by pname or pcode.
                        if (newAppList!=null && (this.appList != newAppList || !isAdAppListEqual(list,appList))){
                            this.appList = newAppList
                            OblatixAdVariable.APP_INSTALLED_LIST.set(newAppList)
                        }
                    }

                    MacroReplaceUtil.parseMacroReplaces()
                }
            }
        // Failures are only logged; the load flag stays true, so nothing retries until
        // clearAdSdkConfig is called.
        val errorAction: (Throwable) -> Unit = {
                 it.printStackTrace()
        }
        subscribeAsync(observable, null, errorAction)
    }

    /**
     * check广告安装列表是否相同
     */
    private fun isAdAppListEqual(list1 : List<PackageName>?, list2 : List<PackageName>?) : Boolean{
        // Comparison is by position, so the same entries in a different order count as different.
        if (list1 == null && list2 == null){
            return true
        }
        if (list1 == null || list2 == null){
            return false
        }
        if (list1.size != list2.size){
            return false
        }
        for (i in 0 until list1.size){
            if (list1[i].pname != list2[i].pname || list1[i].pcode != list2[i].pcode){
                return false
            }
        }
        return true
    }

    /**
     * 获取自有广告安装列表
     */
    private fun getAdInstalledAppList() : String?{
        // Without an application context, nothing is computed and adPkgList is left as it was.
        val context = OblatixAdDataInstance.application ?: return null
        val appList = adSdkConfigInfo?.appList
        if (!appList.isNullOrEmpty()){
            val sb = StringBuffer()
            val pkgArr = ArrayList<String>()
            for (item in appList){
                val pkgName = item.pname
                val pkgCode = item.pcode
                // Entries need both a name and a code and must be installed. For example, config
                // [a/1, b/2, c/3] with a and c installed gives "1,3" and adPkgList [a, c].
                if (!pkgName.isNullOrEmpty() && !pkgCode.isNullOrEmpty() && AdUtils.isInstalledPackage(context, pkgName)){ //判断广告应用包名是否被安装
                    if (sb.isNotEmpty()){
                        sb.append(",")
                    }
                    sb.append(pkgCode)
                    pkgArr.add(pkgName)
                }
            }
            // Fills the cache that getAdInstalledPkgList would otherwise build itself.
            adPkgList = pkgArr
            // Returns "" when none are installed, unlike null when the config has no app list.
            return sb.toString()
        }
        return null
    }

    private fun getAdInstalledPkgList() : List<String>?{
        // Built only once; unlike getAdInstalledAppList, entries without a pcode are still
        // included.
        if (adPkgList == null){
            val context = OblatixAdDataInstance.application ?: return null
            val appList = adSdkConfigInfo?.appList
            if (!appList.isNullOrEmpty()){
                val pkgArr = ArrayList<String>()
                for (item in appList){
                    val pkgName = item.pname
                    if (!pkgName.isNullOrEmpty() && AdUtils.isInstalledPackage(context, pkgName)){ //判断广告应用包名是否被安装
                        pkgArr.add(pkgName)
                    }
                }
                adPkgList = pkgArr
            }
        }
        return adPkgList
    }

    /**
     * 获取终端安装应用列表
     */
    private fun getLocalAppList() : List<String>?{
        // The device listing is made only when the privacy config allows it. A null result is
        // retried on every call, while a non-null result is kept.
        if (localAppList == null){
            val config = OblatixAdDataInstance.privacyConfig
            if (config.isCanUseAppList){ //可以请求包名
                localAppList = Utils.getInstalledPackages(OblatixAdDataInstance.application)
            }
        }
        // If the device list is empty, the list supplied in the privacy config is used instead.
        return  if (!localAppList.isNullOrEmpty()){
            localAppList!!
        }else{ //提供应用包
            val config = OblatixAdDataInstance.privacyConfig
            config.appList
        }
    }

    /**
     * 获取已安装的应用包列表
     */
    fun getInstalledPackages() : List<String>?{
        // 支持使用终端列表请求广告
        val localPkgList = getLocalAppList()
        // The device or privacy-config list wins; the ad-config list is used only when that list
        // is empty.
        if (!localPkgList.isNullOrEmpty()){
            return localPkgList
        }
        // 自有安装包
        val adPkgList = getAdInstalledPkgList()
        return adPkgList
    }

    /**
     * 获取已安装的广告应用列表
     */
    fun getApplist() : String? {
        // Lazily restores the saved string, for calls made before init.
        if (appList == null){
            appList = OblatixAdVariable.APP_INSTALLED_LIST.get()
        }
        return appList
    }

    /**
     * 解析第三方深链跳转配置
     */
    private fun parseDeepLinkJump() {
        // Any JSON or index error is logged, and the stored deep-link set is left unchanged.
        try {
            val adConfig = getAdConfig("thirdPart", "")
            if (!TextUtils.isEmpty(adConfig)) {
                val set = HashSet<String>()
                val jsonArray = JSONArray(adConfig)
                val length = jsonArray.length()
                if (length > 0) {
                    for (i in 0 until length) {
                        val items = Regex(":").split(jsonArray.getJSONObject(i).toString(), 0).toTypedArray()
                        set.add(items[1].replace("\"", ""))
                    }
                }
                OblatixAdVariable.AD_DEEP_LINK_JUMP.set(set)
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取服务端广告配置信息
     * @param key String
     * @param defaultValue String 获取不到时返回的默认值
     * @return String
     */
    fun getAdConfig(key : String, defaultValue: String = "") : String{
        // A key in config wins over the same key in otherConfig. If the key is in neither,
        // defaultValue is returned.
        return adSdkConfigInfo?.config?.get(key) ?: (adSdkConfigInfo?.otherConfig?.get(key) ?: defaultValue)
    }

    /**
     * 从指定的配置信息中获取广告配置
     * @param configInfo AdSdkConfigInfo?
     * @param key String
     * @param defaultValue String 获取不到时返回的默认值
     * @return String
     */
    private fun getAdConfig(configInfo : AdSdkConfigInfo?, key : String, defaultValue: String = "") : String{
        // Same lookup order, applied to a given config, so a response can be read before it
        // replaces the current one.
        return configInfo?.config?.get(key) ?: (configInfo?.otherConfig?.get(key) ?: defaultValue)
    }

    /**
     * 获取服务端广告配置信息
     * @param key String
     * @param otherConfig Boolean 获取不到时返回的默认值
     * @return Boolean
     */
    fun getAdBoolConfig(key : String, otherConfig : Boolean = false) : Boolean{
        // Restores the saved config lazily for calls made before init.
        if (adSdkConfigInfo == null){
            adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get()
        }
        val config = adSdkConfigInfo?.config?.get(key) ?: (adSdkConfigInfo?.otherConfig?.get(key))
        if (config != null){
            try {
                // toBoolean gives true only for "true" in any case. Any other present value gives
                // false rather than the default.
                return config.toBoolean()
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
        return otherConfig
    }

    /**
     * 关闭广告调用动态请求的标识
     */
    fun closeAdUserReqFlag() : Boolean {
        // Applies only when both switches are off. It then returns true when closeAdUserReqFlag is
        // 0, missing or not an integer; for example, "1" gives false.
        return if (!isOblatixAdOn() && !isThirdAdOn()){
            getAdIntConfig("closeAdUserReqFlag", 0) == 0
        }else{
            false
        }
    }

    /**
     * 获取服务端广告配置信息
     * @param key String
     * @param otherConfig Int 获取不到时返回的默认值
     * @return Int
     */
    fun getAdIntConfig(key : String, otherConfig : Int = 0) : Int{
        if (adSdkConfigInfo == null){
            adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get()
        }
        val config = adSdkConfigInfo?.config?.get(key) ?: (adSdkConfigInfo?.otherConfig?.get(key))
        if (config != null){
            try {
                // A value like "2.5" throws NumberFormatException, which is caught, and the
                // default is returned.
                return config.toInt()
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
        return otherConfig
    }

    /**
     * description:跳过关闭广告的连续次数配置
     * return
     */
    fun getSkipContinus(): Int{
        // Falls back to 2 when the key is missing or not an integer.
        return getAdIntConfig("skipToCloseAd",2);
    }

    /**
     * description:广告Sdk竞价配置
     * return
     */
    fun getAdSDKBiddingArray(): JSONArray?{
        // Parsed once and cached. An empty entry or a parse failure leaves null, so the next call
        // tries again.
        if (adSDKBiddingArray == null){
            try {
                if (adSdkConfigInfo == null){
                    adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get()
                }
                val sdkBiddingConfig = getAdConfig("adAndSDKBiddingInfo")
                if (sdkBiddingConfig.isNotEmpty()){
                    adSDKBiddingArray = JSONArray(sdkBiddingConfig)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        return adSDKBiddingArray
    }

    /**
     * description:广告从哪些界面打开展示广告
     * return
     */
    fun getAdOpenShowConfig(): JSONObject?{
        // Same lazy parse-and-cache as the bidding array; an empty entry or a parse failure leaves
        // null for a retry.
        if (adOpenShowConfig == null){
            try {
                if (adSdkConfigInfo == null){
                    adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get()
                }
                val openShowConfig = getAdConfig("androidOpenShowConfig")
                if (openShowConfig.isNotEmpty()){
                    adOpenShowConfig = JSONObject(openShowConfig)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        return adOpenShowConfig
    }
    /**
     * 查询广告域名
     */
    fun queryDomain() {
        if (queryDomain){
            return
        }
        // Without an area ID, no request is sent and the flag stays false, so a later call can try
        // again.
        val areaInfo = LocalInfo.getInstance().areaID
        if (areaInfo.isNullOrEmpty()){
            return
        }
        queryDomain = true
        val observable = AdSdkHttpManager.getInstance().queryDomain(SdkClientManager.logTracker.bid)
            .doOnNext {
                adLog("OblatixAdConfigManager, queryDomain:" + it)
                // An empty result is ignored, keeping the previously stored domain.
                if (!it.isNullOrEmpty()) {
                    OblatixAdVariable.API_DOMAIN.set(it)
                }
            }
        val errorAction: (Throwable) -> Unit = {
            it.printStackTrace()
        }
        // Errors are only logged; the flag is already true, so no further query happens.
        subscribeAsync(observable, null, errorAction)
    }

}

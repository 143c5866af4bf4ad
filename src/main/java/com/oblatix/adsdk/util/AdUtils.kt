/*
 * Collects the ad SDK's helper routines in one singleton: it reads and drops cached ads, fires
 * tracking URLs and logs each outcome, rewrites tracking URLs before they are sent, and opens an
 * ad's click target. It also reads, checks and downloads certificate files, lists IPv6 addresses
 * and supplies load timeouts. One lazily built OkHttp client is shared by requestUrl,
 * requestAdLogUrls and downloadPemFromRemote. Each of those calls initHttpClient first, so callers
 * need no setup order. Certificate files are read from and written to the "oaid" folder under the
 * app's files directory.
 */
package com.oblatix.adsdk.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.log.AppAdInfo
import com.oblatix.adsdk.webview.AdWebActivity
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.ezvizlog.LogType
import com.qq.e.comm.constants.LoadAdParams
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URISyntaxException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.TimeUnit
import kotlin.math.max
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 广告相关的工具方法类
 */
object AdUtils {

    private const val TAG = "AdUtils"
    /**
     * Created on first use by initHttpClient and then reused for every request from this object;
     * it stays null until a network helper runs.
     */
    private var okHttpClient: OkHttpClient? = null

    fun cacheAd(adSlot: Int, advertisementInfo: AdvertisementInfo) {
    }

    /**
     *  获取缓存广告
     *  [adSlot] 广告位
     */
    fun getCacheAd(adSlot: Int): AdvertisementInfo? {
        // When the SDK ad switch is off, the cache is not read at all and null is returned.
        if (OblatixAdConfigManager.isOblatixAdOn()) {
            // 存储广告位对应的广告
            val advertisementInfo =
                OblatixAdVariable.ADVERTISEMENT_CACHE[adSlot.toString()]
            // The cached object is changed in place before its validity is checked, so even an
            // entry about to be dropped gets these flag values.
            if (advertisementInfo != null) {
                // 标识缓存广告
                advertisementInfo.cacheAd = true
                // 缓存广告不需要默认广告数据
                advertisementInfo.defaultAdv = 0
                // 缓存广告不需要比价数据
                advertisementInfo.biddingLevel = 0
                advertisementInfo.biddingType = 0
                // 判断缓存是否有效
                if (advertisementInfo.isCacheValid()) {
                    return advertisementInfo
                } else {
                    // Stale entries are cleared on read, so the next lookup for this slot returns
                    // null without checking again.
                    OblatixAdVariable.ADVERTISEMENT_CACHE[adSlot.toString()] = null
                }
            }
        }
        return null
    }

    /**
     *  删除缓存广告
     *  [adSlot] 广告位
     */
    fun removeCacheAd(adSlot: Int) {
        // Sets the slot's entry to null instead of removing the key, the same way getCacheAd drops
        // stale ads.
        OblatixAdVariable.ADVERTISEMENT_CACHE[adSlot.toString()] = null
    }

    /**
     * banner广告布局参数
     */
    fun getBannerLayoutParams(
        width: Int, height: Int
    ): FrameLayout.LayoutParams {
        // Width and height go straight to FrameLayout.LayoutParams, so the platform's
        // MATCH_PARAMETER and WRAP_CONTENT constants are accepted as well as pixel sizes.
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.gravity = Gravity.CENTER
        return layoutParams
    }

    /**
     * 请求广告上报链接并记录结果
     */
    fun requestAdLogUrls(
        urls: List<String>,
        adInfo: AppAdInfo,
        extra: String
    ) {
        if (urls.isEmpty()) {
            return
        }
        // Every URL gets a type 29 "requesting" report before its call is queued, and later one
        // outcome report: 31 for a 2xx reply, or 30 for a non-2xx reply, an IO failure (code -1)
        // or a throw while queuing (code -2).
        urls.forEach { url ->
            try {
                reportRequestAdUrl(
                    adInfo = adInfo,
                    type = 29,
                    errorCode = 0,
                    errorMsg = "",
                    extra = extra
                )
                // The request runs asynchronously, so these callbacks fire on OkHttp's worker
                // threads, possibly after the loop has moved on to later URLs.
                requestUrl(url, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        adLog("AdUtils, AdLogFail:" + e.message)
                        // Failure reports append the URL to extra so the failing link can be
                        // identified; the success report keeps extra unchanged.
                        reportRequestAdUrl(
                            adInfo = adInfo,
                            type = 30,
                            errorCode = -1,
                            errorMsg = e.message ?: e.toString(),
                            extra = "$extra,$url"
                        )
                    }

                    override fun onResponse(call: Call, response: Response) {
                        adLog("AdUtils, AdLogResponse:$response")
                        // Only the status is read; closing returns the connection to the pool.
                        response.close()
                        if (response.isSuccessful) {
                            reportRequestAdUrl(
                                adInfo = adInfo,
                                type = 31,
                                errorCode = response.code,
                                errorMsg = response.message,
                                extra = extra
                            )
                        } else {
                            reportRequestAdUrl(
                                adInfo = adInfo,
                                type = 30,
                                errorCode = response.code,
                                errorMsg = response.message,
                                extra = "$extra,$url"
                            )
                        }
                    }
                })
            } catch (e: Throwable) {
                e.printStackTrace()
                reportRequestAdUrl(
                    adInfo = adInfo,
                    type = 30,
                    errorCode = -2,
                    errorMsg = e.message ?: e.toString(),
                    extra = "$extra,$url"
                )
            }
        }
    }

    private fun reportRequestAdUrl(
        adInfo: AppAdInfo,
        type: Int,
        errorCode: Int,
        errorMsg: String,
        extra: String
    ) {
        // The fields are written into the caller's AppAdInfo before logging, so each report
        // overwrites what an earlier report for the same object set, including reports from other
        // URLs in the same batch.
        adInfo.type = type
        adInfo.errorCode = errorCode
        adInfo.errorMsg = errorMsg
        adInfo.extra = extra
        adLog("logger ${adInfo.adPosition}, ${adInfo.adSource}, ${adInfo.type}, ${adInfo.adTitle}, ${adInfo.errorCode}, $extra")
        //上报行为 请求链接
        OblatixLog.log(adInfo, LogType.INSTANT)
    }

    /**
     * 解析广告链接 用于展示上报
     */
    fun handleAdShowLogUrls(
        urls: MutableList<String>, adSource: Int, widht: Int, height: Int
    ) {
        // Results are built in a new list and then copied back into urls, so the caller's list
        // keeps its identity and order while its contents are replaced.
        val listNew: MutableList<String> = ArrayList()
        for (url in urls) {
            // 原始链接,不动,不解析
            if (url.contains("appReqId")) {
                listNew.add(url)
            } else {
                // For impressions there is no touch, so both coordinate pairs are zeros, clickType
                // is 0 and the speed and angle arrays are null.
                val resultUrl = MacroReplaceUtil.replaceMacroUrl(
                    adSource, url, intArrayOf(0, 0), intArrayOf(0, 0), widht, height, 0, null, null
                )
                listNew.add(resultUrl)
            }
        }
        urls.clear()
        urls.addAll(listNew)
    }

    /**
     * 解析广告链接 用于点击
     */
    fun handleAdClickLogUrls(
        urls: MutableList<String>,
        adSource: Int,
        downXY: IntArray,
        upXY: IntArray,
        width: Int,
        height: Int,
        clickType: Int,
        speed: FloatArray?,
        angle: FloatArray?
    ) {
        val listNew: MutableList<String> = ArrayList()
        for (url in urls) {
            // 原始链接,不动,不解析
            if (url.contains("appReqId")) {
                listNew.add(url)
            } else {
                // Click URLs get the real down and up coordinates, size, click type and gesture
                // data, in the same argument order as the show variant.
                val resultUrl = MacroReplaceUtil.replaceMacroUrl(
                    adSource,
                    url,
                    downXY,
                    upXY,
                    width,
                    height,
                    clickType,
                    speed,
                    angle
                )
                listNew.add(resultUrl)
            }
        }
        urls.clear()
        urls.addAll(listNew)
    }

    /**
     * 解析广告链接 用于调起落地页
     */
    fun handleAdDeepLogUrls(urls: MutableList<String>, adSource: Int) {
        val listNew: MutableList<String> = ArrayList()
        for (url in urls) {
            // 原始链接,不动,不解析
            if (url.contains("appReqId")) {
                listNew.add(url)
            } else {
                // Landing-page URLs need no touch or size data, so the deep-link variant of macro
                // replacement takes only the source and the URL.
                val resultUrl = MacroReplaceUtil.dpReplaceMacroUrl(adSource, url)
                listNew.add(resultUrl)
            }
        }
        urls.clear()
        urls.addAll(listNew)
    }

    /**
     * 解析广告链接 用于缓存
     */
    fun handleCacheAdLogUrls(urls: MutableList<String>, bid: String) {
        val listNew: MutableList<String> = ArrayList()
        for (url in urls) {
            try {
                if (url.contains("appReqId")) {
                    val uri = Uri.parse(url)
                    // If appReqId occurs in the text but not as a query parameter, reqId is null
                    // and the URL is left out of the result; a parse exception drops it as well.
                    val reqId = uri.getQueryParameter("appReqId")
                    if (reqId != null) {
                        val newUrl = url.replace(reqId, bid)
                        listNew.add("$newUrl&appCacheReqId=$reqId")
                    }
                } else {
                    listNew.add(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        urls.clear()
        urls.addAll(listNew)
    }

    /**
     * 网络类型
     */
    val connectionType: Int
        get() {
            // Maps the manager's netMode codes to the values sent with ads: 10→1, 11→2, 12→3,
            // 13→0, 14→6, and any other value, including unknown ones, → 5.
            return when (AdSdkManager.netMode) {
                10 -> 1
                11 -> 2
                12 -> 3
                13 -> 0
                14 -> 6
                else -> 5
            }
        }

    /**
     * 打开小程序
     */
    @JvmStatic
    fun openMiNi(userName: String?, path: String?): Boolean {
        // 微信appid
        val platformAppId = OblatixAdVariable.WX_APPID.get()
        // Any missing piece (the configured app id, the mini program's user name or its path) ends
        // the call with false before the WeChat API object is created.
        if (platformAppId.isNullOrEmpty() || userName.isNullOrEmpty() || path.isNullOrEmpty()) {
            return false
        }
        val api =
            WXAPIFactory.createWXAPI(OblatixAdDataInstance.application, platformAppId)
        // Launching needs WeChat to be installed and to report an API level of at least this
        // threshold; otherwise the method returns false without registering.
        if (api.isWXAppInstalled && api.wxAppSupportAPI >= 620757000) {
            //把appId注册到微信里面
            api.registerApp(platformAppId)
            val req = WXLaunchMiniProgram.Req()
            //原始id
            req.userName = userName
            req.path = path
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            // The result only says whether WeChat accepted the request, not whether the mini
            // program actually opened.
            return api.sendReq(req)
        }
        return false
    }

    /**
     * 处理直接跳转
     * loadingAd:是否走的loadingUrl
     */
    fun handleAdClickDirect(
        adLogger: CommonAdLogger,
        ad: AdvertisementInfo,
        loadingAd: Boolean
    ): Boolean {
        // Targets are tried in a fixed order (redirect link, then mini program, then loading URL),
        // and each step falls through to the next when it fails without throwing. The loadingAd
        // flag is only logged.
        val deepLink = ad.redirectUrl
        val loadingUrl = ad.loadingUrl
        val openExternal = ad.openExternal
        adLog("handleAdClickDirect $openExternal, $deepLink")
        if (!deepLink.isNullOrEmpty()) {
            try {
                if (openExternal) {
                    try {
                        if (handleAdDeepLink(deepLink)) {
                            adLogger.requestAdDeepUrls(ad, true)
                            adLogger.adDeepLink(ad, 1, "跳转链接成功")
                            return true
                        } else {
                            adLogger.requestAdDeepUrls(ad, false)
                            adLogger.adDeepLink(ad, 2, "跳转链接未安装:$deepLink")
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        adLogger.requestAdDeepUrls(ad, false)
                        adLogger.adDeepLink(ad, 3, "跳转链接异常:" + e.message)
                    }
                } else {
                    if (deepLink.startsWith("http")) {
                        AdWebActivity.startActivity(deepLink, "X-Requested-With= ", true)
                        adLogger.adDeepLink(ad, 1, "打开落地页成功")
                        return true
                    } else {
                        adLogger.adDeepLink(ad, 4, "跳转链接未配置")
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                adLogger.adDeepLink(ad, 5, "跳转链接异常:" + e.message)
            }
        }
        // 小程序
        adLog("handleAdClickDirect miniProgramPath: " + ad.miniProgramPath)
        if (!ad.miniProgramPath.isNullOrEmpty()) {
            try {
                // miniProgramId is passed as the WeChat user name. If openMiNi returns false,
                // nothing is reported and the loading URL is tried next.
                if (openMiNi(
                    ad.miniProgramId,
                    ad.miniProgramPath
                )) {
                    adLogger.adDeepLink(ad, 1, "跳转小程序成功")
                    return true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                adLogger.adDeepLink(ad, 6, "跳转小程序异常:" + e.message)
            }
        }
        // H5 loading
        adLog("handleAdClickDirect $loadingAd, $loadingUrl")
        if (!loadingUrl.isNullOrEmpty()) {
            try {
                // Reaching this point means the earlier targets did not open. The loading URL is
                // the last fallback, and only a throw here makes the method return false.
                AdWebActivity.startActivity(loadingUrl, "X-Requested-With= ", true)
                adLogger.adDeepLink(ad, 1, "打开落地页成功")
            } catch (e: Throwable) {
                e.printStackTrace()
                adLogger.adDeepLink(ad, 7, "打开落地页异常:" + e.message)
                return false
            }
            return true
        }
        return false
    }

    @Throws(URISyntaxException::class)
    fun handleAdDeepLink(redirectUrl: String): Boolean {
        val intent = if (redirectUrl.startsWith("intent://")) {
            Intent.parseUri(redirectUrl, Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            }
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl))
        }
        return try {
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            OblatixAdDataInstance.application?.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Builds the client only once. Each of the four timeouts is 20 seconds, and callTimeout limits
     * the whole call, including redirects and the body read.
     */
    fun initHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS) //设置连接超时时间
                .writeTimeout(20, TimeUnit.SECONDS) //设置写超时时间
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
                .callTimeout(20, TimeUnit.SECONDS) //设置请求超时时间
                .build()
        }
    }

    /**
     * Sends a GET with a JSON Content-Type and the device user agent. The callback receives the
     * outcome, and the method returns before the request finishes.
     */
    fun requestUrl(url: String, responseCallback: Callback) {
        initHttpClient()

        // 连接池里面获取一个连接，建立请求
        val request: Request = Request.Builder()
            .addHeader(
                "Content-Type", "application/json; charset=utf-8"
            )
            .addHeader("User-Agent", LocalInfo.getInstance().getUserAgent())
            .url(url)
            .build()

        // 发送请求获取响应
        val call = okHttpClient?.newCall(request)
        call?.enqueue(responseCallback)
    }

    /**
     * Packages without a launcher activity count as not installed, because only
     * getLaunchIntentForPackage is checked.
     */
    fun isInstalledPackage(context: Context, packname: String): Boolean {
        try {
            val packageManager = context.packageManager
            packageManager.getLaunchIntentForPackage(packname)?.let {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The text is read as UTF-8 bytes in PEM or DER form. A parse error, a non-X.509 result, or a
     * certificate that is expired or not yet valid at the current time all return false.
     */
    fun checkCertValidity(certStr: String): Boolean {
        try {
            val cf = CertificateFactory.getInstance("X.509")
            val x509Cert =
                cf.generateCertificate(certStr.byteInputStream()) as X509Certificate
            x509Cert.checkValidity()
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Returns the certificate's notAfter date, or null when the text cannot be parsed as an X.509
     * certificate.
     */
    fun getCertExpDate(certStr: String): Date? {
        try {
            val cf = CertificateFactory.getInstance("X.509")
            val x509Cert =
                cf.generateCertificate(certStr.byteInputStream()) as X509Certificate
            return x509Cert.notAfter
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Each line is read and rejoined with '\n', so CRLF line endings become LF and the text always
     * ends with a newline. The stream is closed in every case, and a read error yields an empty
     * string.
     */
    fun loadPemFromInputStream(input: InputStream?): String {
        try {
            val reader = BufferedReader(InputStreamReader(input))
            val builder = StringBuilder()
            var line: String?
            do {
                line = reader.readLine()
                if (line != null) {
                    builder.append(line).append('\n')
                } else {
                    break
                }
            } while (true)
            return builder.toString()
        } catch (e: Exception) {
            adLog("AdUtils, loadPemFromInputStream failed")
        } finally {
            IOUtil.closeQuietly(input)
        }
        return ""
    }

    /**
     * A null name gives an empty string, but a missing asset makes assets.open throw IOException,
     * which reaches the caller.
     */
    @Throws(IOException::class)
    fun loadPemFromAssetFile(context: Context, assetFileName: String?): String {
        return assetFileName?.let {
            loadPemFromInputStream(context.assets.open(assetFileName))
        } ?: ""
    }

    fun loadPemFromFile(context: Context, fileName: String?): String {
        // Reads from the same "oaid" folder that downloadPemFromRemote writes to; a missing file
        // gives an empty string instead of an error.
        val file = File(context.filesDir.absolutePath + "/oaid/" + fileName)
        return if (file.exists() && file.isFile) {
            loadPemFromInputStream(FileInputStream(file))
        } else "".also {
            adLog("AdUtils, loadPemFromInputStream file not exist")
        }
    }

    /**
     * Uses a blocking execute call, so this must run off the main thread. Android rejects network
     * calls made on it.
     */
    fun downloadPemFromRemote(context: Context, certUrl: String, fileName: String) {
        if (TextUtils.isEmpty(certUrl)) return
        adLog("AdUtils, download $certUrl")

        val dir = File(context.filesDir, "oaid")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val localCert = File(dir, fileName)
        // An existing file is never replaced, so a certificate that is already stored is not
        // downloaded again.
        if (localCert.exists()) {
            adLog("AdUtils, download $certUrl exists")
            return
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            initHttpClient()

            // Data is written to a .tmp file and renamed only after copying, so the final name,
            // which the exists check and loadPemFromFile look for, appears only once the download
            // is complete.
            val tmpFile = File(dir, "$fileName.tmp")
            val response = okHttpClient?.newCall(Request.Builder().url(certUrl).build())?.execute()
            adLog("AdUtils, download $certUrl code:${response?.code}")
            if (response == null || !response.isSuccessful) {
                return
            }
            if (!tmpFile.exists()) {
                tmpFile.createNewFile()
            }
            inputStream = response.body?.byteStream()
            outputStream = FileOutputStream(tmpFile)
            IOUtil.copyLarge(inputStream, outputStream)
            tmpFile.renameTo(localCert)
            adLog("AdUtils, download $certUrl done")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IOUtil.closeQuietly(inputStream)
            IOUtil.closeQuietly(outputStream)
        }
    }


    fun deletePemFromFile(context: Context, fileName: String?) {
        // deleteOnExit only asks for removal when the VM shuts down; the file stays in place after
        // this call returns.
        File(context.filesDir.absolutePath + "/oaid/" + fileName).deleteOnExit()
    }

    /**
     * Returns interface name to IPv6 address list in enumeration order, keeping only interfaces
     * that are up, not virtual and have at least one usable address.
     */
    fun getAllIPv6(): Map<String, List<String>> {
        val netInterfaces = LinkedHashMap<String, List<String>>()
        try {
            val interfaces: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()
            while (interfaces != null && interfaces.hasMoreElements()) {
                var isUp = false
                val networkInterface: NetworkInterface = interfaces.nextElement()
                try {
                    // If isUp throws, isUp stays false and the interface is skipped.
                    isUp = networkInterface.isUp
                } catch (e: SocketException) {
                    e.printStackTrace()
                }
                if (!isUp) {
                    continue
                }
                if (networkInterface.isVirtual) {
                    continue
                }
                val address
                    : Enumeration<InetAddress> = networkInterface.getInetAddresses()
                val ip6List = ArrayList<String>()
                while (address.hasMoreElements()) {
                    val ip = address.nextElement()
                    // Wildcard, link-local and loopback addresses are excluded, which leaves site
                    // and global addresses.
                    if (ip is Inet6Address
                        && !ip.isAnyLocalAddress && !ip.isLinkLocalAddress && !ip.isLoopbackAddress
                    ) {
                        var address = ip.getHostAddress()
                        // Removes the scope suffix, for example "2001:db8::1%wlan0" becomes
                        // "2001:db8::1"; ix > 0 also leaves a string that begins with '%'
                        // unchanged.
                        val ix: Int = address.indexOf('%')
                        if (ix > 0) {
                            address = address.substring(0, ix)
                        }
                        ip6List.add(address)
                    }
                }
                val name = networkInterface.name
                if (TextUtils.isEmpty(name) || ip6List.isEmpty()) {
                    continue
                }
                netInterfaces[name] = ip6List
            }
        } catch (t: Throwable) {
            // On any failure, the interfaces collected so far are returned rather than an empty
            // map.
            t.printStackTrace()
        }

        return netInterfaces
    }

    /**
     * 获取广告加载超时时间
     * 超时时间= 接口配置时间（未配置为5s）、最小3s
     */
    fun getAdLoadTimeOut(): Long {
        // The value is in seconds. Unset gives 5, a setting of 2 becomes 3, and a setting of 8
        // stays 8.
        val timeOutSecond =
            OblatixAdVariable.AD_LOAD_TIMEOUT.get() ?: 5L
        return max(timeOutSecond, 3L)
    }

    val adLoadTimeOut: Long
        /**
         * The JvmName is required because the default getter name, getAdLoadTimeOut, would clash
         * with the function of the same JVM signature above.
         */
        @JvmName("adLoadTimeOut") get() = getAdLoadTimeOut()

    /**
     * Wraps the value in a one-entry map under "custom_key" and sets it as the dev extra of a new
     * LoadAdParams.
     */
    fun getLoadAdParams(value: String): LoadAdParams {
        val params = HashMap<String, String>()
        params["custom_key"] = value
        return LoadAdParams().apply {
            setDevExtra(params)
        }
    }

}

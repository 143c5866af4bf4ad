/*
 * Collects device, app, OS and identifier fields into one ApplicationInfo instance. init() runs
 * the private init steps in a fixed order, and most of them skip when their field is already
 * filled or when the matching privacyConfig flag in OblatixAdDataInstance is off; it then
 * publishes the instance through OblatixAdVariable.APPLICATION_INFO. GAID, OAID and location can
 * arrive later, through rxAsync, SDK callbacks and a single location update, and those paths write
 * the private backing fields, with GAID and OAID republishing the instance when they change. The
 * public getters for android ID, GAID, IMEI, OAID, MAC and location return the collected value and
 * otherwise fall back to privacyConfig.
 */
package com.oblatix.adsdk.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.data.model.LocationInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.rxAsync
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.MD5Util
import com.oblatix.adsdk.util.MemoryUtil
import com.oblatix.adsdk.util.RomUtils
import com.oblatix.adsdk.util.RootUtil
import com.oblatix.adsdk.util.Utils
import com.oblatix.ezvizlog.JsonUtils
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.umeng.commonsdk.UMConfigure

import io.reactivex.Observable

import java.net.NetworkInterface
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

import kotlin.concurrent.thread

/**
 * Mutable holder in which an empty string, -1 or 0 means "not collected yet". Most init steps test
 * these sentinels, so a value assigned before init() is kept; language, appVersion and hwv are the
 * exceptions and are rewritten on every initBase call.
 */
class ApplicationInfo {
    private val TAG = "ApplicationInfo"
    /**
     * Backing fields written by the init steps and callbacks. An empty string makes the matching
     * public getter fall through to the value held by privacyConfig.
     */
    private var _androidId = ""
    private var _gaid = ""
    private var _imei = ""
    private var _locationInfo = ""
    private var _mac = ""
    private var _oaId = ""
    /**
     * Returns the collected android ID, or privacyConfig.androidId when nothing was collected;
     * that fallback may be null.
     */
    val androidId: String? get() {
        return _androidId.takeIf { it.isNotEmpty() }
            ?: OblatixAdDataInstance.privacyConfig.androidId
    }

    var appName: String? = ""
    var appVersion: String? = ""
    var bootMark = ""
    var brand: String? = ""
    /**
     * Formatted fresh on each read with the default locale and time zone; the pattern adds
     * milliseconds and a numeric zone offset such as +0800. Any formatting error yields an empty
     * string.
     */
    val clientTime: String
        get() {
            try {
                val sdf = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSSZ"
                )
                return sdf.format(Date())
            } catch (e: Throwable) {
            }
            return ""
        }
    /**
     * -1 means not measured; initBase replaces it with Runtime.availableProcessors().
     */
    var cpuNum = -1

    val gaid: String? get() {
        return _gaid.takeIf { it.isNotEmpty() }
            ?: OblatixAdDataInstance.privacyConfig.gaid
    }

    var hwName: String? = ""
    var hwMachine: String? = ""
    var hwModel: String? = ""
    var hwv: String? = ""
    val imei: String? get() {
        return _imei.takeIf { it.isNotEmpty() }
            ?: OblatixAdDataInstance.privacyConfig.imei
    }

    var imsi: String? = ""

    /**
     * -1 means not checked, 1 means RootUtil reported a rooted device, and 0 means it did not.
     */
    var jailBreak: Int = -1

    var ipv6: String? = ""

    /**
     * Returns the JSON cached by the location listener when present. Otherwise it geocodes
     * privacyConfig.location on the calling thread and serializes the result without caching it,
     * so each such call repeats the blocking lookup. Returns an empty string when neither source
     * gives a result.
     */
    fun getLocationInfo(): String? {
        _locationInfo.takeIf { it.isNotEmpty() }?.let {
            return it
        }

        val location = OblatixAdDataInstance.privacyConfig.location
        location?.apply {
            createLocationInfo(this)?.let {
                return OblatixAdDataInstance.gson.toJson(it)
            }
        }
        return ""
    }

    /**
     * Same fallback as the other identifiers: the wlan0 address found by initMacAddress first,
     * then privacyConfig.macAddress.
     */
    val macAddress: String? get() {
        _mac.takeIf { it.isNotEmpty() }?.let {
            return it
        }

        return OblatixAdDataInstance.privacyConfig.macAddress
    }

    var language: String? = ""
    var model: String? = ""
    /**
     * Copied from the IdSupplier callback in getMsaOaid and read by
     * getMsaOaidWithRequestPermission; all three stay false until that callback has run.
     */
    private var isSupported = false
    private var isLimited = false
    private var isSupportRequestOAIDPermission = false
    val oaid: String? get() {
        return _oaId.takeIf { it.isNotEmpty() } ?: OblatixAdDataInstance.privacyConfig.oaid
    }

    var osLevel: String? = ""
    var osType = 4
    var osUpdateTime: String? = ""
    var osVersion: String? = ""
    var packageName: String? = ""
    /**
     * 0 means unset; initBase fills it from Utils.getDensityDpi.
     */
    var ppi = 0
    var screenDensity: String? = ""
    var screenOrientation = 0
    var serialNum: String? = ""
    var sysDiskSize: String? = ""
    var sysMemory: String? = ""
    var updateMark = ""
    var verCodeOfAG: String? = ""
    var verCodeOfHms: String? = ""

    /**
     * A coordinate of exactly 0.0 on either axis counts as no fix and returns null. Otherwise the
     * first geocoder match is mapped to country, admin area, locality and sub-locality.
     */
    private fun createLocationInfo(location: Location): LocationInfo? {
        try {
            // For example, latitude 31.2 with longitude 0.0 returns null before any geocoder call
            // is made.
            if ((location.longitude == 0.0) || (location.latitude == 0.0)) {
                return null
            }

            // getFromLocation blocks while resolving an address. Here it runs on whichever thread
            // calls getLocationInfo, or on a worker thread started by the location listener.
            val addresses =
                Geocoder(LocalInfo.getInstance().context, Locale.getDefault()).getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )

            // A null or empty result list falls through to the final return null. Missing address
            // parts become empty strings rather than nulls.
            addresses?.apply {
                if (size > 0) {
                    val address = addresses[0]
                    val country = address.countryName ?: ""
                    val province = address.adminArea ?: ""
                    val city = address.locality ?: ""
                    val district = address.subLocality ?: ""
                    return LocationInfo(country, province, city, district)
                }
            }
        } catch (e: Throwable) {
            // Any geocoder failure is printed and turns into a null result, so callers treat it
            // like "no location".
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs on a new thread, so the getMsaOaid call that triggered it has already continued with
     * its empty or invalid certificate. Only later readers of OAID_CERT can benefit from the
     * download.
     */
    private fun downloadOaid(context: Context, assetFileName: String) {
        thread {
            AdUtils.apply {
                // The stored file is deleted first. A failed or skipped download therefore leaves
                // no stale file for the next loadPemFromFile.
                deletePemFromFile(context, assetFileName)
                val oaidCertUrl = OblatixAdConfigManager.getOaidCertUrl()
                adLog("oaid download $oaidCertUrl")
                if (oaidCertUrl.isNotEmpty()) {
                    downloadPemFromRemote(context, oaidCertUrl, assetFileName)
                    val oaidCert = loadPemFromFile(context, assetFileName)
                    // The downloaded certificate is published only after checkCertValidity passes;
                    // an invalid download stays on disk but is never stored in OAID_CERT.
                    if (checkCertValidity(oaidCert)) {
                        adLog("oaid download is valid")
                        OblatixAdVariable.OAID_CERT.set(oaidCert)
                    }
                }
            }
        }
    }

    /****************************华为****************************/
    private fun getHmsCoreVersionCode(): String {
        // Returns the versionCode of the listed package only on ROMs that RomUtils recognises. It
        // returns an empty string on other ROMs, when the package is missing, or when there is no
        // application context.
        if (RomUtils.isHuaweiRom() || RomUtils.isHonorRom()) {
            val packageInfo = getPackageInfo(
                OblatixAdDataInstance.application?.applicationContext,
                "com.huawei.hwid"
            )
            if (packageInfo != null) {
                return packageInfo.versionCode.toString()
            }
        }
        return ""
    }

    private fun getHuaweiAppMarketVersionCode(): String {
        // Same ROM check and lookup as getHmsCoreVersionCode, applied to the second package.
        if (RomUtils.isHuaweiRom() || RomUtils.isHonorRom()) {
            val packageInfo = getPackageInfo(
                OblatixAdDataInstance.application?.applicationContext,
                "com.huawei.appmarket"
            )
            if (packageInfo != null) {
                return packageInfo.versionCode.toString()
            }
        }
        return ""
    }

    //支持通过mdid获取oaid
    private fun getMsaOaid(context: Application): Boolean {
        // Returns true only when InitSdk reports a synchronous success. The OAID value itself
        // reaches setOaid through the supplier callback, not through this return value.
        if (!SdkClientManager.isSupportOaid()) return false

        SdkClientManager.initOaidSDK()

        try {
            // Certificate sources are tried in order: the in-memory OAID_CERT value, then the
            // local file, then an asynchronous download that cannot help this call.
            var oaidCert : String = OblatixAdVariable.OAID_CERT.get() ?: ""
            // packageName is filled by initBase, which init() runs before initOaid. For package
            // "a.b" the file name is "a.b.cert.pem".
            val localOaidCertFile = packageName + ".cert.pem"
            if (!oaidCert.isNullOrEmpty() && AdUtils.checkCertValidity(oaidCert)) {
                adLog("oaid asset is valid")
            } else {
                adLog("oaid cert is empty or invalid")
                oaidCert = AdUtils.loadPemFromFile(context, localOaidCertFile)
                if (!oaidCert.isNullOrEmpty() && AdUtils.checkCertValidity(oaidCert)) {
                    adLog("oaid file is valid")
                    OblatixAdVariable.OAID_CERT.set(oaidCert)
                } else {
                    adLog("oaid file is empty or invalid")
                    downloadOaid(context, localOaidCertFile)
                }
            }


            // InitCert has to succeed before InitSdk is attempted. An empty certificate or a false
            // InitCert skips to the "cert init failed" log and returns false.
            if (!oaidCert.isNullOrEmpty() && MdidSdkHelper.InitCert(context, oaidCert)) {
                adLog("oaid cert init success")
                return try {
                    val errCode = MdidSdkHelper.InitSdk(
                        context,
                        Config.LOGGING,
                        true,
                        false,
                        false
                    ) { supplier: IdSupplier ->
                        isSupported = supplier.isSupported
                        isLimited = supplier.isLimited
                        isSupportRequestOAIDPermission =
                            supplier.isSupportRequestOAIDPermission
                        val oaid = supplier.oaid
                        adLog("InitSdk isSupported:$isSupported, isLimited:$isLimited, isSupportRequestOAIDPermission:$isSupportRequestOAIDPermission, oaid:$oaid")
                        setOaid(oaid)
                    }
                    // MdidSdkHelper.InitSdk 返回码
                    when (errCode) {
                        1008612 -> {
                            adLog("oaid device not supported")
                        }
                        1008613 -> {
                            adLog("oaid failed to load config file")
                        }
                        1008611 -> {
                            adLog("oaid manufacturer not supported")
                        }
                        1008614 -> {
                            adLog("oaid result delay (async)")
                        }
                        1008615 -> {
                            adLog("oaid sdk call error")
                        }
                        1008616 -> {
                            adLog("oaid cert not init or check not pass")
                        }
                        1008610 -> {
                            adLog("oaid result ok (sync)")
                        }
                        else -> {
                            adLog("oaid unknown code: $errCode")
                        }
                    }
                    errCode == 1008610
                } catch (e: Throwable) {
                    e.printStackTrace()
                    adLog("oaid sdk init error")
                    false
                }
            }
            adLog("oaid cert init failed")

        } catch (e: Throwable) {
            e.printStackTrace()
            adLog("oaid cert init error")
        }
        return false
    }

    //支持用户取消、或者不再询问的逻辑处理
    private fun getMsaOaidWithRequestPermission(context: Application) {
        // Relies on the flags recorded by an earlier getMsaOaid callback. Only when all three are
        // true does it request permission and return, with onGranted rerunning getMsaOaid. In
        // every other case, including a throwing request, it calls getMsaOaid directly.
        if (isSupported && isLimited && isSupportRequestOAIDPermission) {
            if (!SdkClientManager.isSupportOaid()) return

            SdkClientManager.initOaidSDK()
            try {
                adLog("initSdkWithPermissionCheck: requestOAIDPermission")
                MdidSdkHelper.requestOAIDPermission(context, object : IPermissionCallbackListener {
                    override fun onDenied(denyList: List<String>?) {
                        // Denial and "don't ask again" only log, and the current _oaId stays as it
                        // was.
                        adLog("requestOAIDPermission 拒绝授权")
                    }

                    override fun onGranted(grantList: Array<String>?) {
                        adLog("requestOAIDPermission 允许授权")
                        getMsaOaid(context)
                    }

                    override fun onAskAgain(askAgainList: List<String>?) {
                        adLog("requestOAIDPermission 拒绝且不再询问")
                    }
                })
                return
            } catch (ex: Throwable) {
                ex.printStackTrace()
                adLog("MdidSdkHelper requestOAIDPermission error")
            }
        }
        getMsaOaid(context)
    }

    private fun getOtherOaid(context: Application) {

        // The DeviceID and UMConfigure sources run independently whenever each is enabled. Both
        // feed setOaid, so the last accepted distinct value is the one that remains.
        if (SdkClientManager.isSupportDeviceIdentifier()) {
            //第三方库获取oaid
            try {
                DeviceID.getOAID(context, object : IGetter {
                    override fun onOAIDGetError(error: Exception?) {
                        error?.printStackTrace()
                        adLog("DeviceID getOAID error")
                    }

                    override fun onOAIDGetComplete(result: String?) {
                        adLog("DeviceID getOAID :${result}")
                        setOaid(result)
                    }

                })
            } catch (ex: Throwable) {
                ex.printStackTrace()
                adLog("DeviceID getOAID error")
            }
        }

        if (SdkClientManager.isSupportUMConfigure()) {
            //友盟
            try {
                UMConfigure.getOaid(context) {
                    adLog("UMConfigure getOaid:${it}")
                    setOaid(it)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                adLog("UMConfigure getOaid error")
            }
        }
    }

    /**
     * Returns null for a null context or when the lookup throws, for example when the package is
     * not installed.
     */
    private fun getPackageInfo(context: Context?, pkgName: String): PackageInfo? {
        if (context == null) {
            return null
        }
        try {
            return context.packageManager.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS)
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    /*
     * 初始化AndroidID
     */
    private fun initAndroidId() {
        // return@apply leaves only the lambda, but nothing follows apply, so it acts like
        // returning from the method. The ID is read once and kept when non-empty.
        OblatixAdDataInstance.apply {
            if (!this.privacyConfig.isCanUseAndroidId) return@apply
            if (!_androidId.isNullOrEmpty()) return
            val andriodId: String? = Utils.getAndroidID(this.application)
            if (!TextUtils.isEmpty(andriodId)) {
                _androidId = andriodId!!
            }
        }
    }

    private fun initAppName() {
        // Skipped when appName is already set. A label resource wins over the non-localized label,
        // and appName stays empty if neither exists.
        if (!appName.isNullOrEmpty()) return
        try {
            val context = OblatixAdDataInstance.application ?: return
            val packageInfo =
                context.packageManager.getPackageInfo(
                    context.packageName, 0
                )
            val info = packageInfo.applicationInfo
            val labelRes = info.labelRes
            val nonLocalizedLabel = info.nonLocalizedLabel
            if (labelRes != 0) {
                appName = context.resources.getString(labelRes)
            } else if (!nonLocalizedLabel.isNullOrEmpty()) {
                appName = nonLocalizedLabel.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /*
     * 初始化基本内容
     */
    private fun initBase() {
        // language, appVersion and hwv are refreshed on every call; the other fields are filled
        // only while they are empty, 0 or -1.
        language = Utils.getCurrentLang()
        osVersion = if (osVersion.isNullOrEmpty()) Build.VERSION.RELEASE else osVersion
        osLevel = if (osLevel.isNullOrEmpty()) Build.VERSION.SDK else osLevel
        packageName = if (packageName.isNullOrEmpty()) OblatixAdDataInstance.application?.packageName else packageName
        appVersion = Utils.getVersionName(OblatixAdDataInstance.application)
        screenDensity =
            if (screenDensity.isNullOrEmpty()) OblatixAdDataInstance.application?.resources?.displayMetrics?.density?.toString() else screenDensity
        osUpdateTime =
            if (osUpdateTime.isNullOrEmpty()) Build.TIME.toString() else osUpdateTime
        hwModel =
            if (hwModel.isNullOrEmpty()) Build.DEVICE else hwModel
        // Stores an MD5 digest of Build.HARDWARE rather than the raw value.
        hwName =
            if (hwName.isNullOrEmpty()) MD5Util.getMD5String(Build.HARDWARE) else hwName
        hwMachine =
            if (hwMachine.isNullOrEmpty()) Build.ID else hwMachine
        hwv = RomUtils.getRomVersion()
        ppi = if (ppi == 0) Utils.getDensityDpi(OblatixAdDataInstance.application) else ppi
        sysMemory =
            if (sysMemory.isNullOrEmpty()) MemoryUtil.getTotalMemory() else sysMemory
        sysDiskSize =
            if (sysDiskSize.isNullOrEmpty()) MemoryUtil.getRomTotalSize(OblatixAdDataInstance.application) else sysDiskSize
        //ROOT
        jailBreak = if (jailBreak == -1) (if (RootUtil.isDeviceRooted()) 1 else 0) else jailBreak
        //处理器个数
        cpuNum = if (cpuNum == -1) Runtime.getRuntime().availableProcessors() else cpuNum
    }

    /**
     * 初始化设备厂商
     */
    private fun initBrand() {
        // Filled once from Build.BRAND; a brand set earlier is kept.
        brand.takeIf { !it.isNullOrEmpty() }?.let {
            return
        }

        brand = Build.BRAND ?: ""
    }

    private fun initGaid() {
        // Requires an application context, the GAID privacy flag and SdkClientManager support for
        // the client. If any of these is missing, _gaid stays empty.
        OblatixAdDataInstance.apply {
            val context = application ?: return
            if (!privacyConfig.isCanUseGaid) return
            if(!SdkClientManager.isSupportAdvertisingIdClient())return
            // defer postpones the blocking getAdvertisingIdInfo call until rxAsync subscribes. A
            // lookup failure yields an empty string instead of an error.
            var observable = Observable.defer {
                var adInfo: AdvertisingIdClient.Info? = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    Observable.just(adInfo?.id ?: "")
                } catch (t: Exception) {
                    t.printStackTrace()
                    Observable.just("")
                }
            }
            rxAsync(observable, {
                // A new GAID is accepted only when it is non-empty, differs from the current one
                // ignoring case, and is not the all-zero ID. Accepting it republishes this
                // instance and reruns the SdkClientManager config step.
                if (!it.isNullOrEmpty() && !it.equals(_gaid, true) && it != "00000000-0000-0000-0000-000000000000") {
                    adLog("$TAG, initGaid gaid:$it")
                    _gaid = it
                    OblatixAdVariable.APPLICATION_INFO.set(this@ApplicationInfo)

                    SdkClientManager.initAdMobConfig()
                }
            })
        }
    }

    private fun initHuawei() {
        // Each version is kept only when non-empty, so a value set earlier survives a failed
        // lookup.
        val verHms = getHmsCoreVersionCode()
        if (!TextUtils.isEmpty(verHms)) {
            verCodeOfHms = verHms
        }
        val verAg = getHuaweiAppMarketVersionCode()
        if (!TextUtils.isEmpty(verAg)) {
            verCodeOfAG = verAg
        }
    }

    /*
     * 初始化IMEI
     */
    @SuppressLint("MissingPermission")
    private fun initImei() {
        OblatixAdDataInstance.apply {
            // Gated by the phone-state flag, an existing value and READ_PHONE_STATE. Before API 23
            // that permission is granted at install time, so the permission check is skipped
            // there.
            if(!privacyConfig.isCanUsePhoneState)return
            if (!_imei.isNullOrEmpty()) return
            try {
                val context = application ?: return
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    var imei: String? = ""
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // From API 26 the public imei getter is used, and a throw gives an empty
                    // string. Below API 26, getImei(0) is looked up by reflection, and any failure
                    // there jumps to the outer catch, leaving _imei unchanged.
                    imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            telephonyManager.imei
                        } catch (ignored: Throwable) {
                            ""
                        }
                    } else {
                        val manager =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val method =
                            manager.javaClass.getMethod("getImei", Int::class.java)
                        method.invoke(manager, 0) as String
                    }
                    // An empty IMEI on API 26+ falls back to the MEID. If that throws too, the
                    // value stays empty.
                    if (TextUtils.isEmpty(imei) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            imei = telephonyManager.meid
                        } catch (t: Throwable) {
                        }
                    }
                    // A null result is stored as an empty string, so a later init() tries again.
                    _imei = imei ?: ""
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /*
     * 初始化IMSI
     */
    @SuppressLint("MissingPermission")
    private fun initImsi() {
        OblatixAdDataInstance.apply {
            if(!privacyConfig.isCanUsePhoneState)return
            // Filled once. A null subscriber ID becomes an empty string, and any error is
            // swallowed with imsi left unchanged.
            if (!imsi.isNullOrEmpty()) return
            val context = application ?: return
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    imsi = telephonyManager.subscriberId ?: ""
                }
            } catch (t: Throwable) {
            }
        }
    }

    private fun initIpv6() {
        // Serializes AdUtils.getAllIPv6 to JSON and keeps the previous value when the JSON string
        // is empty.
        val v6str = JsonUtils.toJson(AdUtils.getAllIPv6())
        if (!TextUtils.isEmpty(v6str)) {
            ipv6 = v6str
        }
    }

    /**
     * 定位信息
     */
    private fun initLocationInfo() {
        OblatixAdDataInstance.apply {
            // From API 23 both fine and coarse permissions are needed. Without them nothing is
            // requested, and getLocationInfo falls back to privacyConfig.location.
            if(!privacyConfig.isCanUseLocation)return
            val context = application ?: return
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED)
                ) {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Requests one network-provider update whose callbacks run on the main looper.
                    // A missing provider throws, which the catch below absorbs.
                    lm.requestSingleUpdate(
                        LocationManager.NETWORK_PROVIDER,
                        object : LocationListener {
                            override fun onLocationChanged(location: Location) {
                                // Raw coordinates and accuracy go straight into LocalInfo on the
                                // main thread. The blocking geocoder lookup is moved to a new
                                // thread, and that thread fills _locationInfo only when
                                // createLocationInfo returns a result.
                                LocalInfo.getInstance().setLatitude(location.latitude)
                                LocalInfo.getInstance().setLongitude(location.longitude)
                                LocalInfo.getInstance().setRadius(location.accuracy.toDouble())
                                LocalInfo.getInstance().setLocation(location)

                                thread {
                                    createLocationInfo(location)?.apply {
                                        _locationInfo = OblatixAdDataInstance.gson.toJson(this)
                                    }
                                }
                            }

                            override fun onProviderDisabled(provider: String) {}
                            override fun onProviderEnabled(provider: String) {}
                        }, Looper.getMainLooper()
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    /* 通过接口获取mac地址 */
    private fun initMacAddress() {
        // Keeps an earlier result. Only the interface named wlan0, compared ignoring case, is
        // used, and an empty or null hardware address is skipped.
        _mac.takeIf { it.isNotEmpty() }?.let {
            return
        }

        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (intf == null ||
                    TextUtils.isEmpty(intf.name) ||
                    !"wlan0".equals(intf.name, ignoreCase = true)
                ) continue

                val mac = intf.hardwareAddress
                if (mac == null || mac.isEmpty()) continue

                val buf = StringBuilder()
                // %02X formats each byte as unsigned two-digit hex; bytes 0x02 and -85 give
                // "02:AB:" before the trailing colon is removed.
                for (aMac in mac) buf.append(String.format("%02X:", aMac))

                if (buf.isNotEmpty()) buf.deleteCharAt(buf.length - 1)
                _mac = buf.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 初始化mark
     */
    private fun initMark() {
        OblatixAdDataInstance.apply {
            // Both marks come from the native functions and are stored only when non-empty, so a
            // failure keeps the previous values.
            if (!privacyConfig.isCanUseMark) return
            val mark1: String = try {
                stringFromJNI1()
            } catch (t: Throwable) {
                ""
            }
            if (mark1.isNotEmpty()) {
                updateMark = mark1
            }
            val mark2: String = try {
                // The native bytes are decoded as UTF-8, cut to the first 36 characters and
                // trimmed. A decoded string shorter than 36 characters makes substring throw,
                // which yields an empty string.
                String(stringFromJNI2(), StandardCharsets.UTF_8).substring(0, 36).trim()
            } catch (t: Throwable) {
                ""
            }
            if (mark2.isNotEmpty()) {
                bootMark = mark2
            }
        }
    }

    /*
     * 初始化手机型号信息
     *
     */
    private fun initModel() {
        // Filled once from Build.MODEL; a model set earlier is kept.
        model.takeIf { !it.isNullOrEmpty() }?.let {
            return
        }

        model = Build.MODEL ?: ""

    }


    /**
     * oaid
     */

    private fun initOaid() {
        OblatixAdDataInstance.apply {
            // When the getMsaOaid path succeeds synchronously and has already set an OAID, the
            // other sources are skipped. In every other case they also run, even if the getMsaOaid
            // callback delivers later.
            val context = application ?: return
            if (!privacyConfig.isCanUseOaid) return

            //支持通过mdid获取oaid
            if (getMsaOaid(context)) {
                if (!_oaId.isNullOrEmpty()) return
            }
            getOtherOaid(context)
        }
    }


    /**
     * serial在Android O以下直接通过Build.SERIAL获取，之后需要READ_PHONE_STATE权限
     */
    @SuppressLint("MissingPermission")
    private fun initSerialNum() {
        OblatixAdDataInstance.apply {
            // Gated by the phone-state flag and kept once set. Below API 26 the value is read
            // directly from Build.SERIAL.
            if(!privacyConfig.isCanUsePhoneState)return
            if(!serialNum.isNullOrEmpty())return
            val context = application
            val sdkVersionCode = Build.VERSION.SDK_INT
            if (sdkVersionCode < Build.VERSION_CODES.O) {
                serialNum = Build.SERIAL
            } else {
                val serial: String = try {
                    // On API 26+ without READ_PHONE_STATE, or without a context, the serial is
                    // cleared and the method returns.
                    if (context == null || ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        serialNum = ""
                        return
                    }
                    // Reads a system property by reflection. Any reflection failure clears the
                    // serial and returns.
                    val clazz = Class.forName("android.os.SystemProperties")
                    val method = clazz.getMethod("get", String::class.java)
                    method.invoke(clazz, "ro.serialno") as String
                } catch (e: Throwable) {
                    e.printStackTrace()
                    serialNum = ""
                    return
                }
                try {
                    // An empty property on API 28 or lower falls back to Build.getSerial. On newer
                    // APIs, or when getSerial throws, the possibly empty property value is stored.
                    if (TextUtils.isEmpty(serial) && sdkVersionCode <= Build.VERSION_CODES.P) {
                        serialNum = Build.getSerial()
                        return
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                serialNum = serial
            }
        }
    }

    private fun setOaid(newAoid:String?){
        // Rejects null or empty input, an unchanged value, the all-zero ID, and any value that
        // contains eight zeros in a row or starts with four zeros; for example, "0000abcd-…" is
        // dropped. An accepted value republishes the whole instance.
        if (!newAoid.isNullOrEmpty() && !TextUtils.equals(newAoid,_oaId) && !TextUtils.equals(newAoid,"00000000-0000-0000-0000-000000000000") &&
            //兼容多种 oaid 假设
            !(newAoid.contains("00000000") || newAoid.startsWith("0000"))){
            adLog("setOaid: ${newAoid}")
            _oaId = newAoid
            OblatixAdVariable.APPLICATION_INFO.set(this@ApplicationInfo)
        }
    }

    fun init() {
        // initBase runs first so packageName is set before initOaid builds the certificate file
        // name. The asynchronous GAID, OAID and location results can land after the final set
        // below, which is why their own paths update or republish this object.
        initBase()
        initAndroidId()
        initGaid()
        initOaid()
        initMark()
        initImei()
        initImsi()
        initSerialNum()
        initModel()
        initBrand()
        initAppName()
        initIpv6()
        initMacAddress()
        initHuawei()
        initLocationInfo()
        OblatixAdVariable.APPLICATION_INFO.set(this)
    }

    /**
     * Used only by initMark. Any error from these calls, including UnsatisfiedLinkError, is caught
     * there and turned into an empty mark.
     */
    external fun stringFromJNI1(): String

    external fun stringFromJNI2(): ByteArray
}

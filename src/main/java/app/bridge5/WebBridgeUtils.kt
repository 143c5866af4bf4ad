/*
 * Helpers for the web bridge: reading a whole stream into a string, escaping text for use inside a
 * quoted JavaScript string literal, and building the HTTP header map. buildHeaders collects the
 * app and OS version, a timestamp in seconds, the device id, the user token when present and a
 * signature of the body when present. HeaderAppender then runs last on the same map.
 */
package app.bridge5

import android.text.TextUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.SignatureUtils
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import storage.PathProvider
import app.common.log.AppLogger
import java.io.IOException
import java.io.InputStream
import java.util.LinkedHashMap
import java.util.Scanner

/**
 * WebBridge工具类,此类用于通用方法
 *
 */
object WebBridgeUtils {
    /**
     * 读取 InputStream
     */
    @JvmStatic
    fun readStream(inputStream: InputStream): String {
        var result = ""
        try {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token. An empty stream leaves the result empty.
            val s = Scanner(inputStream, "UTF-8").useDelimiter("\\A")
            if (s.hasNext()) {
                result = s.next()
            }
            // The caller's stream is closed here, so it can't be read again after this call.
            inputStream.close()
        } catch (e: IOException) {
            AppLogger.logException(e)
        }

        return result
    }

    /**
     * 将文字转义，以免JS代码运行错误
     */
    @JvmStatic
    fun escapeJavaScript(javascript: String): String {
        var javascript = javascript
        // Escaping backslashes, double-quotes and single-quotes that may appear in the Javascript
        javascript = javascript.replace("\\", "\\\\")
        // Backslashes were doubled first so the backslashes added here and below are not escaped a
        // second time. For example, a"b becomes a\"b, not a\\\"b.
        javascript = javascript.replace("\"", "\\\"")
        javascript = javascript.replace("'", "\\'")
        //Escaping newlines in the Javascript
        javascript = javascript.replace("\n", "\\n")
        javascript = javascript.replace("\r", "\\r")
        //Escaping "form feed" character in the Javascript
        javascript = javascript.replace("\u000C", "\\f")
        return javascript
    }

    /**
     * 构建请求头，content 不为空时附带签名
     */
    @JvmStatic
    fun buildHeaders(content: String?): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        val appVersion = PathProvider.getInstance().appVersion
        val os = "Android " + PathProvider.getInstance().osVersion
        headers["version"] = appVersion
        headers["os"] = os
        // Seconds since the epoch. The same value goes into X-Timestamp and into the signature, so
        // the two agree.
        val timestamp = System.currentTimeMillis() / 1000
        headers["X-Timestamp"] = timestamp.toString()
        headers["X-Device-Id"] = BrandUtils.getDeviceId(IxsatixApplication.getContext())
        val token = ShadowManager.getUserBridge().userToken
        // The token and Authorization headers are both added only when a user token exists.
        if (!TextUtils.isEmpty(token)){
            headers["token"] = token
            headers["Authorization"] = "Bearer $token"
        }

        // Null or empty content sends no X-Signature header. A signature that comes back empty is
        // sent as an empty header value.
        if (!TextUtils.isEmpty(content)) {
            val signature = SignatureUtils.sign(content, timestamp)
            headers["X-Signature"] = if (StringUtils.isEmpty(signature)) "" else signature
        }
        // guest-token repeats the device id already sent in X-Device-Id.
        headers["guest-token"] = BrandUtils.getDeviceId(IxsatixApplication.getContext())
        headers["Old-Guest-Token"] = ShadowManager.getUserBridge().getOldGuestToken()
        // HeaderAppender gets the map after every built-in header has been set.
        HeaderAppender.append(headers)
        return headers
    }
}

@file:JvmName("StringUtilsKt")

package app.common.coroutine

import android.graphics.Color
import android.text.TextUtils
import com.google.gson.Gson

fun isLocalPath(path: String?): Boolean {
    return !TextUtils.isEmpty(path) && !isHttpUrl(path)
}

/**
 * The "http" prefix also covers https. A "//" URL counts only when it contains the CDN host.
 */
fun isHttpUrl(path: String?): Boolean {
    return path?.startsWith("http")==true || isCdnUrl(path)
}

fun isCdnUrl(path: String?): Boolean {
    return path?.startsWith("//") == true && path.contains("cdn.example")
}

/**
 * Any unparsable color falls back to white.
 */
fun String.parseColorSafe(): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        Color.WHITE
    }
}

/**
 * The cast is unchecked, so a wrong T fails later at the use site.
 */
fun <T : Any> String.fromJson2(classOfT: Class<*>): T? {
    return Gson().fromJson(this, classOfT) as T?
}

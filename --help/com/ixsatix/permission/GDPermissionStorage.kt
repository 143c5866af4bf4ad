package com.ixsatix.permission

import com.ixsatix.gdstorage.GDStorage
import com.ixsatix.permission.model.TouchPoint
import org.json.JSONArray
import org.json.JSONObject

/**
 * The organization permission codes and touch points of the current user, kept in the user's
 * key-value storage so that they outlive a restart.
 */
class GDPermissionStorage {

    companion object {
        private const val KEY_CODES = "permission_codes"
        private const val KEY_TOUCH_POINTS = "touch_points"
    }

    private val storage get() = GDStorage.getStorage(false, "permission")

    @Volatile
    private var codes: List<String>? = null

    @Volatile
    private var touchPoints: List<TouchPoint>? = null

    fun syncPermissionCodes(list: List<String>?) {
        val value = list ?: emptyList()
        codes = value
        storage.putStringSync(KEY_CODES, JSONArray(value).toString())
    }

    fun syncTouchPoints(list: List<TouchPoint>?) {
        val value = list ?: emptyList()
        touchPoints = value
        val array = JSONArray()
        for (touchPoint in value) {
            array.put(JSONObject().put("type", touchPoint.type).put("code", touchPoint.code))
        }
        storage.putStringSync(KEY_TOUCH_POINTS, array.toString())
    }

    fun getPermissions(): List<String?> {
        return codes ?: read(KEY_CODES) { array, index -> array.optString(index) }.also { codes = it }
    }

    fun getTouchPoints(): List<TouchPoint> {
        return touchPoints ?: read(KEY_TOUCH_POINTS) { array, index ->
            val item = array.getJSONObject(index)
            TouchPoint(item.optInt("type"), if (item.has("code")) item.optString("code") else null)
        }.also { touchPoints = it }
    }

    fun clear() {
        codes = emptyList()
        touchPoints = emptyList()
        storage.removeSync(KEY_CODES)
        storage.removeSync(KEY_TOUCH_POINTS)
    }

    private fun <T> read(key: String, item: (JSONArray, Int) -> T): List<T> {
        val text = storage.getString(key) ?: return emptyList()
        return try {
            val array = JSONArray(text)
            List(array.length()) { item(array, it) }
        } catch (e: Exception) {
            emptyList()
        }
    }
}

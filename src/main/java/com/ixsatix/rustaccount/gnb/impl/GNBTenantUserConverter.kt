/*
 * Converts a loosely typed user-info map into a GNBTenantUserModel. toTenantUserModel copies the
 * input, adds tenant_user_id and is_individual, and rebuilds ums_user through toUmsUserMap and
 * each role_list entry through toRoleMap. The helpers coerce numbers that arrive as strings. The
 * finished map goes through Gson JSON into the model, and the untouched input is attached
 * afterwards as rawInfo.
 */
package com.ixsatix.rustaccount.gnb.impl

import com.ixsatix.gnb.models.GNBTenantUserModel
import com.google.gson.Gson

object GNBTenantUserConverter {
    private val gson = Gson()

    /**
     * Numbers are widened and strings are parsed; an unparsable string or any other type gives
     * null.
     */
    private fun toDouble(value: Any?): Double? = when (value) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull()
        else -> null
    }

    /**
     * A value that is not a map gives null, so callers skip it. Entries whose key is not a String
     * are dropped, so a key of 1 disappears.
     */
    private fun toStringKeyedPairMap(value: Any?): Map<String, Any?>? {
        val rawMap = value as? Map<*, *> ?: return null
        return rawMap.entries
            .mapNotNull { (key, mapValue) ->
                if (key is String) key to mapValue else null
            }
            .toMap()
    }

    /**
     * Only keys already present are touched, so an absent field stays absent. A present value that
     * cannot be parsed, such as "abc", becomes null.
     */
    private fun normalizeNumberField(map: MutableMap<String, Any?>, key: String) {
        if (map.containsKey(key)) {
            map[key] = toNumber(map[key])
        }
    }

    /**
     * Long is tried before Double, so "42" stays integral as 42L and "1.5" becomes 1.5.
     */
    private fun toNumber(value: Any?): Number? = when (value) {
        is Number -> value
        is String -> value.toLongOrNull() ?: value.toDoubleOrNull()
        else -> null
    }

    /**
     * The original "id" entry is kept next to role_id. desc falls back to description only when
     * the desc key is missing, so an explicit null desc stays null.
     */
    private fun toRoleMap(role: Map<String, Any?>): MutableMap<String, Any?> {
        return role.toMutableMap().apply {
            this["role_id"] = toNumber(role["id"])
            if (!containsKey("desc")) {
                this["desc"] = role["description"]
            }
        }
    }

    private fun toUmsUserMap(umsUser: Map<String, Any?>): MutableMap<String, Any?> {
        return umsUser.toMutableMap().apply {
            // A missing or null id gives "0"; any other id is stringified.
            this["ums_id"] = umsUser["id"]?.toString() ?: "0"
            if (!containsKey("desc")) {
                this["desc"] = umsUser["description"]
            }

            normalizeNumberField(this, "expires_at")
            normalizeNumberField(this, "version")
            normalizeNumberField(this, "vip_id")

            (umsUser["level"])?.let { this["level"] = it.toString() }

            val isExpired = (umsUser["is_expired"] as? Boolean) ?: false
            // This reads the original level, not the stringified copy, so "2" parses to 2.0. With
            // is_expired absent or not a Boolean, is_free is true whenever level is above 0.
            val vipId = toDouble(umsUser["level"]) ?: 0.0
            this["is_free"] = !isExpired && vipId > 0.0
        }
    }

    fun toTenantUserModel(userInfo: Map<String, Any?>): GNBTenantUserModel {
        val normalizedMap = userInfo.toMutableMap().apply {
            // A missing id becomes "0"; any other type is stringified, as for ums_id.
            this["tenant_user_id"] = userInfo["id"]?.toString() ?: "0"
            // Set to false for every input, overriding any incoming value.
            this["is_individual"] = false

            // ums_user is replaced only when it is a map; any other value passes through
            // unchanged.
            toStringKeyedPairMap(userInfo["ums_user"])?.let {
                this["ums_user"] = toUmsUserMap(it)
            }

            // Always set: a missing or non-list value gives an empty list, and items that are not
            // maps are dropped.
            this["role_list"] = (userInfo["role_list"] as? List<*> ?: emptyList<Any>())
                .mapNotNull { item -> toStringKeyedPairMap(item)?.let { toRoleMap(it) } }
        }

        // The JSON round trip lets Gson bind the normalized keys to model fields. rawInfo is then
        // replaced with the original, un-normalized userInfo.
        return gson.fromJson(
            gson.toJson(normalizedMap),
            GNBTenantUserModel::class.java
        ).copy(rawInfo = userInfo)
    }
}

package com.ixsatix.rustlib

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Base64
import android.util.Log
import java.security.KeyStore
import org.json.JSONArray
import org.json.JSONObject

/**
 * Exists only for onCreate, which runs when the app process starts. It hands the system proxy and
 * CA roots to the Rust HTTP layer, and the data methods below do nothing.
 */
internal class RustSystemNetwork : ContentProvider() {
    override fun onCreate(): Boolean {
        // "exclusions" is set up front so the snapshot carries the key even when no proxy is
        // configured.
        val store = JSONObject().put("exclusions", JSONArray())
        try {
            val manager =
                context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val proxy = manager.getDefaultProxy()
            // With a PAC URL the proxy counts as automatic, and no explicit http/https endpoint is
            // written.
            val automatic = proxy != null && proxy.getPacFileUrl() != Uri.EMPTY
            store.put("pac", automatic)
            if (!automatic && proxy != null) {
                val host = proxy.getHost()
                // A proxy is recorded only with a non-blank host and a port in 1..65535. Otherwise
                // the snapshot holds just pac=false and an empty exclusion list.
                if (host != null && !host.isBlank() && proxy.getPort() >= 1 && proxy.getPort() < 65536) {
                    // IPv6 hosts need brackets in the proxy URL
                    val displayHost =
                        if (proxy.getHost().contains(":")) "[" + proxy.getHost() + "]" else proxy.getHost()
                    val endpoint = "http://" + displayHost + ":" + proxy.getPort()
                    store.put("http", endpoint).put("https", endpoint).put(
                        "exclusions", JSONArray(proxy.getExclusionList().toList())
                    )
                }
            }
        } catch (error: Exception) {
            Log.e("RustProxy", "System proxy unavailable; using direct connections", error)
        }
        // If the snapshot is rejected, a second call passes an empty JSON object.
        if (!RustLibManager.http.initSystemProxy(store.toString())) {
            Log.e("RustProxy", "Snapshot rejected; preserving existing snapshot or direct defaults")
            RustLibManager.http.initSystemProxy("{}")
        }

        val roots = ArrayList<String>()
        try {
            val store = KeyStore.getInstance("AndroidCAStore")
            store.load(null)
            for (alias in store.aliases()) {
                val certificate = store.getCertificate(alias)
                if (certificate != null) roots.add(
                    Base64.encodeToString(
                        certificate.encoded, Base64.NO_WRAP
                    )
                )
            }
        } catch (error: Exception) {
            // Any failure discards roots collected so far, so either the full list or none is
            // passed on.
            roots.clear()
            Log.e("RustTLS", "System CA loading failed; using public roots", error)
        }
        if (!RustLibManager.http.initUserTrustedCertificates(roots)) Log.e(
            "RustTLS", "System CA initialization rejected; preserving existing trust roots"
        )
        // Always reports success, so neither proxy nor CA failures stop provider creation.
        return true
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}

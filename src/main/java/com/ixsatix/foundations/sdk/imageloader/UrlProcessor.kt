/*
 * Edits the query string of a URL. The builder function parses the URL once into a Uri.Builder and
 * a map of its parameters, addParams updates both, and build returns the resulting text. When a
 * name that is already present is set again, the whole query is rewritten from the map, so the
 * value is replaced rather than repeated. If the URL is null, every call does nothing and build
 * returns an empty string.
 */
package com.ixsatix.foundations.sdk.imageloader

import android.net.Uri
import kotlin.jvm.JvmStatic

class UrlProcessor {


    private var uriBuilder: Uri.Builder? = null
    private val params: MutableMap<String, String> = mutableMapOf<String, String>()


    /**
     * 重新赋值 Query
     */
    private fun rewriteQuery(builder: Uri.Builder) {
        // Rebuilding from params leaves one value per name, in the map's insertion order, so a
        // replaced name keeps its original position.
        builder.clearQuery()
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
    }

    /**
     * 解析 Url 的 Query 部分
     */
    private fun parseUrl(queryUrl: String?): UrlProcessor {
        if (queryUrl == null) return this
        val uri = Uri.parse(queryUrl)
        this.uriBuilder = uri.buildUpon()
        val paramNames = uri.queryParameterNames
        for (key in paramNames) {
            params[key] = uri.getQueryParameter(key)
        }
        return this
    }

    /**
     * 增加参数，如果已经存在，那么会进行覆盖，如果还不存在，那么会追加
     */
    fun addParams(key: String, value: String): UrlProcessor {
        val builder: Uri.Builder = uriBuilder ?: return this
        if (builder.build().getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value)
            params[key] = value
        } else {
            params[key] = value
            rewriteQuery(builder)
        }
        return this
    }

    /**
     * 创建 Url
     */
    fun build(): String {
        val builder: Uri.Builder = uriBuilder ?: return ""
        val uri = builder.build()
        return uri.toString()
    }

    fun addParams(map: Map<String, String>): UrlProcessor {
        val builder: Uri.Builder = uriBuilder ?: return this
        var needReBuild = false
        for ((key, value) in map) {
            // A single existing name is enough to trigger one rewrite after the loop. That rewrite
            // replaces the duplicate appends with one value per name taken from params.
            needReBuild = needReBuild || builder.build().getQueryParameter(key) != null
            builder.appendQueryParameter(key, value)
            this.params[key] = value
        }
        if (needReBuild) {
            rewriteQuery(builder)
        }
        return this
    }


    companion object {

        /**
         * 解析Url参数
         */
        @JvmStatic
        fun builder(queryUrl: String?): UrlProcessor {
            return UrlProcessor().parseUrl(queryUrl)
        }
    }
}

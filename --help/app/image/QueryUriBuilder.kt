package app.image

import android.net.Uri

/**
 * Query uri 参数修改工具，因为UriBuilder不能修改query
 */
class QueryUriBuilder {

    companion object {
        fun fromUrl(uri: String?): QueryUriBuilder {
            return QueryUriBuilder().parseUri(uri)
        }
    }

    private var builder: Uri.Builder? = null
    /**
     * Insertion-ordered, so a rebuilt query keeps the original parameter order.
     */
    private val queryParams = LinkedHashMap<String, String?>()

    private fun applyQueryParams(builder: Uri.Builder) {
        builder.clearQuery()
        for ((name, value) in queryParams) {
            builder.appendQueryParameter(name, value)
        }
    }

    private fun parseUri(uri: String?): QueryUriBuilder {
        val parsed = Uri.parse(uri)
        builder = parsed.buildUpon()
        // A key repeated in the URL keeps only its first value here.
        for (name in parsed.queryParameterNames) {
            queryParams[name] = parsed.getQueryParameter(name)
        }
        return this
    }

    fun setParam(key: String, value: String): QueryUriBuilder {
        // Null only when parseUri never ran, as with the bare constructor. The call then does
        // nothing.
        val b = builder ?: return this
        val hasParam = b.build().getQueryParameter(key) != null
        if (!hasParam) {
            // 不存在该param，不需要重建
            b.appendQueryParameter(key, value)
            return this
        } else {
            queryParams[key] = value
            // Replacing a value clears the whole query and re-appends every stored parameter.
            applyQueryParams(b)
            return this
        }
    }

    fun build(): String {
        return builder?.build()?.toString() ?: ""
    }
}

package app.image

object OssUrlResizer {
    @JvmStatic
    fun resize(url: String?, resizeParam: String): String {
        // A null URL yields an empty string. An existing x-oss-process value is replaced, not
        // duplicated.
        if (url == null) return ""
        return QueryUriBuilder.fromUrl(url).setParam("x-oss-process", resizeParam).build()
    }
}

/*
 * Holds static lookup tables for web resources: extension lists, file-scheme prefixes and an
 * extension-to-MIME map. It also builds the business-domain regex.
 */
package com.ixsatix.webcontainer.services

/**
 * 资源配置信息
 */
abstract class WebResourceConfig {
    companion object {
        //脚本文件后缀
        private val scriptExtensions= arrayListOf<String>("js", "css", "wasm")
        //文件 scheme 前缀
        private val fileSchemePrefixes= arrayListOf<String>("file://");
        //资源文件后缀
        private val resourceExtensions = arrayListOf("js", "css", "png", "jpg", "svg", "mp4")
        //mime类型表
        private val mimeTypes = mapOf(
            "html" to "text/html",
            "css" to "text/css",
            "js" to "text/javascript",
            "gif" to "image/gif",
            "ico" to "image/x-icon",
            "png" to "image/png",
            "jpg" to "image/jpeg",
            "jpeg" to "image/jpeg",
            "svg" to "image/svg+xml",
            "mp4" to "video/mp4",
            "mjs" to "application/javascript",
            "wasm" to "application/wasm"
        )
        /**
         * Returns the shared list itself, so a caller that adds to it changes it for every later
         * caller.
         */
        fun getScriptExtensions(): ArrayList<String> {
            return scriptExtensions
        }
        fun getFileSchemePrefixes(): ArrayList<String> {
            return fileSchemePrefixes
        }
        /**
         * Keys are lowercase with no dot, and lookup is exact, so "PNG" or ".png" finds nothing.
         */
        fun getMimeTypes(): Map<String, String> {
            return mimeTypes
        }

        /**
         * 获取业务域名的正则表达式
         */
        fun buildDomainRegex(): String {
            val domainArray = arrayListOf(
                "studio-one\\.example",
                "studio-art\\.example",
                "asset-cdn\\.example",
                "photo-studio\\.example",
                "design-tool\\.example",
            )
            val regex = StringBuffer()

            // Joins one fully anchored pattern per domain with "|"; for example, two domains give
            // "^…a…$|^…b…$". A URL matches if any alternative does. Subdomains of any depth and an
            // optional http or https scheme are accepted.
            domainArray.forEachIndexed { index, domain ->
                if (index != 0) {
                    regex.append("|")
                }
                // 生成 ^(https?://)?([a-zA-Z0-9-]+\.)* 加上域名，再加上可选的端口或路径部分
                regex.append("^(https?://)?([a-zA-Z0-9-]+\\.)*$domain([:/?#].*)?$")
            }
            // Each alternative ends with an end anchor, so only a port, path, query or fragment may follow the domain.
            return regex.toString()
        }
    }
}

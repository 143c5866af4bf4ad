/*
 * Passes fileUrl and mediaType to huabanDelegate.downloadFile and returns the path under
 * "filePath".
 */
package com.ixsatix.gnb.services

import json.Json

class GNBHuabanDownloadServiceImpl : GNBHuabanDownloadService {
    override var huabanDelegate: GNBHuabanDownloadDelegate? = null

    override fun downloadFileWithMap(map: Map<String, Any>, callback: Callback) {
        // Throws if fileUrl is missing or not a String; mediaType may be absent.
        val fileUrl = map["fileUrl"] as String
        val mediaType = map["mediaType"] as String?
    
        huabanDelegate?.downloadFile(fileUrl, mediaType) { path, error ->
            val ret = HashMap<String, Any?>()
            ret["filePath"] = path
            callback(Json.buildResult(ret, error))
        }
    }

}

package com.ixsatix.damfs.data

import com.ixsatix.analytics.android.sdk.analyticsa.DAMFSWindLogUtils
import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileItemGetRawDataListener
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.damfs.service.token.DAMFSAliyunTokenModel

class DAMFileDataProcessor {

    private fun checkRemoteUrls(md5List: List<String>, tokens: List<DAMFSAliyunTokenModel>) {
        // Pairs md5List and tokens by index; a shorter tokens list throws. A mismatch is only
        // logged, never stops processing.
        for (index in md5List.indices) {
            val md5 = md5List[index]
            val remoteUrl = tokens[index].finalUrl
            if (!remoteUrl.contains(md5)) {
                DAMFSWindLogUtils.checkRemoteUrlFailed(md5, remoteUrl)
            }
        }
    }

    /**
     * 替换设计文档里的源文件的local path
     */
    private fun replaceLocalPaths2RemoteUrls(
        designFile: DAMFile,
        map: Map<String, String>
    ) {
        // Replaces every occurrence, in the map's insertion order, so one path that is a prefix of
        // another is replaced inside the longer one first.
        map.forEach { (localPath, remoteUrl) ->
            designFile.localPath = designFile.localPath?.replace(localPath, remoteUrl, false)
        }
    }

    /**
     * 重建文件条目，并把本地路径替换为上传后的远程地址
     */
    fun setRawData(
        file: DAMFile,
        md5List: List<String>,
        localPaths: List<String>,
        tokenUrls: List<DAMFSAliyunTokenModel>,
        listener: DAMFileItemGetRawDataListener
    ) {
        checkRemoteUrls(md5List, tokenUrls)
        // Items are rebuilt from scratch on each call.
        file.items.clear()
        val map = mutableMapOf<String, String>()
        // md5List and tokenUrls must hold at least as many entries as localPaths. A duplicate path
        // keeps the last URL in the map but still adds an item.
        for (index in localPaths.indices) {
            val localPath = localPaths[index]
            val remoteUrl = tokenUrls[index].finalUrl
            map[localPath] = remoteUrl
            file.items.add(DAMFileItemModel(md5List[index], localPath, remoteUrl, file.size))
        }
        // Existing content is rewritten in place; without content, the listener builds it from the
        // path-to-URL map.
        file.localPath?.apply {
            replaceLocalPaths2RemoteUrls(file, map)
        } ?: run {
            file.localPath = listener.buildContentWithRemoteUrls(map)
        }
    }

}

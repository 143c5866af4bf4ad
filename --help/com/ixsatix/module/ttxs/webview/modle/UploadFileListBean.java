package com.ixsatix.module.ttxs.webview.modle;

import java.util.List;

/**
 * @Description 上传文件列表结果
 */

public class UploadFileListBean {
    public int code;
    public List<NetFileModel> list;

    public static class NetFileModel {
        //上传文件本地路径
        public String nativePath;
        //上传成功后返回的路径
        public String url;

        /**
         * localPath is stored as nativePath and serverPath as url.
         */
        public NetFileModel(String localPath, String serverPath) {
            nativePath = localPath;
            url = serverPath;
        }
    }

    /**
     * Only code is set here; list stays null until assigned.
     */
    public UploadFileListBean(int code) {
        this.code = code;
    }
}

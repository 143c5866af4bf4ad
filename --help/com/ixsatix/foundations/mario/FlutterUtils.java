package com.ixsatix.foundations.mario;

import android.content.Context;
import android.net.Uri;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

import java.io.File;

public class FlutterUtils {

    private static String assetsDirName = "flutter_assets";

    public static String findAppBundlePath(Context context) {
        final String dataDirPath = getDataDirectory(context);
        final File flutterAssets = new File(dataDirPath, assetsDirName);

        File dataFolder = flutterAssets;
        if (dataFolder.exists()) {
            dataFolder = dataFolder.getParentFile();
        }

        if (dataFolder.exists()) {
            return dataFolder.getPath();
        }

        return null;
    }

    public static String getDataDirectory(Context context) {
        File fileDir = context.getDir("flutter", Context.MODE_PRIVATE);
        return fileDir.getPath();
    }

    public static String getDownloadDir(String url) {
        //这个类中的parse()方法传递完整的字符串路径
        Uri uriStr = Uri.parse(url);
        //getLastPathSegment 返回URI保存的最后一个路径段
        String localFile = IxsatixApplication.getApplication().getCacheDir().getPath() + File.separator + "flutter_downloads" + File.separator + uriStr.getLastPathSegment();
        return localFile;
    }
}

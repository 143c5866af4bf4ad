/*
 * Extracts a zip archive into a directory. It is configured through the chained zipFile and
 * outDirectory setters, and both must be set before extraction starts. unzip first decodes entry
 * names with ZipInputStream's default charset and, if anything throws, runs the whole extraction
 * again with GBK. Entries that resolve outside the output directory are skipped, directory entries
 * are created, and file entries are streamed out through a 10 KB buffer.
 */
package com.ixsatix.module.common.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.log.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipHelper {

    private static final String TAG = "UnZipHelper";

    private File zipFile;
    private File outDir;

    public UnZipHelper zipFile(File zipFile){
        this.zipFile = zipFile;
        return this;
    }

    public UnZipHelper outDirectory(File outDir){
        this.outDir = outDir;
        return this;
    }

    /**
     * 解压，默认字符集失败时改用 GBK 重试
     */
    public void unzip() throws Exception{
        try{
            // A failure anywhere restarts from the first entry; files already written stay in
            // place and same-named ones are overwritten.
            unzipByCharset(null);
        }catch (Exception e){
            e.printStackTrace();
            // An exception from the GBK attempt is not caught and reaches the caller.
            unzipByCharset("GBK");
        }
    }

    public void unzipByCharset(@Nullable String charsetName) throws Exception{
        LogUtils.i(TAG, "unzip - " + zipFile.getAbsolutePath() + "-->" + outDir.getAbsolutePath());
        if(!outDir.exists()){
            outDir.mkdirs();
        }
        java.util.zip.ZipInputStream inZip = null;
        java.io.FileOutputStream fileOut;
        File file;
        ZipEntry zipEntry;
        String szName = "";
        byte[] buffer = new byte[10240];
        try{
            // A null or empty name selects ZipInputStream's default, UTF-8.
            if(TextUtils.isEmpty(charsetName)){
                inZip = new java.util.zip.ZipInputStream(new FileInputStream(zipFile));
            }else{
                inZip = new java.util.zip.ZipInputStream(new FileInputStream(zipFile), Charset.forName(charsetName));
            }
            while( ( zipEntry = inZip.getNextEntry() ) != null ){
                szName = zipEntry.getName();
                file = new File(outDir, szName);
                // 跳过通过 ../ 等指向目标目录之外的条目
                if(!file.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)){
                    LogUtils.i(TAG, "unzip - skip entry outside target dir " + szName);
                    continue;
                }
                if(zipEntry.isDirectory()){
                    //获取部件的文件夹名
                    LogUtils.i(TAG, "unzip - create dir " + szName);
                    file.mkdirs();
                }else{
                    //获取部件的文件夹名
                    File parentDir = file.getParentFile();
                    // Parents are created here because a file entry can come before its directory
                    // entry, or without one.
                    if(!parentDir.exists()) parentDir.mkdirs();
                    fileOut = null;
                    try{
                        LogUtils.i(TAG, "unzip - file " + szName);
                        fileOut = new FileOutputStream(file);
                        int len;
                        // read returns only the current entry's bytes and ends at that entry's
                        // end.
                        while( ( len = inZip.read(buffer) ) > 0 ){
                            fileOut.write(buffer, 0, len);
                        }
                    }catch(Exception e){
                        LogUtils.i(TAG, "FileOutputStream throw error");
                        e.printStackTrace();
                        // Rethrowing lets a write failure leave unzipByCharset, which in turn
                        // makes unzip retry with GBK.
                        throw e;
                    }finally{
                        closeQuietly(fileOut);
                    }
                }
            }
            inZip.closeEntry();
        }catch(Throwable e){
            throw e;
        }finally{
            if(inZip != null){
                try{
                    // The nested finally closes the stream even when closeEntry throws.
                    inZip.closeEntry();
                }finally{
                    inZip.close();
                }
            }
        }
    }

    /**
     * Close failures are printed and swallowed, so they never mask the exception already in
     * flight.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }
}

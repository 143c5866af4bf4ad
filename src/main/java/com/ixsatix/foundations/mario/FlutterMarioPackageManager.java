/*
 * Downloads a Flutter snapshot package from a URL and later swaps its four snapshot files into the
 * app's Flutter bundle folder, backing up the current files first. start skips the download when
 * the URL matches the one stored under flutter_url in the "flutter" key-value store. When the
 * download completes, downloadCompleted stores the URL and the local file path under flutter_path
 * and posts MarioUpdateSuccessEvent. tryFixFlutter is called separately and runs as a background
 * task: it reads flutter_path, extracts the snapshots, clears the path and posts
 * MarioLoadSuccessEvent, or puts the .bak copies back and reports failure. The stored path is the
 * only link between the two stages, so a download must have completed before tryFixFlutter has
 * anything to apply.
 */
package com.ixsatix.foundations.mario;

import com.ixsatix.foundations.framework.R;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.config.EnvironmentManager;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.download.IxsatixDownloader;
import com.ixsatix.foundations.sdk.log.LogUtils;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;

import app.common.toast.ToastUtils;
import app.thread.TaskExecutor;

/**
 * 介绍 flutter 分包静默更新管理
 */

public class FlutterMarioPackageManager {

    /**
     * 获取实例对象
     */
    public static FlutterMarioPackageManager getInstance() {
        // The JVM initialises the holder class once, on the first call, so the instance is created
        // lazily and shared by all callers.
        return FlutterMarioPackageManager.SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        static final FlutterMarioPackageManager INSTANCE = new FlutterMarioPackageManager();
    }

    /**
     * Moves the file with File.renameTo and returns false when the move fails, for example when
     * the source does not exist; the callers below ignore the result and rely on later existence
     * checks.
     */
    public static boolean rename(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        return oldFile.renameTo(newFile);
    }

    /**
     * Extracts only the four Flutter snapshot files, writing each flat into descDir under its bare
     * name whatever folder it sat in inside the archive; other entries are skipped and existing
     * files are overwritten.
     */
    public static void unFlutterZip(String zipFilePath, String descDir)
            throws Exception {
        FileOutputStream fos = null;

        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
        ZipEntry entry = null;
        byte b[] = new byte[1024];
        while ((entry = zis.getNextEntry()) != null) {
            String name = entry.getName();
            if (!entry.isDirectory()) {
                String fileName = null;
                // Matching is by substring, so an entry named "out/isolate_snapshot_data" is
                // written to descDir/isolate_snapshot_data.
                if (StringUtils.contains(name, "isolate_snapshot_data")) {
                    fileName = "isolate_snapshot_data";
                } else if (StringUtils.contains(name, "isolate_snapshot_instr")) {
                    fileName = "isolate_snapshot_instr";
                } else if (StringUtils.contains(name, "vm_snapshot_instr")) {
                    fileName = "vm_snapshot_instr";
                } else if (StringUtils.contains(name, "vm_snapshot_data")) {
                    fileName = "vm_snapshot_data";
                }
                if (fileName == null) {
                    continue;
                }
                File zipFile = new File(descDir + File.separator + fileName);
                LogUtils.e("TEST", descDir + File.separator + fileName);
                if (!zipFile.exists()) {
                    LogUtils.e("TEST", "Create the file:" + descDir
                            + File.separator + fileName);
                    zipFile.createNewFile();
                }
                fos = new FileOutputStream(zipFile);

                int len = -1;
                // ZipInputStream.read returns -1 at the end of the current entry, not of the whole
                // archive, so this loop copies exactly one entry before getNextEntry moves on.
                while ((len = zis.read(b)) != -1) {
                    fos.write(b, 0, len);
                    fos.flush();
                }
                fos.close();
            }
        }
        } finally {
            if (fos != null) {
                fos.close();
            }
            zis.close();
        }
    }

    /**
     * Extracts every entry of the zip under outPathString and keeps the archive's folder
     * structure.
     */
    public static void unZipFolder(String zipFileString, String outPathString)
            throws Exception {
        FileOutputStream fos = null;

        ZipInputStream zis = new ZipInputStream(new FileInputStream(
                zipFileString));
        try {
        ZipEntry entry = null;
        byte b[] = new byte[1024];
        while ((entry = zis.getNextEntry()) != null) {
            String name = entry.getName();
            if (entry.isDirectory()) {
                // Directory entry names end in a separator, so "res/" becomes "res" before the
                // folder is created.
                name = name.substring(0, name.length() - 1);
                File folder = new File(outPathString + File.separator + name);
                folder.mkdirs();
            } else {
                File zipFile = new File(outPathString + File.separator + name);
                // 跳过会写到目标目录之外的条目
                if (!zipFile.getCanonicalPath().startsWith(new File(outPathString).getCanonicalPath() + File.separator)) {
                    // For outPathString "out", an entry "../x" resolves next to out and is
                    // skipped; appending the separator to the prefix also stops a sibling such as
                    // "out2/x" from matching.
                    continue;
                }
                LogUtils.e("TEST", outPathString + File.separator + name);
                if (!zipFile.exists()) {
                    LogUtils.e("TEST", "Create the file:" + outPathString
                            + File.separator + name);
                    // Missing parent folders are created because an archive may list a file before
                    // its folder entry, or without one.
                    zipFile.getParentFile().mkdirs();
                    zipFile.createNewFile();
                }
                fos = new FileOutputStream(zipFile);

                int len = -1;
                while ((len = zis.read(b)) != -1) {
                    fos.write(b, 0, len);
                    fos.flush();
                }
                fos.close();
            }
        }
        } finally {
            if (fos != null) {
                fos.close();
            }
            zis.close();
        }
    }


    /**
     * 下载完成，记录补丁地址和本地路径
     */
    public synchronized void downloadCompleted(final String url, final String downloadDir) {
        // The stored URL makes start skip this same URL next time, and the stored path is what
        // tryFixFlutter later extracts and then clears.
        try {
            ShadowManager.getGDKVStorageBridge().getInstance("flutter").putStringSync("flutter_url", url);
            ShadowManager.getGDKVStorageBridge().getInstance("flutter").putStringSync("flutter_path", downloadDir);
            if (EnvironmentManager.getInstance().isApkDebug()) {
                ToastUtils.showResToastIn(IxsatixApplication.getContext(), R.string.framework_download_patch_complete);
            }
            EventBus.getDefault().post(new MarioUpdateSuccessEvent());// 热补丁下载完成，发送消息
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启下载任务
     */
    public synchronized void start(final String url) {
        if (StringUtils.equals(url, ShadowManager.getGDKVStorageBridge().getInstance("flutter").getString("flutter_url", null))) { // 热补丁和本地的一样，不用再进行下载
            if (EnvironmentManager.getInstance().isApkDebug()) {
                ToastUtils.showToast(IxsatixApplication.getContext(), IxsatixApplication.getContext().getString(R.string.framework_existing_patch) + url);
            }
            return;
        }
        // The file goes to the cache folder under the URL's last path segment; see
        // FlutterUtils.getDownloadDir.
        final String downloadDir = FlutterUtils.getDownloadDir(url);
        // Only completion is acted on. After an error nothing is stored, so flutter_url still
        // differs and a later start with the same URL downloads it again.
        IxsatixDownloader.getInstance().start(url, downloadDir, new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // downloadCompleted is synchronized on the same instance as start, so these writes
                // never run at the same time as another start's URL check.
                downloadCompleted(url, downloadDir);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
    }

    /**
     * 解压数据
     */
    public synchronized void tryFixFlutter(final LoadCallback callback) {
        // synchronized covers only submitting the task; the body runs later on the executor under
        // the name "flutter_updater".
        TaskExecutor.getInstance().submit("flutter_updater", new Runnable() {
            @Override
            public void run() {
                // 当前flutter_path不为空，表示有下载下来的flutter_zip包，则解压处理
                try {
                    // onLoadStart fires before the stored path is checked, so it fires even when
                    // there is nothing to apply.
                    if (callback != null) {
                        callback.onLoadStart();
                    }
                    String filePath = ShadowManager.getGDKVStorageBridge().getInstance("flutter").getString("flutter_path", null);
                    // With no stored path, control falls through to the restore section below,
                    // which usually finds no .bak files, and the callback gets
                    // onLoadFinish(false).
                    if (filePath != null) {
                        String bundlePath = FlutterUtils.findAppBundlePath(IxsatixApplication.getContext());
                        // 备份当前的快照文件
                        rename(bundlePath + File.separator + "isolate_snapshot_data", bundlePath + File.separator + "isolate_snapshot_data.bak");
                        rename(bundlePath + File.separator + "isolate_snapshot_instr", bundlePath + File.separator + "isolate_snapshot_instr.bak");
                        rename(bundlePath + File.separator + "vm_snapshot_instr", bundlePath + File.separator + "vm_snapshot_instr.bak");
                        rename(bundlePath + File.separator + "vm_snapshot_data", bundlePath + File.separator + "vm_snapshot_data.bak");
                        // 解压到指定文件
                        unFlutterZip(filePath, bundlePath);
                        // Any snapshot the zip did not contain is taken back from its backup; for
                        // example, a zip holding only the two isolate files gets both vm files
                        // restored from their .bak copies.
                        for (String snapshot : new String[]{"isolate_snapshot_data", "isolate_snapshot_instr", "vm_snapshot_instr", "vm_snapshot_data"}) {
                            if (!new File(bundlePath + File.separator + snapshot).exists()) {
                                rename(bundlePath + File.separator + snapshot + ".bak", bundlePath + File.separator + snapshot);
                            }
                        }
                        // 替换成功，清理掉备份文件
                        FileUtils.deleteFile(bundlePath + File.separator + "isolate_snapshot_data.bak");
                        FileUtils.deleteFile(bundlePath + File.separator + "isolate_snapshot_instr.bak");
                        FileUtils.deleteFile(bundlePath + File.separator + "vm_snapshot_instr.bak");
                        FileUtils.deleteFile(bundlePath + File.separator + "vm_snapshot_data.bak");
                        // 解压缩成功，置空
                        ShadowManager.getGDKVStorageBridge().getInstance("flutter").putStringSync("flutter_path", null);
                        if (callback != null) {
                            callback.onLoadFinish(true);
                        }
                        EventBus.getDefault().post(new MarioLoadSuccessEvent());// 加载新补丁，发送消息
                        // The zip is deleted only after the success callback and event, and only
                        // on this path; after a failure it stays on disk and flutter_path still
                        // points to it.
                        FileUtils.deleteFile(new File(filePath));// 删除原zip文件
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 如果解压失败了，需要把备份的文件重新替换回来
                String bundlePath = FlutterUtils.findAppBundlePath(IxsatixApplication.getContext());
                File isoDataFile = new File(bundlePath + File.separator + "isolate_snapshot_data.bak");
                if (isoDataFile.exists()) {
                    rename(bundlePath + File.separator + "isolate_snapshot_data.bak", bundlePath + File.separator + "isolate_snapshot_data");
                }
                File isoInstrFile = new File(bundlePath + File.separator + "isolate_snapshot_instr.bak");
                if (isoInstrFile.exists()) {
                    rename(bundlePath + File.separator + "isolate_snapshot_instr.bak", bundlePath + File.separator + "isolate_snapshot_instr");
                }
                File vmInstrFile = new File(bundlePath + File.separator + "vm_snapshot_instr.bak");
                if (vmInstrFile.exists()) {
                    rename(bundlePath + File.separator + "vm_snapshot_instr.bak", bundlePath + File.separator + "vm_snapshot_instr");
                }
                File vmDataFile = new File(bundlePath + File.separator + "vm_snapshot_data.bak");
                if (vmDataFile.exists()) {
                    rename(bundlePath + File.separator + "vm_snapshot_data.bak", bundlePath + File.separator + "vm_snapshot_data");
                }
                if (callback != null) {
                    callback.onLoadFinish(false);
                }
            }
        });
    }
}

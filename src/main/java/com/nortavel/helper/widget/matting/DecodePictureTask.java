/*
 * Decodes a requested picture for MatImageView and hands the bitmap or a failure back to it. A
 * file in the view's cacheDir named by the hash of the path, which saveMattingResult writes, is
 * used as is when present; otherwise the original file is decoded and scaled down to the view's
 * size.
 */
package com.nortavel.helper.widget.matting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.common.log.AppLogger;
import com.ixsatix.foundations.sdk.core.StringHashUtils;

class DecodePictureTask implements Runnable {
    final LoadPictureTask task;

    DecodePictureTask(LoadPictureTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String filePath = task.path;
        String fileKey = StringHashUtils.hash(filePath);
        String localFile = task.view.cacheDir + fileKey;
        // 已有缓存文件时直接使用，不再缩放
        boolean cacheExists = new File(localFile).exists();
        if (cacheExists) {
            filePath = localFile;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            bitmap.setHasAlpha(true);
            if (!cacheExists) {
                bitmap = task.view.scaleDownBitmap(bitmap);
            }
            task.view.setPicture(bitmap, task.listener);
            return;
        }

        AppLogger.debug("MatImageView", "path:" + filePath);
        // The second flag records whether the decode that failed read the cached file.
        task.view.reportLoadError(task.listener, cacheExists, false, false);
    }
}

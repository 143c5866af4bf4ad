// Stand-in for update_app's DownloadService (com.vector.update_app, not served by the registry
// here): a service that downloads the APK at the started intent's address into the app's
// download folder, checks its MD5 when one is given, and opens the system installer on it;
// isRunning says whether a download is going on.
package com.vector.update_app.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

public class DownloadService extends Service {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_MD5 = "md5";

    public static volatile boolean isRunning;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gets a null binder in this stub, while update_app's DownloadService returns a
        // binder from onBind, and its downloads are started through that binder rather than
        // through the intent extras read in onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        final String md5 = intent == null ? null : intent.getStringExtra(EXTRA_MD5);
        if (url == null || isRunning) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        isRunning = true;
        new Thread(() -> {
            try {
                File target = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                MessageDigest digest = MessageDigest.getInstance("MD5");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        digest.update(buffer, 0, n);
                    }
                }
                String sum = String.format("%032x", new BigInteger(1, digest.digest()));
                if (md5 == null || md5.isEmpty() || md5.equalsIgnoreCase(sum)) {
                    Uri uri = androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".android7.fileprovider", target);
                    startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isRunning = false;
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }
}

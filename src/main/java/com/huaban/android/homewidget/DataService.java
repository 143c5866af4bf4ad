/*
 * Refreshes the cached images of followed pins for the home-screen widget on a background pool.
 * Each start queues a task that calls HBWidgetProvider.setLoading and fetches the followed pins.
 * It then rewrites HBDataProvider's follow rows and queues one image download per pin into a file
 * cache. A CountDownLatch sized to the pin count is shared between the downloads and a final task
 * that waits for all of them before calling setLoadCompleted and redrawing the widgets.
 */
package com.huaban.android.homewidget;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huaban.android.kit.Constants;
import com.huaban.android.kit.HBAPIHelper;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;
import com.ixsatix.foundations.sdk.core.CloseUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataService extends Service {

    private static final int IMG_COUNT = 48;
    /**
     * A cached pool adds threads as needed, so UpdataWidgetTask blocking on the latch does not
     * hold up the downloads it waits for.
     */
    ExecutorService mExec = Executors.newCachedThreadPool();
    HBAPIHelper mHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHelper = new HBAPIHelper(getApplicationContext());
        // The images are cached in this folder, which nothing else creates.
        new File(Constants.CACHE_PATH).mkdirs();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start queues a new fetch, and the call returns at once while the work runs on the
        // pool.
        mExec.execute(new DownLoadFollowPinsTask());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mExec.shutdown();
    }

    // 获取缓存的图片文件
    private File getCache(final String url) {
        // The file name is the decimal hashCode of the URL, the same name
        // FollowPinsRemoteViewFactory builds to show the image; an existing file is returned
        // without downloading again.
        File f = new File(Constants.CACHE_PATH, String.valueOf(url.hashCode()));
        if (!f.exists()) {
            InputStream input = null;
            BufferedOutputStream foutput = null;
            boolean done = false;
            try {
                f.createNewFile();
                URL urlCon = new URL(url);
                input = urlCon.openStream();
                foutput = new BufferedOutputStream(new FileOutputStream(f));
                int len = 0;
                byte[] buf = new byte[1024 * 4 + 2];
                while ((len = input.read(buf)) != -1) {
                    foutput.write(buf, 0, len);
                }
                foutput.flush();
                foutput.close();
                input.close();
                done = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CloseUtils.close(foutput);
                CloseUtils.close(input);
                // A failed download deletes the partly written file, so the next run tries again
                // instead of finding it present; the File is still returned, and doWork ignores
                // it.
                if (!done) {
                    f.delete();
                }
            }
        }
        return f;
    }

    /**
     * 加载添加到Service中的下载的图片.
     */
    class DownBitmapTask implements Runnable {

        private final CountDownLatch mLatch;
        private final String mUrl;

        DownBitmapTask(String url, CountDownLatch latch) {
            mUrl = url;
            mLatch = latch;
        }

        @Override
        public void run() {
            doWork();
            // Counts down after every attempt, successful or not, because getCache catches its own
            // URL and I/O errors; the waiting task needs one count per pin to wake.
            mLatch.countDown();
            Log.w("", "Latch " + mLatch.getCount());
        }

        private void doWork() {
            getCache(mUrl);
        }

    }

    /**
     * Service中添加的其他任务.
     * 查询关注画板的图片列表，并将图片缓存起来，更新CountDownLatch
     * 通知widget，数据待命完全
     */
    class DownLoadFollowPinsTask implements Runnable {

        @Override
        public void run() {
            HBWidgetProvider.setLoading(getApplicationContext());
            HBWidgetProvider.updateAllRemoteViews(getApplication());

            try {
                ArrayList<Pin> pins = mHelper.getAPI().getUserAPI().getFollowingPins(
                        APIBase.Key.Current,
                        null, IMG_COUNT);
                // 每张图片下载完成时计数一次
                final CountDownLatch latch = new CountDownLatch(pins.size());

                // 加载widget的图片显示的时候，需要使用到缓存的图片地址，所以进行一次缓存.
                getContentResolver().delete(HBDataProvider.MY_FOLLOW_URI, null, null);

                // Each row pairs the pin id with its sq140 image URL, and the download is queued
                // for that same URL, so the cached file name matches what the widget factory
                // derives from the row.
                for (Pin item : pins) {
                    ContentValues cv = new ContentValues();
                    cv.put("pinid", item.pinid);
                    cv.put("url", item.imageFile.getSq140());
                    getContentResolver().insert(HBDataProvider.MY_FOLLOW_URI, cv);
                    mExec.execute(new DownBitmapTask(item.imageFile.getSq140(), latch));
                }
                // Queued after all downloads; with no pins the latch starts at zero, so this task
                // goes on to setLoadCompleted at once.
                mExec.execute(new UpdataWidgetTask(latch));
            } catch (APIException e) {
                e.printStackTrace();
                // No update task is queued on this path, so these calls are what take the widgets
                // out of the state set by setLoading at the start of run.
                HBWidgetProvider.setLoadCompleted(getApplication());
                HBWidgetProvider.updateAllRemoteViews(getApplicationContext());

            }
        }

    }

    /**
     * Waits until every DownBitmapTask has counted down, then calls setLoadCompleted and redraws
     * the widgets; an interrupt while waiting skips that update.
     */
    class UpdataWidgetTask implements Runnable {

        private final CountDownLatch mLatch;

        UpdataWidgetTask(final CountDownLatch latch) {
            mLatch = latch;
        }

        @Override
        public void run() {
            try {
                mLatch.await();
                HBWidgetProvider.setLoadCompleted(getApplication());
                HBWidgetProvider.updateAllRemoteViews(getApplicationContext());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}

/*
 * Downloads a batch of font resources in parallel through a FileDownloader queue and reports once
 * every task has finished. The resources are first deduplicated by URL into resourcesByUrl. A
 * CyclicBarrier sized to the number of distinct URLs is then awaited once from each task's finish
 * callback, and its barrier action hands the list of successfully completed resources to the
 * listener. The caller constructs the task, sets a listener, then calls start.
 */
package com.ixsatix.module.common.utils;

import android.util.Log;

import com.ixsatix.foundations.sdk.download.IxsatixDownloader;
import com.ixsatix.module.common.config.CommonConfig;
import com.ixsatix.module.common.model.FontResource;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

/**
 * 批量下载字体，所有任务结束后回调已成功下载的字体
 */

public class FontDownloadTask {

  private static final String TAG = "FontDownloadTask";

  /**
   * No-op base so callers override only what they need; this class itself only ever calls
   * onCompleteSuccess.
   */
  public static class SimpleDownloaListener implements DownloadListener2 {
    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String err) {

    }

    @Override
    public void onLoading(String url, float progress) {

    }

    @Override
    public void onCompleteSuccess(List<FontResource> completedResources) {

    }

    @Override
    public void onSuccess(String url, File file) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onStop() {

    }
  }

  public interface DownloadListener2 {
    void onStart();

    void onFailure(String err);

    void onLoading(String url, float progress);

    void onCompleteSuccess(List<FontResource> completedResources);

    void onSuccess(String url, File file);

    void onCancel();

    void onStop();
  }

  /**
   * Stays null when there are no resources, because setUpBarrier only creates it for a non-empty
   * URL map.
   */
  private CyclicBarrier barrier;
  //资源集合
  private final List<FontResource> resources;
  //<资源url,资源>
  private final Map<String, FontResource> resourcesByUrl = new HashMap<>();
  /**
   * Created alongside the barrier and appended to under its own lock from finish callbacks, then
   * passed whole to onCompleteSuccess.
   */
  private volatile List<FontResource> completedResources;

  private SimpleDownloaListener listener;


  public FontDownloadTask(FontResource resource) {
    resources = new ArrayList<>();
    resources.add(resource);
    setUpBarrier();
  }

  /**
   * The caller's list is kept as given rather than copied.
   */
  public FontDownloadTask(List<FontResource> resources) {
    this.resources = resources;
    setUpBarrier();
  }

  private void setUpBarrier() {
    for (FontResource resource : resources) {
      // The first resource seen for a URL wins, so two fonts sharing one font_url cause a single
      // download, and only the first of them is reported.
      if (!resourcesByUrl.containsKey(resource.font_url)) {
        resourcesByUrl.put(resource.font_url, resource);
      }
    }

    if (!resourcesByUrl.isEmpty()) {
      completedResources = new ArrayList<>();
      // The party count equals the distinct URLs, for example 3 resources over 2 URLs give 2
      // parties, so the action runs after the second task finishes.
      barrier = new CyclicBarrier(resourcesByUrl.size(), new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.onCompleteSuccess(completedResources);
          }
        }
      });
    }
  }

  public void setListener(SimpleDownloaListener listener) {
    this.listener = listener;
  }

  public void start() {
    //不需要下载的资源
    if (resourcesByUrl.isEmpty()) {
      // With nothing to download completedResources was never created, so the listener receives
      // null here.
      if (listener != null) {
        listener.onCompleteSuccess(completedResources);
      }
      return;
    }

    // The queue listener does nothing; results are gathered only through the finish listener
    // below.
    FileDownloadListener queueTarget = new FileDownloadSampleListener();
    FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueTarget);

    queueSet.addTaskFinishListener(new BaseDownloadTask.FinishListener() {
      @Override
      public void over(BaseDownloadTask task) {
        // 任务已经结束了，但可能不知道结束的原因
        Log.d(TAG, "over");
        // Only completed tasks are recorded, but failed tasks still fall through to await the
        // barrier so the batch can end.
        if (FileDownloadStatus.completed == task.getStatus()) {
          FontResource resource = resourcesByUrl.get(task.getUrl());
          if (resource != null) {
            // Finish callbacks for parallel tasks may arrive concurrently, so additions to the
            // shared list are serialized.
            synchronized (completedResources) {
              completedResources.add(resource);
            }
          }
        }

        try {
          // Each finished task counts as one party whatever its outcome; the barrier action fires
          // once the last distinct URL has arrived.
          barrier.await();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    //不关心进度 去掉进度回调
    queueSet.disableCallbackProgressTimes();
    //重试两次
    queueSet.setAutoRetryTimes(2);

    List<BaseDownloadTask> tasks = new ArrayList<>();
    for (Map.Entry<String, FontResource> entry : resourcesByUrl.entrySet()) {
      final String key = entry.getKey();
      final FontResource resource = entry.getValue();
      // Each file is saved as PATH_FONT_CACHE + font_name + ".ttf" and tagged with its URL key.
      tasks.add(IxsatixDownloader.getInstance().createDownloadTask(resource.font_url).setPath(CommonConfig.getInstance().PATH_FONT_CACHE + resource.font_name + ".ttf").setTag(key));
    }

    // 现在所有任务都准备好了，可以开始下载了
    queueSet.downloadTogether(tasks);
    // downloadTogether puts the tasks in parallel mode, and start launches them.
    queueSet.start();
  }
}

/*
 * Tracks a media pick session with three pieces of state: an ordered path list, a per-path count
 * map and a running total of video duration. addPath gates every insert on an empty path, on
 * capacity, and on whether the path is already listed. addVideoChecked adds per-video and total
 * duration limits in front of addPath. remove and removeAt lower counts without going below zero,
 * clear resets all three pieces, and restore merges saved state back in.
 */
package app.picker.selection;

import android.text.TextUtils;

import app.common.toast.ToastUtils;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.framework.application.IxsatixApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来管理选择图片和视频
 */
public abstract class MediaSelectionManager {
    /**
     * Raw map with String keys and Integer values, read through casts.
     */
    private Map selectedCounts;
    private ArrayList selectedPaths;
    private long totalDuration = 0;
    /**
     * Defaults to 1, so a fresh instance accepts a single path until setMaxCount or restore raises
     * it.
     */
    private int maxCount = 1;

    protected MediaSelectionManager() {
        selectedCounts = new HashMap();
        selectedPaths = new ArrayList();
    }

    public void addPaths(List<String> dataList) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                String item = dataList.get(i);
                addPath(item);
            }
        }
    }

    public boolean addPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Capacity is checked before duplicates. With maxCount 3 and three paths held, any further
        // add shows the formatted limit toast with 3 and returns false.
        if (selectedPaths.size() >= maxCount) {
            ToastUtils.showText(String.format(IxsatixApplication.getContext().getString(R.string.picker_select_image_max), maxCount));
            return false;
        }
        // A path already listed is appended again and its count raised. Adding "a" twice gives the
        // list [a, a] and a count of 2 for "a".
        if (selectedPaths.indexOf(path) != -1) {
            boolean isAdd = selectedPaths.add(path);
            if (isAdd) {
                Integer count = (Integer) selectedCounts.get(path);
                if (count == null) {
                    count = 0;
                }
                selectedCounts.put(path, count + 1);
            }
            return isAdd;
        } else {
            boolean isAdd = selectedPaths.add(path);
            if (isAdd) {
                selectedCounts.put(path, 1);
            }
            return isAdd;
        }
    }

    /**
     * 添加视频 需要同时添加单个视频的时长限制，总视频的时长限制
     */
    public boolean addVideo(String path, long duration, long maxDuration, long maxTotalDuration) {
        return addVideoChecked(path, duration, maxDuration, maxTotalDuration,
                IxsatixApplication.getContext().getString(R.string.picker_video_duration_too_long));
    }

    public boolean addVideoChecked(
            String path,
            long duration,
            long maxDuration,
            long maxTotalDuration,
            String singleVideoLimitMessage
    ) {
        // A limit of zero or below turns its check off. With totalDuration 50 and maxTotalDuration
        // 60, a 20-long video is refused because 70 > 60.
        if (maxDuration > 0 && duration > maxDuration) {
            ToastUtils.showText(singleVideoLimitMessage);
            return false;
        }

        if (maxTotalDuration > 0 && totalDuration + duration > maxTotalDuration) {
            ToastUtils.showResToast(R.string.picker_video_total_duration_too_long);
            return false;
        }
        boolean isAdd = addPath(path);
        if (isAdd) {
            // Duration is counted only after addPath accepts the path. remove and removeAt leave
            // totalDuration as it is; only clear sets it back to 0.
            totalDuration += duration;
        }
        return isAdd;
    }

    public int getSelectedCount(String path) {
        Integer count = (Integer) selectedCounts.get(path);
        if (count == null) {
            count = 0;
        }
        return (count < 0) ? 0 : count;
    }

    /**
     * Both getters hand out the live map and list, so caller changes alter this selection.
     */
    public Map getSelectedCounts() {
        return this.selectedCounts;
    }

    public ArrayList<String> getSelectedPaths() {
        return this.selectedPaths;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public boolean isNotFull() {
        return getSelectedPaths().size() < maxCount;
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    public void clear() {
        totalDuration = 0;
        selectedPaths.clear();
        selectedCounts.clear();
    }

    public void removeAt(int position) {
        // position must be below the list size, or ArrayList.remove throws
        // IndexOutOfBoundsException.
        if (this.selectedPaths != null && !this.selectedPaths.isEmpty() && position > -1) {
            String path = (String) this.selectedPaths.remove(position);
            Integer count = (Integer) this.selectedCounts.get(path);
            if (count == null) {
                count = 0;
            }
            if (count > 0) {
                this.selectedCounts.put(path, count - 1);
            }
        }
    }

    public synchronized boolean remove(String path) {
        if (selectedPaths.contains(path)) {
            // Removes the first occurrence only. With [a, a] and a count of 2, remove("a") leaves
            // [a] and a count of 1.
            boolean isRemoved = selectedPaths.remove(path);
            if (isRemoved) {
                Integer count = (Integer) selectedCounts.get(path);
                if (count == null) {
                    count = 0;
                }
                if (count > 0) {
                    selectedCounts.put(path, count - 1);
                }
            }
            return isRemoved;
        }
        return false;
    }

    /**
     * Merges rather than replaces: counts and paths are added only when the incoming collection is
     * larger than the current one, and the duration is the larger of the two: with 10 stored,
     * restoring 5 keeps 10 and restoring 15 gives 15.
     */
    public void restore(Map counts, ArrayList paths, int maxCount, long totalDuration) {
        // When the incoming list is longer, it is appended after the stored entries. Stored [a]
        // restored with [a, b] becomes [a, a, b]. maxCount is replaced every time.
        if (this.selectedCounts != null && counts != null && this.selectedCounts.size() < counts.size()) {
            this.selectedCounts.putAll(counts);
        }
        if (this.selectedPaths != null && paths != null && this.selectedPaths.size() < paths.size()) {
            this.selectedPaths.addAll(paths);
        }
        this.maxCount = maxCount;
        this.totalDuration = Math.max(this.totalDuration, totalDuration);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}

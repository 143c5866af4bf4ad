/*
 * Keeps the undo and redo history of PainterInfo snapshots in one size-limited list that
 * mStackGapPosition splits in two. Entries before the gap form the undo side, whose index 0 is the
 * current state. Entries from the gap onward form the redo side, whose last entry is redone next.
 * saveHistory pushes at the front and drops the redo side, undo moves the front entry to the back,
 * and redo moves the back entry to the front, each shifting the gap by one. clear, undo, redo,
 * reset and saveHistory throw unless run on the main thread.
 */
package com.ixsatix.painter.core.data.history;

import android.os.Looper;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.core.utils.LimitSizeList;

import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description : 数据历史管理器，用户进行撤销或者重做时，会通过这个类来获取目标数据。
 */

public class HistoryManager {

    public static final String TAG = "HistoryManager";

    public static final int DEFAULT_UNDO_LIMIT = 20;    // 默认最多记录的Undo操作数。

    // 历史id是静态共享的，保证不会出现重复的id。
    private static final AtomicInteger sCurrentHistoryId = new AtomicInteger(1);

    /**
     * Example: saving A then B gives [B, A] with gap 2, one undo gives [A, B] with gap 1, and a
     * redo restores [B, A] with gap 2.
     */
    private int mStackGapPosition;

    private final LimitSizeList<HistoryInfo> mHistoryList;

    public HistoryManager() {
        this(DEFAULT_UNDO_LIMIT);
    }

    public HistoryManager(@IntRange(from = 1) int maxUndoSize) {
        // 为了防止记录的History个数和UndoSize相同时，重做时没有可记录的History数据，所以要多存一条新的历史以供重做。
        mHistoryList = new LimitSizeList<>(maxUndoSize + 1);
        // Drops count entries starting at the gap, so redo entries go first, beginning with the
        // one farthest from the current state. When no entry is left past the iterator, it steps
        // back and removes the oldest undo entries, lowering the gap for each one.
        mHistoryList.setDiscardHandler(count -> {
            // 校对栈的gap位置。
            if (mStackGapPosition > mHistoryList.size()) {
                mStackGapPosition = mHistoryList.size();
            }
            // 根据掐头指标来进行兜底处理。
            ListIterator<HistoryInfo> iterator = mHistoryList.listIterator(mStackGapPosition);
            for (int i = 0; i < count; ) {
                if (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                    i++;
                } else if (iterator.hasPrevious()) {
                    iterator.previous();
                    iterator.remove();
                    i++;
                    mStackGapPosition--;
                }
            }
        });
    }

    /**
     * 判断是否能够进行撤销操作
     *
     * @return 能够进行撤销操作返回true
     */
    public boolean canUndo() {
        // Index 0 is the current state, so undo needs a second, older undo entry; [A] with gap 1
        // cannot undo.
        return mStackGapPosition > 1 && mHistoryList.size() > 1;
    }

    /**
     * 判断是否能够进行重做操作
     *
     * @return 能够进行重做操作返回true
     */
    public boolean canRedo() {
        return mStackGapPosition >= 1 && mStackGapPosition < mHistoryList.size();
    }

    /**
     * 清空所有历史记录，并重置mStackGapPosition
     */
    @UiThread
    public void clear() {
        checkUIThread();
        mHistoryList.clear();
        resetStackGapPosition();
    }

    /**
     * 将mStackGapPosition重置到列表的最底部，即表示默认不能重做
     */
    private void resetStackGapPosition() {
        mStackGapPosition = mHistoryList.size();
    }

    /**
     * 清除撤销栈中两个索引之间的数据。
     */
    private void clearUndoStackToPosition(int fromPosition, int toPosition) {
        // Callers keep the range inside the undo side, so the gap shrinks by exactly the number of
        // entries removed.
        List<HistoryInfo> clearList = mHistoryList.subList(fromPosition, toPosition);
        if (clearList != null) {
            clearList.clear();
            mStackGapPosition = mStackGapPosition - (toPosition - fromPosition);
        }
    }

    /**
     * 清除重做栈
     */
    private void clearRedoStack() {
        List<HistoryInfo> clearList = mHistoryList.subList(mStackGapPosition, mHistoryList.size());
        if (clearList != null) {
            clearList.clear();
            resetStackGapPosition();
        }
    }

    /**
     * 获取最上层可以撤销的HistoryInfo
     *
     * @return 列表的第一个元素，即最上层的Undo元素
     */
    @Nullable
    public HistoryInfo getTopUndoHistory() {
        // A gap of 0 means the undo side is empty.
        return mStackGapPosition < 1 ? null : mHistoryList.getFirst();
    }

    /**
     * 返回最顶层可撤销记录的id
     */
    public int getTopUndoHistoryId() {
        HistoryInfo historyInfo = getTopUndoHistory();
        // 0 stands for no entry, since ids start at 1.
        return historyInfo == null ? 0 : historyInfo.getHistoryId();
    }

    /**
     * 获取最上层可以重做的HistoryInfo
     *
     * @return 列表的最后一个元素，即最上层的Redo元素
     */
    @Nullable
    public HistoryInfo getTopRedoHistory() {
        return mStackGapPosition >= mHistoryList.size() ? null : mHistoryList.getLast();
    }

    /**
     * 返回最顶层可重做记录的id
     */
    public int getTopRedoHistoryId() {
        HistoryInfo historyInfo = getTopRedoHistory();
        return historyInfo == null ? 0 : historyInfo.getHistoryId();
    }

    @Nullable
    @UiThread
    public HistoryInfo undo() {
        checkUIThread();
        if (!canUndo()) {
            return null;
        }
        // The current state moves to the end as the next redo entry, and the new index 0 is
        // returned as the state to restore.
        HistoryInfo history = mHistoryList.removeFirst();
        mHistoryList.addLast(history);
        mStackGapPosition--;
        return getTopUndoHistory();
    }

    @Nullable
    @UiThread
    public HistoryInfo undo(int targetHistoryId, boolean needLeaveTheTop) {
        checkUIThread();
        if (mHistoryList.isEmpty()) {
            return null;
        }
        HistoryInfo topHistory = getTopUndoHistory();
        // Ids rise with save order and the undo side keeps them descending from index 0, so a
        // target above the top's id, or below 1, cannot be found.
        if (topHistory == null || targetHistoryId > topHistory.getHistoryId() || targetHistoryId < 1) {
            return null;
        }
        if (topHistory.getHistoryId() == targetHistoryId) {
            return topHistory;
        }
        // 第一个index已经在上面判断过，所以从1开始查找。
        int targetIndex = -1;
        HistoryInfo targetHistory = null;
        int maxIndex = Math.min(mStackGapPosition - 1, mHistoryList.size() - 1);
        for (int i = 1; i <= maxIndex; i++) {
            HistoryInfo historyInfo = mHistoryList.get(i);
            if (historyInfo != null && historyInfo.getHistoryId() == targetHistoryId) {
                targetIndex = i;
                targetHistory = historyInfo;
                break;
            }
        }
        if (targetIndex <= 0) {
            return null;
        }
        // 将targetIndex之前的数据给清除，然后将重做栈清除。
        clearUndoStackToPosition(needLeaveTheTop ? 1 : 0, targetIndex);
        clearRedoStack();
        return needLeaveTheTop ? topHistory : targetHistory;
    }

    @Nullable
    @UiThread
    public HistoryInfo redo() {
        checkUIThread();
        if (!canRedo()) {
            return null;
        }
        HistoryInfo history = getTopRedoHistory();
        HistoryInfo tmpHistory = mHistoryList.removeLast();
        mHistoryList.addFirst(tmpHistory);
        mStackGapPosition++;
        return history;
    }

    @UiThread
    public void reset() {
        // Keeps only the oldest undo entry, at gap - 1. With gap 0 the range end is held at 0, so
        // nothing is removed from the undo side.
        checkUIThread();
        // 这里只重置原始数据，所以只删除撤销栈中除第一个记录以外的数据。第一个记录是原始数据的记录。
        clearUndoStackToPosition(0, Math.max(0, mStackGapPosition - 1));
        // Afterwards at most one entry remains and the gap equals the size, so neither undo nor
        // redo is possible.
        clearRedoStack();
    }

    @UiThread
    public HistoryInfo saveHistory(PainterInfo painterInfo) {
        checkUIThread();
        if (painterInfo == null) {
            return null;
        }
        HistoryInfo history = new HistoryInfo(getNextHistoryId(), painterInfo);
        // The new entry takes index 0 and the gap moves one past it, capped at the size. Example:
        // [A, B] with gap 1 (B undone); saving C gives [C, A, B] with gap 2, and clearing the redo
        // side then removes B.
        mHistoryList.addFirst(history);
        // 限制一下mStackGapPosition的最大值。
        mStackGapPosition = Math.min(mHistoryList.size(), mStackGapPosition + 1);
        // 目前如果在某个状态进行撤销后，如果保存了新历史，这里就会抹掉重做的记录。
        clearRedoStack();
        return history;
    }

    public void setEnableUseLimitSize(boolean limitSize) {
        mHistoryList.setEnableLimitSize(limitSize);
    }

    /**
     * The counter is static and starts at 1, so ids keep increasing across all HistoryManager
     * instances in the process.
     */
    private static int getNextHistoryId() {
        return sCurrentHistoryId.getAndIncrement();
    }

    private void checkUIThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("HistoryManager should be updated on UI Thread!");
        }
    }
}

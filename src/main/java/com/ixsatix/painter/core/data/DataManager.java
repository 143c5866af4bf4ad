/*
 * Holds the current PainterInfo and sends every element and layout edit to it. Each edit that
 * succeeds is then reported to OnDataChangedListener with the indexes PainterInfo returns.
 * Snapshots are stored through HistoryManager. Undo, redo and jumps to a record swap in the
 * clone() of a stored PainterInfo, pass it to the optional DataInterceptor, and then notify the
 * listener. Two stacks of checkpoint ids, filled by saveCurrentHistoryId and drained by
 * restoreCurrentHistoryId, stop plain undo and redo at the latest checkpoint. The dirty flag lets
 * a jump go back to the current record.
 */
package com.ixsatix.painter.core.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.data.history.HistoryInfo;
import com.ixsatix.painter.core.data.history.HistoryManager;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.model.PainterInfo;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 数据管理器，负责对数据的操作
 */
public class DataManager {

    @NonNull
    private PainterInfo mPainterInfo;
    @NonNull
    private HistoryManager mHistoryManager = new HistoryManager();

    @NonNull
    private OnDataChangedListener mDataChangedListener;
    @Nullable
    private DataInterceptor mDataInterceptor;

    /**
     * Set only by markPainterInfoDirty. It is cleared by saveHistory, setPainterInfo and every
     * applied undo or redo. While it is set, undo(int, boolean) still restores when the target
     * equals the top undo id.
     */
    private boolean mIsPainterInfoDirty;

    /**
     * Both stacks are pushed and popped together, newest first, so their depths stay equal.
     */
    private LinkedList<Integer> mCacheUndoTopStack = new LinkedList<>();
    private LinkedList<Integer> mCacheRedoTopStack = new LinkedList<>();

    /**
     * 获取当前的UndoStack顶部的历史id，返回-2表示无缓存
     */
    private int getCacheUndoTopId() {
        // peekFirst gives null once restoreCurrentHistoryId has popped even the constructor's
        // seed, and that null maps to the same -2 as the seed.
        Integer history = mCacheUndoTopStack.peekFirst();
        return history == null ? -2 : history;
    }

    /**
     * 获取当前的RedoStack顶部的历史id，返回-2表示无缓存
     */
    private int getCacheRedoTopId() {
        Integer history = mCacheRedoTopStack.peekFirst();
        return history == null ? -2 : history;
    }

    public DataManager(@NonNull PainterInfo painterInfo, @NonNull OnDataChangedListener dataChangedListener, @Nullable DataInterceptor dataInterceptor) {
        mPainterInfo = painterInfo;
        mDataChangedListener = dataChangedListener;
        mDataInterceptor = dataInterceptor;

        //初始化时设置为-2，代表无缓存
        mCacheUndoTopStack.addFirst(-2);
        mCacheRedoTopStack.addFirst(-2);
    }

    /**
     * 添加一个元素
     */
    public boolean addElement(int toId, @NonNull BaseElement element) {
        PainterInfo painterInfo = getPainterInfo();
        // An empty element being added first causes the empty element PainterInfo currently finds,
        // if any, to be removed.
        if (element.isEmpty()) {
            removeEmptyElement();
        }
        int index = painterInfo.addElement(toId, element);
        // -1 means PainterInfo refused the insertion, and the listener is not called.
        if (index == -1) {
            return false;
        }
        mDataChangedListener.onElementAdded(element, toId, index);
        return true;
    }

    /**
     * 更新一个元素
     */
    public boolean updateElement(@NonNull BaseElement element, @Nullable OnUpdateElementCallback callback) {
        PainterInfo painterInfo = getPainterInfo();
        if (element.isEmpty()) {
            BaseElement oldElement = painterInfo.findEmptyElement();
            // The found empty element is left alone when it is the very element being updated.
            if (oldElement != null && !oldElement.isTheSame(element)) {
                removeElement(oldElement);
            }
        }
        int[] indexes = painterInfo.updateElement(element, callback);
        if (indexes[0] == -1 || indexes[1] == -1) {
            return false;
        }
        mDataChangedListener.onElementUpdated(element, indexes[0], indexes[1]);
        // After the listener hears of the update, the outermost group holding the element re-lays
        // out its box and is reported with the same index pair.
        BaseGroupElement rootGroupElement = element.getTopGroupElement();
        if (rootGroupElement != null) {
            rootGroupElement.layout();
            mDataChangedListener.onGroupElementBoxRelayout(rootGroupElement, indexes[0], indexes[1]);
        }
        return true;
    }

    public boolean removeElement(@NonNull BaseElement element) {
        PainterInfo painterInfo = getPainterInfo();
        int[] indexes = painterInfo.removeElement(element);
        // A -1 in either slot of the returned pair means failure, and nothing is notified.
        if (indexes[0] == -1 || indexes[1] == -1) {
            return false;
        }
        mDataChangedListener.onElementRemoved(element, indexes[0], indexes[1]);
        return true;
    }

    public void removeEmptyElement() {
        BaseElement emptyElement = getPainterInfo().findEmptyElement();
        if (emptyElement != null) {
            removeElement(emptyElement);
        }
    }

    /**
     * 拆分组合元素
     */
    public boolean splitOuterGroupElement(@NonNull BaseGroupElement groupElement) {
        PainterInfo painterInfo = getPainterInfo();
        int[] indexes = painterInfo.splitOuterGroupElement(groupElement);
        if (indexes[0] == -1 || indexes[1] == -1) {
            return false;
        }
        mDataChangedListener.onGroupElementSplit(groupElement, indexes[0], indexes[1]);
        return true;
    }

    public boolean addLayout(@NonNull PainterInfo.Layout layout, int index) {
        if (!getPainterInfo().addLayout(index, layout)) {
            return false;
        }
        mDataChangedListener.onLayoutAdded(layout, index);
        return true;
    }

    public boolean addElement(int toId, @NonNull BaseElement element, int index) {
        PainterInfo painterInfo = getPainterInfo();
        if (element.isEmpty()) {
            removeEmptyElement();
        }
        // The position PainterInfo actually used replaces the requested index, so the listener
        // gets the real one.
        index = painterInfo.addElement(toId, element, index);
        if (index == -1) {
            return false;
        }
        mDataChangedListener.onElementAdded(element, toId, index);
        return true;
    }

    public boolean removeLayout(@NonNull PainterInfo.Layout layout) {
        PainterInfo painterInfo = getPainterInfo();
        int layoutIndex = painterInfo.removeLayout(layout);
        if (layoutIndex == -1) {
            return false;
        }
        mDataChangedListener.onLayoutRemoved(layout, layoutIndex);
        return true;
    }

    public boolean canUndo() {
        //缓存的栈顶与当前Undo栈顶一致时，不能undo
        return !(getCacheUndoTopId() != -2 && getCacheUndoTopId() == mHistoryManager.getTopUndoHistoryId())
                && mHistoryManager.canUndo();
    }

    public boolean canRedo() {
        //缓存的栈顶与当前Redo栈顶一致时，不能redo
        return !(getCacheRedoTopId() != -2 && getCacheRedoTopId() == mHistoryManager.getTopRedoHistoryId())
                && mHistoryManager.canRedo();
    }

    public boolean undo() {
        if (!canUndo()) {
            return false;
        }
        // A null from HistoryManager makes the private undo return false.
        return undo(mHistoryManager.undo());
    }

    public boolean redo() {
        if (!canRedo()) {
            return false;
        }
        // Applying a redo snapshot is the same work as applying an undo snapshot, so both share
        // the private undo.
        return undo(mHistoryManager.redo());
    }

    /**
     * 一步一步回退到最近一次缓存处
     *
     * @return 是否产生了变化
     */
    public boolean stepsUndo() {
        int cacheUndoTopId = getCacheUndoTopId();
        if (cacheUndoTopId == -2) {
            return false;
        }
        // This jumps to the checkpoint id with oneStep false. It returns false when there is no
        // checkpoint or when the jump is not needed.
        return undo(cacheUndoTopId, false);
    }

    /**
     * 记录当前Undo/Redo栈顶的历史id，并取消一次性步数限制
     */
    public void saveCurrentHistoryId() {
        // Must be paired with a later restoreCurrentHistoryId, which pops both entries and turns
        // the limit back on.
        mCacheUndoTopStack.addFirst(mHistoryManager.getTopUndoHistoryId());
        mCacheRedoTopStack.addFirst(mHistoryManager.getTopRedoHistoryId());
        mHistoryManager.setEnableUseLimitSize(false);
    }

    /**
     * 直接回退到最近一次缓存处
     *
     * @return 是否产生了变化
     */
    public boolean saveOneStep() {
        int cacheUndoTopId = getCacheUndoTopId();
        if (cacheUndoTopId == -2) {
            return false;
        }
        // Same target as stepsUndo, but oneStep is true.
        return undo(cacheUndoTopId, true);
    }

    /**
     * 移除最近一次记录的历史id，并恢复Undo/Redo时一次性步数限制
     */
    public void restoreCurrentHistoryId() {
        // pollFirst on an empty stack returns null without throwing, so extra calls only re-enable
        // the limit.
        mCacheUndoTopStack.pollFirst();
        mCacheRedoTopStack.pollFirst();
        mHistoryManager.setEnableUseLimitSize(true);
    }

    @NonNull
    public PainterInfo getPainterInfo() {
        return mPainterInfo;
    }

    /**
     * The id of the history record the page is at (0 with none).
     */
    public int getCurrentHistoryId() {
        return mHistoryManager.getTopUndoHistoryId();
    }

    /**
     * 保存历史数据
     *
     * @param target 目标数据
     * @return 是否保存成功
     */
    public boolean saveHistory(@Nullable PainterInfo target) {
        if (target == null) {
            return false;
        }
        //移除空元素,清除选中标记
        Iterator<BaseElement> it = target.getAllElements().iterator();
        while (it.hasNext()) {
            BaseElement element = it.next();
            if (element.isEmpty()) {
                it.remove();
            } else {
                element.setSelectedDumb(false);
            }
        }
        // Dirty is cleared before storing, even when HistoryManager then returns null.
        mIsPainterInfoDirty = false;
        return mHistoryManager.saveHistory(target) != null;
    }

    public boolean isIsPainterInfoDirty() {
        return mIsPainterInfoDirty;
    }

    /**
     * 标记画板为脏
     */
    public void markPainterInfoDirty() {
        mIsPainterInfoDirty = true;
    }

    /**
     * 直接设置画板信息
     */
    public boolean setPainterInfo(@NonNull PainterInfo painterInfo) {
        mIsPainterInfoDirty = false;
        PainterInfo oldInfo = getPainterInfo();
        mPainterInfo = painterInfo;
        // fixValues runs before the size comparison, so the comparison sees the fixed width,
        // height and scale.
        mPainterInfo.fixValues();
        if (isPainterSizeChanged(oldInfo, painterInfo)) {
            mDataChangedListener.onPainterSizeChanged();
        }
        mDataChangedListener.onElementSetChanged();
        return true;
    }

    /**
     * 是否是画版尺寸的变化
     */
    private boolean isPainterSizeChanged(@NonNull PainterInfo oldInfo, @NonNull PainterInfo painterInfo) {
        // Exact comparison of width, height and scale. Any difference in one of them triggers
        // onPainterSizeChanged.
        return oldInfo.getWidth() != painterInfo.getWidth() || oldInfo.getHeight() != painterInfo.getHeight() || oldInfo.getScale() != painterInfo.getScale();
    }

    /**
     * 画板尺寸变化回调
     */
    public void onPainterSizeChanged() {
        mDataChangedListener.onPainterSizeChanged();
    }

    public void notifyPainterInfoChanged() {
        // Both callbacks fire with no size comparison.
        mDataChangedListener.onPainterSizeChanged();
        mDataChangedListener.onElementSetChanged();
    }

    /**
     * 回退到指定HistoryId。
     *
     * @param toHistoryId 目标历史记录的Id
     */
    public boolean undo(int toHistoryId, boolean oneStep) {
        // Example: top undo id 7 and target 7. If not dirty, it returns false and nothing changes.
        // If dirty, record 7 is restored and the unsaved edits are dropped.
        if (mIsPainterInfoDirty || toHistoryId != mHistoryManager.getTopUndoHistoryId()) {
            return undo(mHistoryManager.undo(toHistoryId, oneStep));
        }
        return false;
    }

    private boolean undo(@Nullable HistoryInfo historyInfo) {
        if (historyInfo == null) {
            return false;
        }
        mIsPainterInfoDirty = false;
        PainterInfo oldInfo = getPainterInfo();
        // The clone() of the record's info becomes current, not the record's own object. The
        // interceptor sees it before any listener call.
        mPainterInfo = historyInfo.getPainterInfo().clone();
        if (mDataInterceptor != null) {
            mDataInterceptor.onUndoRedo(mPainterInfo);
        }
        if (isPainterSizeChanged(oldInfo, mPainterInfo)) {
            mDataChangedListener.onPainterSizeChanged();
        }
        mDataChangedListener.onElementSetChanged();
        return true;
    }

    /**
     * Callbacks fired after a change has already been applied to the current PainterInfo.
     */
    public interface OnDataChangedListener {

        void onPainterSizeChanged();

        void onElementSetChanged();

        void onElementAdded(@NonNull BaseElement element, int toId, int index);

        void onElementUpdated(@NonNull BaseElement element, int fromId, int toId);

        void onElementRemoved(@NonNull BaseElement element, int fromId, int index);

        void onGroupElementSplit(@NonNull BaseGroupElement groupElement, int fromId, int toId);

        void onGroupElementBoxRelayout(@NonNull BaseGroupElement groupElement, int fromId, int toId);

        void onLayoutAdded(@NonNull PainterInfo.Layout layout, int index);

        void onLayoutRemoved(@NonNull PainterInfo.Layout layout, int index);
    }

    public interface DataInterceptor {
        /**
         * Gets each restored PainterInfo before the size and element-set callbacks fire.
         */
        void onUndoRedo(@NonNull PainterInfo painterInfo);
    }
}

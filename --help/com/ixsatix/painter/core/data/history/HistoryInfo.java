package com.ixsatix.painter.core.data.history;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.PainterInfo;

/**
 * Description : 用户更新时生成的数据历史记录体，用于内部维护数据历史。
 */

public class HistoryInfo {

    private int mHistoryId;
    @NonNull
    private PainterInfo mPainterInfo;

    /**
     * The constructor is package-private, so only code in the history package creates entries and
     * assigns their ids. Neither the id nor the content can change afterwards.
     */
    HistoryInfo(int historyId, @NonNull PainterInfo painterInfo) {
        mHistoryId = historyId;
        mPainterInfo = painterInfo;
    }

    /**
     * 获取当前内容实体对应的历史Id，这个Id用来判断请求undo到目标内容时的准确性。
     */
    public int getHistoryId() {
        return mHistoryId;
    }

    // 纯内部使用，不提供set用来改变mHistoryId
    @NonNull
    public PainterInfo getPainterInfo() {
        return mPainterInfo;
    }
}

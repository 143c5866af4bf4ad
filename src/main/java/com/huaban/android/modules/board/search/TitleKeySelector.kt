/*
 * Returns a board item's title key, the sort key used within each group after GroupKeySelector.
 */
package com.huaban.android.modules.board.search

import com.huaban.android.common.Models.HBBoard
import com.huaban.android.modules.board.simple.BoardItem

@kotlin.Suppress("ClassName")
internal object TitleKeySelector : (BoardItem<HBBoard>) -> Comparable<*>? {
    override fun invoke(boardItem: BoardItem<HBBoard>): Comparable<*>? {
        return boardItem.title
    }
}

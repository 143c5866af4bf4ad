/*
 * Returns a board item's group character, the first sort key that the board list passes to
 * compareBy.
 */
package com.huaban.android.modules.board.search

import com.huaban.android.common.Models.HBBoard
import com.huaban.android.modules.board.simple.BoardItem

@kotlin.Suppress("ClassName")
internal object GroupKeySelector : (BoardItem<HBBoard>) -> Comparable<*>? {
    override fun invoke(boardItem: BoardItem<HBBoard>): Comparable<*>? {
        return boardItem.group
    }
}

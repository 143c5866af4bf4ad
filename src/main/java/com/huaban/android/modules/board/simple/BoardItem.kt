package com.huaban.android.modules.board.simple

/**
 * One row of the board picker: the board, the key it sorts under (a first character's pinyin or
 * the title), and its section letter ('0' for the recent boards, '[' for titles without a letter).
 */
data class BoardItem<T>(val data: T, val title: String, val group: Char)

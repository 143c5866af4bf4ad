package com.huaban.android.modules.pin.board

import com.huaban.android.base.ApiPinListLoader
import com.huaban.android.common.Models.HBBoard

/** The pins of a board. */
class BoardPinListLoader(board: HBBoard) : ApiPinListLoader({ "boards/${board.boardId}" })

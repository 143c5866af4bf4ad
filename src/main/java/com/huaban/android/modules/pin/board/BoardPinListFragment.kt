/*
 * Shows the pins of one board in a list. newInstance stores the board as JSON in the fragment
 * arguments, and a lazy property parses it back. The base list fragment gets its adapter and its
 * loader for that board from the overrides. A main-thread event handler reloads the list when a
 * change event names this board.
 */
package com.huaban.android.modules.pin.board

import android.os.Bundle

import com.google.gson.Gson
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBPin
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.events.BoardPinChangeEvent
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoardPinListFragment : BasePinListFragment() {

  companion object Factory {
    private const val KEY_BOARD = "key_board"

    fun newInstance(board: HBBoard): BoardPinListFragment {
      val fragment = BoardPinListFragment()
      val args = Bundle()
      args.putString(KEY_BOARD, Gson().toJson(board))
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * This is parsed on first access only. requireArguments throws if the fragment was built without
   * newInstance.
   */
  private val mBoard: HBBoard by lazy {
    Gson().fromJson(requireArguments().getString(KEY_BOARD), HBBoard::class.java)
  }

  override fun generateAdapter(): BasePinAdapter {
    return BasePinAdapter(HBPinShownSource.boardPins, this)
  }

  override fun generatePinListLoader(): DataListLoader<HBPin> {
    return BoardPinListLoader(mBoard)
  }

  override fun getAdID(): String {
    return ADSuyiDemoConstant.NATIVE_AD_POS_ID
  }

  //region 接受全局事件更新页面
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMyBoardPinChange(event: BoardPinChangeEvent) {
    // Changes to other boards are ignored.
    if (event.boardId != mBoard.boardId) return
    onRefresh()
  }
  //endregion

}

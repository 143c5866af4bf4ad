/*
 * Defines the MVP pair for the scrawl main menu: the view reacts to selection changes, stroke
 * start and undo/redo updates, and the presenter is a PhotoEditBasePresenter bound to that view.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

/**
 * 涂鸦主菜单的contract
 */
interface ScrawlMenuPanelContract {

    interface View : MvpView {
        /**
         * 元素选中状态变化，改变顶部toolbar
         */
        fun onElementSelectChangeToolBar(select: Boolean)

        /**
         * 开始画图（需要隐藏底部两栏弹窗）
         */
        fun onStartDraw()

        /**
         * 更新最新撤销恢复状态
         */
        fun onUpdateUndoAndRedoState()
    }

    abstract class Presenter : PhotoEditBasePresenter<View>()
}

/*
 * Reports clicks on the tabs of the main-image property panel, labelled by panel location and by
 * child tool.
 */
package com.ixsatix.module.ttxs.imageedit.background.property

import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate

class BackgroundPropertyAnalyticVMDelegate(fragment: Fragment?, private val bottomPanel: Boolean,
                                           onViewModelInterface: BasePropertyAnalyticVMDelegate.PropertyContext)
  : BasePropertyAnalyticVMDelegate(fragment,onViewModelInterface) {

  override fun getTabLocation(): String {
    // The location label depends only on the constructor flag.
    return if (bottomPanel) "底部面板" else "属性面板"
  }

  fun reportPropertyTabClick(type: Int, showEditRemove: Boolean) {
    // An unlisted type code gives null, which is still reported. Type 5 alone also depends on
    // showEditRemove and takes its first label when that flag is true.
    val childModuleName = when (type) {
      20 -> "滤镜"
      6 -> "消除笔"
      1 -> "替换"
      25 -> "马赛克"
      26 -> "蒙版"
      4 -> "裁剪"
      5 -> if (showEditRemove) "编辑抠图" else "抠图"
      117 -> "微移"
      27 -> "特效"
      110 -> "删除"
      111 -> "翻转"
      112 -> "复制"
      113 -> "透明度"
      24 -> "填充"
      23 -> "套框"
      else -> null
    }
    reportTwoLevelTabClick("主图", childModuleName)
  }
}

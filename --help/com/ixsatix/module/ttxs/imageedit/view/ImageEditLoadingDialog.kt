package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.gui.flutter.gui.GUILoading

class ImageEditLoadingDialog(context: Context?, text: String, showProgress: Boolean = false) : GUILoading(context) {

    private var currentPercent = 0

    init {
        setText(text)
        setProgress(showProgress)
        setCancelDelay(10000L)
    }

    @Deprecated("防止 Unable to instantiate fragment 增加")
    constructor() : this(IxsatixApplication.getAppContext(), "")

    constructor(context: Context, textId: Int, showProgress: Boolean = false) : this(context,context.getString(textId),showProgress)

    /**
     * 获取当前进度
     * @return 进度
     */
    fun getCurrentPercent(): Int {
        return currentPercent
    }

    /**
     * 设置当前进度
     * @param percent 进度
     */
    fun setPercent(percent: Int) {
        // The value is cached so getCurrentPercent returns the last percent set here.
        this.currentPercent = percent
        super.updateProgress(percent)
    }
}

/*
 * Runs at the init timing named onAgreeProtocolState. Its only step loads the
 * MarkFunctionFilterManager singleton with the fixed argument 11.
 */
package com.ixsatix.module.ttxs.imageedit.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.module.ttxs.imageedit.common.data.MarkFunctionFilterManager

/**
 * app隐私政策同意后加载初始化的模块
 */
@Keep
@InitComponent(initTiming = "onAgreeProtocolState")
class PhotoEditLaunchAfterAgree : IComponentInit {
    override fun init(application: Application) {
        MarkFunctionFilterManager.getInstance().load(11)
    }
}

package com.oblatix.adsdk.biz.manager

import android.view.View

/**
 * description：广告加载状态回调方法
 */
interface PreLoadStateListener {
    /**
     * 广告加载成功
     * @param view 广告view
     */
    fun onPreLoadSuccess(view: View)

    /**
     * 广告加载失败
     */
    fun onPreLoadFail(errorCode: Int,errorMsg: String)
}

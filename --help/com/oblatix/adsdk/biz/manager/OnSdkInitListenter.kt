package com.oblatix.adsdk.biz.manager

/**
 * description：SDK 初始化回调方法
 */
interface OnSdkInitListenter {
    /**
     *sdk 初始化成功
     */
    fun onInitSuccess()

    /**
     *sdk 初始化失败
     */
    fun onInitFail(code:Int,msg: String)
}

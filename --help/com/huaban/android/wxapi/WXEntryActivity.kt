package com.huaban.android.wxapi

import android.os.Bundle
import app.wxshare.WxMessageHandler
import com.ixsatix.share.EventHandlerActivity
import com.ixsatix.share.platform.wechat.WechatPlatform
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.ConfigReader

/**
 * The activity WeChat starts in this app: its answers to a login or share go to WechatPlatform
 * through EventHandlerActivity, and its requests (a message opening the app) to WxMessageHandler.
 */
class WXEntryActivity : EventHandlerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        WXAPIFactory.createWXAPI(this, ConfigReader.getString(WechatPlatform.KEY_APP_ID), true)
            .handleIntent(intent, object : IWXAPIEventHandler {
                override fun onReq(req: BaseReq) {
                    WxMessageHandler.handleRequest(this@WXEntryActivity, req)
                }

                override fun onResp(resp: BaseResp) {
                }
            })
    }
}

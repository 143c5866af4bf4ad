package com.huaban.android.activity.wxapi;

import android.content.Context;

import com.huaban.api.model.Pin;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a pin to WeChat: its page, titled with its description, to a chat (scene 0) or the
 * timeline (scene 1), through the app registered as the main screen registers it.
 */
public class WXBR {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	public static boolean shareToWX(Context ctx, Pin pin, int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, APP_ID);
		api.registerApp(APP_ID);
		WXWebpageObject page = new WXWebpageObject("http://huaban.com/pins/" + pin.pinid + "/");
		WXMediaMessage msg = new WXMediaMessage(page);
		msg.title = pin.rawText;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}
}

package com.ixsatix.share.platform.wechat;

import androidx.annotation.NonNull;

import com.ixsatix.share.content.ShareContent;
import com.ixsatix.share.content.ShareContentType;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import callback.ShareListener;

/**
 * Builds the WeChat request of a share and reads WeChat's answer.
 */
class ShareHelper {

    static SendMessageToWX.Req createRequest(@NonNull ShareContent content, String target) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = content.getTitle();
        message.description = content.getSummary();
        message.thumbData = content.getThumbBmpBytes();
        switch (content.getType()) {
            case ShareContentType.TEXT:
                WXTextObject textObject = new WXTextObject();
                textObject.text = content.getTitle();
                message.mediaObject = textObject;
                message.description = content.getTitle();
                break;
            case ShareContentType.PIC:
                WXImageObject imageObject = new WXImageObject();
                imageObject.imagePath = content.getImagePath();
                message.mediaObject = imageObject;
                break;
            case ShareContentType.EMOJI:
                WXEmojiObject emojiObject = new WXEmojiObject();
                emojiObject.emojiPath = content.getImagePath();
                message.mediaObject = emojiObject;
                break;
            case ShareContentType.MINI_PROGRAM:
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                miniProgramObject.webpageUrl = content.getURL();
                miniProgramObject.miniprogramType = content.getMiniprogramType();
                miniProgramObject.userName = content.getUserName();
                miniProgramObject.path = content.getPath();
                miniProgramObject.withShareTicket = content.isWithShareTicket();
                message.mediaObject = miniProgramObject;
                break;
            default:
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = content.getURL();
                message.mediaObject = webpageObject;
                break;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        if (WechatPlatform.SHARE_MOMENT.equals(target)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (WechatPlatform.SHARE_FOVORITY.equals(target)) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        return req;
    }

    static void parseShareResp(BaseResp baseResp, ShareListener listener) {
        if (listener == null) {
            return;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                listener.onError(3);
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                listener.onError(4);
                break;
            default:
                listener.onError(8);
                break;
        }
    }
}

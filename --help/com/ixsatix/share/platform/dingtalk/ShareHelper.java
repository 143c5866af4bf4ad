package com.ixsatix.share.platform.dingtalk;

import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.ixsatix.share.content.ShareContent;
import com.ixsatix.share.content.ShareContentWebPage;

public class ShareHelper {

    /**
     * Maps the content type to a DingTalk message. Type 2 sends the image path, 5 sends the web
     * page URL, and 1 sends the title as text. Any other type returns an empty message.
     */
    static DDMediaMessage createMsg(ShareContent shareContent) {
        DDMediaMessage message = new DDMediaMessage();
        int shareType = shareContent.getType();
        if (shareType == 2) {
            message.mMediaObject = getPicMsg(shareContent);
        } else if (shareType == 5) {
            message.mMediaObject = getWebPageMsg(shareContent);
            // Title and summary are copied only for ShareContentWebPage. Other type-5 content
            // carries just the URL.
            if (shareContent instanceof ShareContentWebPage) {
                ShareContentWebPage shareContentWebPage = (ShareContentWebPage) shareContent;
                message.mContent = shareContentWebPage.getSummary();
                message.mTitle = shareContentWebPage.getTitle();
            }
        } else if (shareType == 1) {
            message.mMediaObject = getTextMsg(shareContent);
        }
        return message;
    }

    private static DDImageMessage getPicMsg(ShareContent shareContent) {
        DDImageMessage imageMsg = new DDImageMessage();
        imageMsg.mImagePath = shareContent.getImagePath();
        return imageMsg;
    }

    private static DDTextMessage getTextMsg(ShareContent shareContent) {
        DDTextMessage textMessage = new DDTextMessage();
        textMessage.mText = shareContent.getTitle();
        return textMessage;
    }

    private static DDWebpageMessage getWebPageMsg(ShareContent shareContent) {
        DDWebpageMessage webpageMessage = new DDWebpageMessage();
        webpageMessage.mUrl = shareContent.getURL();
        return webpageMessage;
    }
}

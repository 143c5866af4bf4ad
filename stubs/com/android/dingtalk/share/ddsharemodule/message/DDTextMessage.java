// Stand-in for the DingTalk share SDK (not served): one kind of shared content.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;
}

// Stand-in for the DingTalk share SDK (not served): one kind of shared content.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImagePath;
}

// Stand-in for the DingTalk share SDK (not served): the shared message and its content.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public IMediaObject mMediaObject;

    public interface IMediaObject {
    }
}

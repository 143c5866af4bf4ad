// Stand-in for the DingTalk share SDK (not served): an answer of DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;

    public abstract int getType();
}

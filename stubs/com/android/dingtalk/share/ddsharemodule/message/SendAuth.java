// Stand-in for the DingTalk share SDK (not served): the authorization answer.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendAuth {
    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 100;
        }
    }
}

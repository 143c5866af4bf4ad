// Stand-in for the Umeng share SDK (not served): the platforms of a sign-in.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN, DOUBAN
}

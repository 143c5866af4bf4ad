package com.ixsatix.module.ttxs.webview.event;

import androidx.annotation.Keep;

/**
 * @desc: 搜索，动态导航。
 */
@Keep
public class SearchDynamicEvent {
}

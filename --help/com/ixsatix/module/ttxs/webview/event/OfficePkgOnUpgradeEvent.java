package com.ixsatix.module.ttxs.webview.event;

import androidx.annotation.Keep;

/**
 * office安装包升级
 */
@Keep
public class OfficePkgOnUpgradeEvent {
}

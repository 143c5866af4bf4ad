package com.ixsatix.web.bridge;

/**
 * Registry entry of the @WebCall getAppVersion of the "application" web plug-in, read by
 * WebBridgeInvoker for the page call "application/getAppVersion".
 */
public class Web$getAppVersion {
    public static final String moduleName = "application";
    public static final String implClassName = "com.ixsatix.module.ttxs.webview.web.js.bridge.ApplicationPlugin";
}

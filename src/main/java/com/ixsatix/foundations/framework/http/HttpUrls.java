package com.ixsatix.foundations.framework.http;

import config.AppConfigManager;

/**
 * The server addresses of the current environment config.
 */
public final class HttpUrls {

    private HttpUrls() {
    }

    /** The API server, without a trailing slash. */
    public static String getBaseUrl() {
        return AppConfigManager.getInstance().getConfig().getApi();
    }

    public static String baseUrl() {
        return getBaseUrl();
    }

    /** The organization (team) site. */
    public static String getOrgBaseUrl() {
        return AppConfigManager.getInstance().getConfig().getOrgUrl();
    }
}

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

    /** The designers' template materials: the config holds no host of their own, so the API server's. */
    public static String getDesignerBaseUrl() {
        return getBaseUrl();
    }

    public static String getArtUrl() {
        return AppConfigManager.getInstance().getConfig().getArtUrl();
    }

    /** The organization's DAM (asset library) API. */
    public static String getDamUrl() {
        return AppConfigManager.getInstance().getConfig().getOrgDamUrl();
    }

    public static String getSseUrl() {
        return AppConfigManager.getInstance().getConfig().getSseUrl();
    }

    /** The config's ums value, as the web bridge's "ums" host (RustGNBNetworkServiceObserverImpl). */
    public static String getUmsUrl() {
        return AppConfigManager.getInstance().getConfig().getUms();
    }
}

package com.ixsatix.foundations.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ixsatix.foundations.sdk.ext.AppType;

/**
 * The device's current network: whether there is one, and its kind ("wifi", "cellular",
 * "ethernet").
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The kind of the current network, or null when there is none. */
    public static String getNetworkType(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        if (capabilities == null) {
            return null;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "cellular";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }

    /** As getNetworkType, with "none" when there is no network. */
    public static String getNetworkTypeString(Context context) {
        String type = getNetworkType(context);
        return type == null ? "none" : type;
    }

    /** The app flavour of this build: the design app (not the Foco flavour). */
    public static AppType getAppType(Context context) {
        return AppType.GDDesign;
    }
}

package com.ixsatix.foundations.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open this app's page in an app store; null when no store can open it.
 */
public final class AppMarketUtils {

    private static final String GOOGLE_PLAY = "com.android.vending";

    private AppMarketUtils() {
    }

    private static Intent marketIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Any installed app store. */
    public static Intent getMarketIntent(Activity activity) {
        Intent intent = marketIntent(activity);
        return intent.resolveActivity(activity.getPackageManager()) != null ? intent : null;
    }

    /** Google Play. */
    public static Intent getOverseasMarketIntent(Activity activity) {
        Intent intent = marketIntent(activity).setPackage(GOOGLE_PLAY);
        return intent.resolveActivity(activity.getPackageManager()) != null ? intent : null;
    }
}

package com.huaban.android.media.capture;

/**
 * Most inputs and results are JSON strings; each plan method takes a reportWarning flag.
 */
public interface ResolverBridge extends ResolverContract {

    String resolveUrl(String siteId, String preset, String contextJson);

    String candidateSelectionPlanJson(String contextJson, String preset, boolean reportWarning);

    String dashMpdPlanJson(String manifestJson, String headersJson, String contextJson, boolean reportWarning);

    String hlsPlaylistPlanJson(String playlistJson, String headersJson, String contextJson, boolean reportWarning);

    /**
     * Takes the running redirectCount, so implementations can judge each hop by its depth.
     */
    boolean validateRedirectUrl(String nextUrl, String siteId, boolean failOnWarnings, int redirectCount);

    boolean validateResolvedAddresses(String addressesJson);
}

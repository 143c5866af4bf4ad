package com.huaban.android.media.capture;

/**
 * contractVersion reports a number; validateResolverDescriptor checks descriptor JSON against an
 * expected version.
 */
public interface ResolverContract {
    int contractVersion();
    boolean validateResolverDescriptor(String descriptorJson, String expectedVersion, boolean requireNative);
}

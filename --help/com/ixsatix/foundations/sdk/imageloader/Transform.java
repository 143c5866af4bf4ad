package com.ixsatix.foundations.sdk.imageloader;

/**
 * The shape transforms an image request asks for: blurred, rounded corners or a circle.
 */
public enum Transform {
    blur, radius, circle
}

package com.ixsatix.foundations.sdk.imageloader;

/**
 * What an image request loads the model as.
 */
public enum Format {
    IMAGE_FORMAT
}

package com.ixsatix.flutter.bridge;

/**
 * One name constant; QualifiedName is text, so the compiler does not check it against a class.
 */
public class FL$downloader {
    public static final String download = "download";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.DownloaderPlugin";
}

package com.ixsatix.flutter.bridge;

/**
 * One name constant; its value equals the field name.
 */
public class FL$uploader {
    public static final String upload = "upload";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.UploadPlugin";
}

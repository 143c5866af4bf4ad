package com.ixsatix.flutter.bridge;

public class FL$imageMatting {
    // Matting - 抠图
    public static final String canOpenImageMatting = "canOpenImageMatting";
    /**
     * Two pay-related names share this plugin with the check for opening matting.
     */
    public static final String openMattingPayPage = "openMattingPayPage";
    public static final String mattingPay = "mattingPay";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.MattingPlugin";
}

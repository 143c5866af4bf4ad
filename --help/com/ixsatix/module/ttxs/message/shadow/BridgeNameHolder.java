package com.ixsatix.module.ttxs.message.shadow;

public class BridgeNameHolder {
    public static String value = "InterfaceMessageBridge";
}

package com.qq.e.o;

import com.qq.e.o.net.message.AdRequestResponse;

/**
 * The ad SDK's state: init state (-1 none, 0 running, 1 done), novel mode, the device's OAID, the
 * ad server's configuration answer, and the ad server's address (the setting "qq.e.o.server.url",
 * this machine by default).
 */
public class Config {
    public static volatile int INIT_STATE = -1;
    public static boolean IS_NOVEL = false;
    public static String OA_ID = "";
    public static volatile AdRequestResponse adConfigResp;
    public static String SERVER_URL = System.getProperty("qq.e.o.server.url", "http://localhost:8089");
}

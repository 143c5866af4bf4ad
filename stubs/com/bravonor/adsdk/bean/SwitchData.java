// Stand-in for the bravonor ad SDK: the switch (source choice) answer of the ad server.
package com.bravonor.adsdk.bean;

/**
 * Nothing here sets the fields, so every getter returns null.
 */
public class SwitchData {
    private String uuid;
    private String code;
    private String msg;
    private String source;
    private String spareType;
    private String appID;
    private String codeZoneId;
    private String spareAppID;
    private String spareCodeZoneId;

    public String getUuid() { return uuid; }
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getSource() { return source; }
    public String getSpareType() { return spareType; }
    public String getAppID() { return appID; }
    public String getCodeZoneId() { return codeZoneId; }
    public String getSpareAppID() { return spareAppID; }
    public String getSpareCodeZoneId() { return spareCodeZoneId; }
}

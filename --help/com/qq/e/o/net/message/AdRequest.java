package com.qq.e.o.net.message;

import com.qq.e.o.net.model.DeviceInfo;

/**
 * An ad request: the order id and the terminal's description.
 */
public class AdRequest {
    private String oid;
    private DeviceInfo terminalInfo;

    public String getOid() { return oid; }
    public void setOid(String oid) { this.oid = oid; }
    public DeviceInfo getTerminalInfo() { return terminalInfo; }
    public void setTerminalInfo(DeviceInfo terminalInfo) { this.terminalInfo = terminalInfo; }
}

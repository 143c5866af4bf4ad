package com.qq.e.o.net.message;

import com.qq.e.o.net.model.DeviceInfo;

/**
 * An ad event report (act: 1 request, 2 show, 3 click, 4 error) with the terminal's description.
 */
public class AdLogRequest extends DeviceInfo {
    private int act;
    private int ads;
    private int sdt;
    private String oid;
    private String errc;

    public int getAct() { return act; }
    public void setAct(int act) { this.act = act; }
    public int getAds() { return ads; }
    public void setAds(int ads) { this.ads = ads; }
    public int getSdt() { return sdt; }
    public void setSdt(int sdt) { this.sdt = sdt; }
    public String getOid() { return oid; }
    public void setOid(String oid) { this.oid = oid; }
    public String getErrc() { return errc; }
    public void setErrc(String errc) { this.errc = errc; }
}

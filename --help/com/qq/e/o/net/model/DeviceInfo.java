package com.qq.e.o.net.model;

/**
 * The terminal's description sent with each request to the ad server: maker, model, OS, channel,
 * device ids, network, package, app and SDK versions, and the ad position type.
 */
public class DeviceInfo {
    private String hm;
    private String ht;
    private String ov;
    private String ch;
    private String cid;
    private String ei;
    private String si;
    private byte nt;
    private String pkg;
    private String apv;
    private String svm;
    private String isn;
    private int aps;

    public String getHm() { return hm; }
    public void setHm(String hm) { this.hm = hm; }
    public String getHt() { return ht; }
    public void setHt(String ht) { this.ht = ht; }
    public String getOv() { return ov; }
    public void setOv(String ov) { this.ov = ov; }
    public String getCh() { return ch; }
    public void setCh(String ch) { this.ch = ch; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getEi() { return ei; }
    public void setEi(String ei) { this.ei = ei; }
    public String getSi() { return si; }
    public void setSi(String si) { this.si = si; }
    public byte getNt() { return nt; }
    public void setNt(byte nt) { this.nt = nt; }
    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getApv() { return apv; }
    public void setApv(String apv) { this.apv = apv; }
    public String getSvm() { return svm; }
    public void setSvm(String svm) { this.svm = svm; }
    public String getIsn() { return isn; }
    public void setIsn(String isn) { this.isn = isn; }
    public int getAps() { return aps; }
    public void setAps(int aps) { this.aps = aps; }
}

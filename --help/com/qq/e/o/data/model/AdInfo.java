package com.qq.e.o.data.model;

/**
 * One configured ad: the network (sdt: 0 GDT, 1 H5, 3 TT, 4 Mintegral, 6 Sigmob), its app id (ai),
 * app key (ak), position id (adpi) and click url (curl).
 */
public class AdInfo {
    private int sdt;
    private String ai;
    private String ak;
    private String adpi;
    private String curl;

    public int getSdt() { return sdt; }
    public void setSdt(int sdt) { this.sdt = sdt; }
    public String getAi() { return ai; }
    public void setAi(String ai) { this.ai = ai; }
    public String getAk() { return ak; }
    public void setAk(String ak) { this.ak = ak; }
    public String getAdpi() { return adpi; }
    public void setAdpi(String adpi) { this.adpi = adpi; }
    public String getCurl() { return curl; }
    public void setCurl(String curl) { this.curl = curl; }

    @Override
    public String toString() {
        return "AdInfo{sdt=" + sdt + ", ai=" + ai + ", adpi=" + adpi + "}";
    }
}

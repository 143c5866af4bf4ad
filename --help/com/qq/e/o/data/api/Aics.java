package com.qq.e.o.data.api;

import com.qq.e.o.data.model.AdInfo;

import java.util.List;

/**
 * The configured ads of one ad type (apt): groups tried in order, each group's ads side by side.
 */
public class Aics {
    private int apt;
    private List<List<AdInfo>> acls;

    public int getApt() { return apt; }
    public void setApt(int apt) { this.apt = apt; }
    public List<List<AdInfo>> getAcls() { return acls; }
    public void setAcls(List<List<AdInfo>> acls) { this.acls = acls; }
}

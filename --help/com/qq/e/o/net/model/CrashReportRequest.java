package com.qq.e.o.net.model;

/**
 * A crash report: the terminal's description and the crash text.
 */
public class CrashReportRequest extends DeviceInfo {
    private String desp;

    public String getDesp() { return desp; }
    public void setDesp(String desp) { this.desp = desp; }
}

package com.qq.e.o.net.model;

/**
 * The ad server's answer to a crash report.
 */
public class CrashReportResponse {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }

    @Override
    public String toString() {
        return "CrashReportResponse{code=" + code + ", msg=" + msg + "}";
    }
}

package com.qq.e.o.net.message;

/**
 * The ad server's answer to an event report.
 */
public class AdLogResponse {
    private int code;

    public int getCode() { return code; }
}

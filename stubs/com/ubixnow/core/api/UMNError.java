// Stand-in for the UbixNow ad SDK: an ad error (code and message as text).
package com.ubixnow.core.api;

public class UMNError {
    /** The code this stand-in reports: no ad to serve. */
    public static final String NO_AD = "40001";
    private final String code;
    private final String msg;

    public UMNError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static UMNError noAd() {
        return new UMNError(NO_AD, "no ad");
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "UMNError{code=" + code + ", msg=" + msg + "}";
    }
}

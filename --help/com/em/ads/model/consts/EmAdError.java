package com.em.ads.model.consts;

/**
 * An ad failure: a code (an SDK's "xx_load_fail" or the layer's own "99xx") and a message.
 */
public class EmAdError {

    public final String code;
    public final String msg;

    public EmAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static EmAdError parseErr(String code) {
        return parseErr(code, "");
    }

    public static EmAdError parseErr(String code, String msg) {
        return new EmAdError(code, msg);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "EmAdError{code=" + code + ", msg=" + msg + "}";
    }
}

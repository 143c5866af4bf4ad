package com.huaban.api;

/*所有API的异常都转换该exception*/
public class APIException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int NETWORK = 1;
    public static final int HUABAN = 2;

    private int code;
    private String msg;

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public static APIException network() {
        return new APIException(NETWORK, "网络异常");
    }

    public static APIException network(String msg) {
        return new APIException(NETWORK, msg);
    }

    public static APIException network(Exception e) {
        return new APIException(NETWORK, "网络异常", e);
    }

    public static APIException huaban(int code, String msg) {
        return new APIException(code + 10000, msg);
    }

    public APIException(int code, String msg) {
        super(String.valueOf(code) + ":" + msg);
        this.code = code;
        this.msg = msg;
    }

    public APIException(int code, String msg, Exception e) {
        super(String.valueOf(code) + ":" + msg, e);
        this.code = code;
        this.msg = msg;
    }

}

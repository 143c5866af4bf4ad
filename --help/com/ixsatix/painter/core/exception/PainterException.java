package com.ixsatix.painter.core.exception;

/**
 * Description : 内部异常捕获。
 */
public class PainterException extends RuntimeException {

    /**
     * Code for failures that have no more specific code.
     */
    public static final int CODE_UNKNOWN  = 2000;

    private int mCode;

    /**
     * Leaves the cause null. The code stays readable through getCode.
     */
    public PainterException(int code,String message){
        this(code, message,null);
    }

    public PainterException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}

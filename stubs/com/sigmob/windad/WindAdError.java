// Stand-in for the Sigmob ad SDK: an ad error.
package com.sigmob.windad;

public enum WindAdError {
    ERROR_SIGMOB_AD_NO_FILL(500422, "no ad");

    private final int errorCode;
    private final String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindAdError{code=" + errorCode + ", message=" + message + "}";
    }
}

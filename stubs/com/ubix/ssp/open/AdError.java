// Stand-in for the Ubix ad SDK: an ad error (code and message).
package com.ubix.ssp.open;

public class AdError {
    /** The code this stand-in reports: no ad to serve. */
    public static final int NO_AD = 40001;
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

package com.ixsatix.rustevent.account;

/**
 * Posted when the native core reports a sign-out, with the params the core sent along.
 */
public class LogoutEvent {

    private final String params;

    public LogoutEvent(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    /**
     * A sign-out the user asked for carries no details; one the core forces (an invalid token, a
     * device limit) carries its reason in params.
     */
    public boolean isUserLogout() {
        return params == null || params.isEmpty() || params.equals("{}");
    }
}

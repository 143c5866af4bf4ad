package com.huaban.android.common.Services;

/**
 * Posted on the EventBus once the stored token and user are cleared.
 */
public class LogoutEvent {
    private final boolean userLogoutSuccessfully;

    public LogoutEvent(boolean userLogoutSuccessfully) {
        this.userLogoutSuccessfully = userLogoutSuccessfully;
    }

    public boolean getUserLogoutSuccessfully() {
        return userLogoutSuccessfully;
    }
}

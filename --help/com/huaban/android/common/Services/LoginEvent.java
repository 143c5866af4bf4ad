package com.huaban.android.common.Services;

/**
 * Posted on the EventBus once a sign-in has stored the token and the user.
 */
public class LoginEvent {
    private final boolean userLoginSuccessfully;

    public LoginEvent(boolean userLoginSuccessfully) {
        this.userLoginSuccessfully = userLoginSuccessfully;
    }

    public boolean getUserLoginSuccessfully() {
        return userLoginSuccessfully;
    }
}

package com.ixsatix.rustaccount.shadow;

/**
 * Told how a login or user-info request ended: the user's info, or a code and a message. A Java
 * interface, so Kotlin callers may take the info as T or as T?.
 */
public interface GDLoginCallback<T> {
    void onLoginSuccess(T info);

    void onLoginFailure(int code, String message);
}

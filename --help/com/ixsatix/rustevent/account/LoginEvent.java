package com.ixsatix.rustevent.account;

/**
 * Posted when the native core reports a sign-in.
 */
public class LoginEvent {
}

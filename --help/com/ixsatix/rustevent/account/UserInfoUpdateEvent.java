package com.ixsatix.rustevent.account;

/**
 * Posted when the native core has refreshed the user info.
 */
public class UserInfoUpdateEvent {
}

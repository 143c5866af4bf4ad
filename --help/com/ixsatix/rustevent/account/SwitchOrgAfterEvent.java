package com.ixsatix.rustevent.account;

/**
 * Posted after the native core has switched the current organization.
 */
public class SwitchOrgAfterEvent {
}

package com.ixsatix.rustevent.account;

/**
 * Posted before the native core switches the current organization.
 */
public class SwitchOrgBeforeEvent {
}

package com.ixsatix.rustevent.account;

/**
 * Posted when the organization info has been refreshed.
 */
public class OrgInfoUpdateEvent {
}

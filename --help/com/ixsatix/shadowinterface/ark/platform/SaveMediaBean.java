package com.ixsatix.shadowinterface.ark.platform;

/**
 * A parameter of the IxsatixPlatform shadow calls.
 */
public class SaveMediaBean {
}

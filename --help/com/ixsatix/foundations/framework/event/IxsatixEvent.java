package com.ixsatix.foundations.framework.event;

/**
 * Carries no data; subscribers react to the type alone.
 */
public class IxsatixEvent {
}

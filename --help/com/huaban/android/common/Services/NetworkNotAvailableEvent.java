package com.huaban.android.common.Services;

/**
 * Marker event with no fields. Subscribers react to its type alone.
 */
public class NetworkNotAvailableEvent {
}

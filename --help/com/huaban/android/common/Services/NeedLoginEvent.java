package com.huaban.android.common.Services;

/**
 * Posted on the EventBus by the request interceptor to ask for a new login. Carries no data.
 */
public class NeedLoginEvent {
}

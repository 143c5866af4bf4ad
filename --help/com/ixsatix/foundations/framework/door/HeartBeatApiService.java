package com.ixsatix.foundations.framework.door;

/**
 * The heartbeat's API (Retrofit); HeartBeatApiManager serves the list itself, so no call is declared.
 */
public interface HeartBeatApiService {
}

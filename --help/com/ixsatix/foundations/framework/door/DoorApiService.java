package com.ixsatix.foundations.framework.door;

/**
 * The door list's API (Retrofit); DoorApiManager serves the list itself, so no call is declared.
 */
public interface DoorApiService {
}

package com.ixsatix.webcontainer.bridge;

/**
 * Receives one result as a string; the callback defines no error path.
 */
public interface ResultCallback {

    void onResult(String result);
}

/*
 * Holds one process-wide Protocol<Request>, built on first use from the application object by a
 * ProtocolGenerator; getProtocol runs that check before returning it.
 */
package com.ixsatix.foundations.framework.http.protocols;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

import okhttp3.Request;

public class ProtocolManager {
    private static Protocol<Request> mProtocol;

    static class InstanceHolder {
        static ProtocolManager instance = new ProtocolManager();
    }

    public static ProtocolManager getInstance() {
        return InstanceHolder.instance;
    }

    public void checkIfBackendCoordinateSet() {
        // Locking on the class object makes the null check and the creation one atomic step, so
        // concurrent callers build at most one generator.
        synchronized (ProtocolManager.class) {
            if (mProtocol != null) {
                return;
            }
            ProtocolGenerator mProtocolGenerator = new ProtocolGenerator(IxsatixApplication.getApplication());
            mProtocol = mProtocolGenerator;
            mProtocolGenerator.generate();
        }
    }

    public Protocol<Request> getProtocol() {
        checkIfBackendCoordinateSet();
        return mProtocol;
    }
}

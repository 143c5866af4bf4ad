package scanner;

import android.os.Handler;
import android.os.Looper;

import camera.CameraManager;

import java.util.concurrent.CountDownLatch;

/**
 * Owns a Looper for ScanHandler. getHandler blocks until run has created the handler.
 */
public final class ScanThread extends Thread {

    private final CameraManager decodeCallback;
    private final Handler resultHandler;
    private ScanHandler handler;
    private final CountDownLatch handlerReady;

    public ScanThread(CameraManager callback,
                      Handler resultHandler) {
        this.decodeCallback = callback;
        this.resultHandler = resultHandler;
        this.handlerReady = new CountDownLatch(1);
    }

    public Handler getHandler() {
        try {
            // If interrupted while waiting, the handler returned may still be null.
            handlerReady.await();
        } catch (InterruptedException ie) {
            // ignored
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new ScanHandler(decodeCallback, resultHandler);
        // Counted down only after the handler is assigned, so waiters see it set.
        handlerReady.countDown();
        Looper.loop();
    }

}

package com.ixsatix.foundations.scanner;

import android.os.Handler;
import android.os.Message;

import camera.CameraManager;
import scanner.ScanThread;

/**
 * Runs the decode loop on the caller's thread. It asks the camera for a frame (5 to the decode
 * thread) and gets back 1 with the String result, or 2 on failure. 0 and 7 restart requests, and 6
 * stops the thread.
 */
final class ScannerViewHandler extends Handler {

    private final ScannerView scannerView;
    private final CameraManager cameraManager;
    private final ScanThread decodeThread;
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    ScannerViewHandler(ScannerView scannerView, CameraManager cameraManager) {
        this.scannerView = scannerView;
        this.cameraManager = cameraManager;
        decodeThread = new ScanThread(cameraManager, this);
        decodeThread.start();
        // State starts as SUCCESS so the guard in restartPreview lets the first frame request
        // through.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreview();
    }

    private void restartPreview() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 5);
            scannerView.clearResult();
        }
    }

    public void quit() {
        // DONE makes any later restartPreview a no-op.
        state = State.DONE;
        // Stop the decoder thread, and wait for it to finish. Usually this
        // thread will be signaled to quit and finish mostly immediately.
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), 6);
        quit.sendToTarget();
        try {
            // Wait at most half a second; should be enough time, and onPause()
            // will timeout quickly
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(1);
        removeMessages(2);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                // Start ourselves again to decode.
                restartPreview();
                break;
            }
            case 7: {
                // Request the next preview frame for decoding.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), 5);
                break;
            }
            case 2: {
                // We're decoding as fast as possible, so when one decode fails, start another.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), 5);
                break;
            }
            case 1: {
                state = State.SUCCESS;
                // The camera stops before the callback, which may finish the activity.
                quit();
                scannerView.onDecoded((String) message.obj);
                break;
            }

        }
    }
}

package com.ixsatix.foundations.scanner;

/**
 * Receives the text of the first code that ScannerView decodes.
 */
public interface ScanResultCallback {
    void onScanResult(String result);
}

package com.ixsatix.module.xsbcamera;

/**
 * Differs from XSBCameraActivity only in skipping the aspect-ratio setup.
 */
public class XSBCameraPadActivity extends XSBCameraActivity {


    @Override
    protected void setupAspectRatio() {
        // the pad variant intentionally leaves this step empty
    }
}

package com.ixsatix.foundations.scanner.camera.open;

/**
 * Which camera the scanner opens.
 */
public enum CameraFacing {
    BACK,
    FRONT
}

package com.ixsatix.rustlib

import com.ixsatix.rustlib.mobile.GdHuabanMediaCaptureFfi

/**
 * The media capture shell that media/capture/RustMediaBridge builds by reflection: the native
 * media capture checks and plans, with close() releasing the native object.
 */
class RustHuabanWebMediaCaptureInvoker : GdHuabanMediaCaptureFfi()

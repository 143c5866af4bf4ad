package com.ixsatix.damfs

/**
 * value is the fixed integer for each status, with NONE at -1.
 */
enum class DAMFileStatus(val value: Int){
    NONE(-1),
    AVAILABLE(0),
    UNAVAILABLE(1),
    UPLOADING(2),
    DOWNLOADING(3);
}

package com.ixsatix.damfs

/**
 * Told each time the upload status of a DAM file changes.
 */
interface FileStatusObserver {
    fun onStatusChanged(status: DAMFileUploadStatus, file: DAMFile)
}

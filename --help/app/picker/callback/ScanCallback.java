package app.picker.callback;

import com.ixsatix.module.imagepicker.data.MediaFolder;

import java.util.List;

/**
 * Receives the album folders built by a scan task, on the scan's thread.
 */
public interface ScanCallback {
    void onScanFinished(List<MediaFolder> folders);
}

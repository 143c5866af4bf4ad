package com.ixsatix.damfs;

import java.util.List;

/**
 * Steps of uploading a DAM file: its metadata first, then its raw data (the local files).
 */
public interface DAMFileDataListener extends DAMFileItemGetRawDataListener {
    List<String> getUploadLocalPaths();

    void onProgress(float progress);

    void onLocalWorkUpdate();

    void onMetaDataSuccess(String metaDataResponse);

    void onMetaDataError(boolean isRequestFailed, int errorCode, String errorMessage);

    void onRawDataSuccess();

    void onRawDataError(int errorCode, String errorMessage);
}

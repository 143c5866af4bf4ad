package com.ixsatix.damfs;

import java.util.List;

/**
 * Result of downloading the items of a DAM file.
 */
public interface DAMFileDownloadListener {
    void onProgress(float progress);

    void onError(String errorMsg);

    void onSuccess(List<DAMFileItemModel> items);
}

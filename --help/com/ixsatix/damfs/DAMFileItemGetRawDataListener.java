package com.ixsatix.damfs;

import java.util.Map;

/**
 * Builds the content of a DAM file with its local paths replaced by their remote urls.
 */
public interface DAMFileItemGetRawDataListener {
    String buildContentWithRemoteUrls(Map<String, String> localPath2RemoteUrlMap);
}

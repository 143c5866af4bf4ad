// Stand-in for Cronet (org.chromium.net): status, headers and URL of one response.
package org.chromium.net;

import java.util.List;
import java.util.Map;

/**
 * Returns a response's URL, status and headers exactly as given to its constructor; Cronet's own
 * UrlResponseInfo is abstract.
 */
public class UrlResponseInfo {
    private final String url;
    private final int httpStatusCode;
    private final String httpStatusText;
    private final List<Map.Entry<String, String>> allHeadersAsList;

    public UrlResponseInfo(String url, int httpStatusCode, String httpStatusText,
                           List<Map.Entry<String, String>> allHeadersAsList) {
        this.url = url;
        this.httpStatusCode = httpStatusCode;
        this.httpStatusText = httpStatusText;
        this.allHeadersAsList = allHeadersAsList;
    }

    public String getUrl() {
        return url;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getHttpStatusText() {
        return httpStatusText;
    }

    public List<Map.Entry<String, String>> getAllHeadersAsList() {
        return allHeadersAsList;
    }
}

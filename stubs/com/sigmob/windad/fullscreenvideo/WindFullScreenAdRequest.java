// Stand-in for the Sigmob ad SDK: a full-screen video request.
package com.sigmob.windad.fullscreenvideo;

import com.sigmob.windad.base.WindVideoAdRequest;

import java.util.Map;

public class WindFullScreenAdRequest extends WindVideoAdRequest {
    public WindFullScreenAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}

// Stand-in for the Sigmob ad SDK: a video ad request.
package com.sigmob.windad.base;

import java.util.Map;

public class WindVideoAdRequest {
    private final String placementId;
    private final String userId;

    public WindVideoAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }
}

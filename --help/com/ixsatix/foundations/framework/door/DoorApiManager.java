package com.ixsatix.foundations.framework.door;

import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.IxsatixManager;

public class DoorApiManager extends IxsatixManager {
    /**
     * Fixed door list in the shape DoorJsonManager.setupJSON merges: each item has name, enabled,
     * modified_at and a room, which may be an object, array, string or number.
     */
    public static final String DOOR_DATA = "[{\"name\":\"nps\",\"enabled\":true,\"modified_at\":1579227611,\"room\":{\"interval\":1,\"limit\":3,\"update_time\":1585213363}},{\"name\":\"flutter\",\"enabled\":true,\"modified_at\":1545993132,\"room\":{\"plan\":\"0123456789abcdef\"}},{\"name\":\"douyin_hastag\",\"enabled\":true,\"modified_at\":1556445502,\"room\":\"示例品牌\"},{\"name\":\"testinab_enable\",\"enabled\":true,\"modified_at\":1559029883,\"room\":[]},{\"name\":\"transitional_version\",\"enabled\":true,\"modified_at\":1545993132,\"room\":{\"plan\":\"0124568ABEF\"}},{\"name\":\"x5_webview\",\"enabled\":true,\"modified_at\":1545984995,\"room\":[]},{\"name\":\"door_heartbeat_interval\",\"enabled\":true,\"modified_at\":1546499516,\"room\":1800000},{\"name\":\"webp\",\"enabled\":true,\"modified_at\":1556445502,\"room\":[]}]";
    private DoorApiService doorApiService;

    /**
     * Synchronized so concurrent first calls create the service once and later calls share it.
     */
    public synchronized DoorApiService getDoorApiService() {
        if (doorApiService != null)
            return doorApiService;
        doorApiService = request(HttpUrls.getBaseUrl(), DoorApiService.class);
        return doorApiService;
    }

    /**
     * load_at is not read here; the result is always DOOR_DATA.
     */
    public String requestDoor(long load_at) {
        return DOOR_DATA;
    }
}

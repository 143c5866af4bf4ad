package com.ixsatix.foundations.framework.door;

import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.IxsatixManager;

public class HeartBeatApiManager extends IxsatixManager {
    private HeartBeatApiService heartBeatApiService;

    /**
     * Synchronized so concurrent first calls create the service once and later calls share it.
     */
    public synchronized HeartBeatApiService getHeartBeatApiService() {
        if (heartBeatApiService != null)
            return heartBeatApiService;
        heartBeatApiService = request(HttpUrls.getBaseUrl(), HeartBeatApiService.class);
        return heartBeatApiService;
    }

    /**
     * load_at is not read here; the result is always the fixed list below.
     */
    public String requestHeartBeat(long load_at) {
        // Same door list as DoorApiManager.DOOR_DATA, so both requests merge to the same result.
        return "[{\"name\":\"nps\",\"enabled\":true,\"modified_at\":1579227611,\"room\":{\"interval\":1,\"limit\":3,\"update_time\":1585213363}},{\"name\":\"flutter\",\"enabled\":true,\"modified_at\":1545993132,\"room\":{\"plan\":\"0123456789abcdef\"}},{\"name\":\"douyin_hastag\",\"enabled\":true,\"modified_at\":1556445502,\"room\":\"示例品牌\"},{\"name\":\"testinab_enable\",\"enabled\":true,\"modified_at\":1559029883,\"room\":[]},{\"name\":\"transitional_version\",\"enabled\":true,\"modified_at\":1545993132,\"room\":{\"plan\":\"0124568ABEF\"}},{\"name\":\"x5_webview\",\"enabled\":true,\"modified_at\":1545984995,\"room\":[]},{\"name\":\"door_heartbeat_interval\",\"enabled\":true,\"modified_at\":1546499516,\"room\":1800000},{\"name\":\"webp\",\"enabled\":true,\"modified_at\":1556445502,\"room\":[]}]";
    }
}

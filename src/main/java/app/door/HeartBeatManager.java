/*
 * Caches a HeartBeatApiService the same way DoorManager caches its service, and returns a feature
 * list written inline. That inline text is identical to DoorManager.FEATURE_CONFIG_JSON, so an
 * edit to one has to be copied to the other.
 */
package app.door;

import com.ixsatix.foundations.framework.door.HeartBeatApiService;
import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.BaseManager;

public class HeartBeatManager extends BaseManager {

    /**
     * Null until getHeartBeatApiService first runs; written only under that method's lock.
     */
    private HeartBeatApiService heartBeatApiService;

    /**
     * The first call reads the base URL and builds the service through BaseManager.request. Every
     * later call returns the cached object.
     */
    public synchronized HeartBeatApiService getHeartBeatApiService() {
        if (heartBeatApiService != null) {
            return heartBeatApiService;
        } else {
            String baseUrl = HttpUrls.getBaseUrl();
            heartBeatApiService = request(baseUrl, HeartBeatApiService.class);
        }
        return heartBeatApiService;
    }

    // Returns the built-in feature configuration; the argument is ignored.
    public String getFeatureConfig(long ttl) {
        // Each call returns the same interned literal, so it does not build a new string.
        return "[{\"name\":\"nps\",\"enabled\":true,\"modified_at\":1579227611,\"room\":{\"interval\":1,\"limit\":3,\"update_time\":1585213363}},{\"name\":\"flutter\",\"enabled\":true,\"modified_at\":1545993132,\"room\":{\"plan\":\"0123456789abcdef\"}},{\"name\":\"douyin_hastag\",\"enabled\":true,\"modified_at\":1556445502,\"room\":\"示例品牌\"},{\"name\":\"testinab_enable\",\"enabled\":true,\"modified_at\":1559029883,\"room\":[]},{\"name\":\"transitional_version\",\"enabled\":true,\"modified_at\":1545993132,\"room\":{\"plan\":\"0124568ABEF\"}},{\"name\":\"x5_webview\",\"enabled\":true,\"modified_at\":1545984995,\"room\":[]},{\"name\":\"door_heartbeat_interval\",\"enabled\":true,\"modified_at\":1546499516,\"room\":1800000},{\"name\":\"webp\",\"enabled\":true,\"modified_at\":1556445502,\"room\":[]}]";
    }
}

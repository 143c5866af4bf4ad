/*
 * Gives callers a DoorApiService that is built once from the base URL through the inherited
 * request method and then reused, plus a fixed JSON feature list. The service field is shared
 * state guarded by the synchronized getter.
 */
package app.door;

import com.ixsatix.foundations.framework.door.DoorApiService;
import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.BaseManager;

public class DoorManager extends BaseManager {

    /**
     * Null until the first getDoorApiService call, then holds the cached service.
     */
    private DoorApiService doorApiService;

    /**
     * A JSON array of eight entries, each with name, enabled, modified_at and a room value whose
     * type differs by entry: an object, a string, an empty array or a number.
     */
    public static final String FEATURE_CONFIG_JSON = "[{\"name\":\"nps\",\"enabled\":true," +
            "\"modified_at\":1579227611,\"room\":{\"interval\":1,\"limit\":3,\"update_time\":1585213363}}," +
            "{\"name\":\"flutter\",\"enabled\":true,\"modified_at\":1545993132," +
            "\"room\":{\"plan\":\"0123456789abcdef\"}},{\"name\":\"douyin_hastag\"," +
            "\"enabled\":true,\"modified_at\":1556445502,\"room\":\"示例品牌\"},{\"name\":\"testinab_enable\"," +
            "\"enabled\":true,\"modified_at\":1559029883,\"room\":[]},{\"name\":\"transitional_version\"," +
            "\"enabled\":true,\"modified_at\":1545993132,\"room\":{\"plan\":\"0124568ABEF\"}}," +
            "{\"name\":\"x5_webview\",\"enabled\":true,\"modified_at\":1545984995,\"room\":[]}," +
            "{\"name\":\"door_heartbeat_interval\",\"enabled\":true,\"modified_at\":1546499516," +
            "\"room\":1800000},{\"name\":\"webp\",\"enabled\":true," +
            "\"modified_at\":1556445502,\"room\":[]}]";

    /**
     * Synchronized, so concurrent first calls build only one service. HttpUrls.getBaseUrl is read
     * only on that first call, so later changes to the base URL do not reach the cached service.
     */
    public synchronized DoorApiService getDoorApiService() {
        if (doorApiService != null) {
            return doorApiService;
        } else {
            String baseUrl = HttpUrls.getBaseUrl();
            doorApiService = request(baseUrl, DoorApiService.class);
        }
        return doorApiService;
    }

    // Returns the built-in feature configuration; the argument is ignored.
    public String getFeatureConfig(long ttl) {
        return FEATURE_CONFIG_JSON;
    }
}

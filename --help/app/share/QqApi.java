package app.share;

/**
 * The QQ open API addresses that QqUserInfoLoader calls.
 */
final class QqApi {
    static final String USER_INFO_URL = "https://graph.qq.com/user/get_user_info";
    static final String UNION_ID_URL = "https://graph.qq.com/oauth2.0/me";

    private QqApi() {
    }

    /**
     * The union id answer comes wrapped as "callback( {...} );": the JSON object inside it, or null
     * when there is none.
     */
    static String extractJson(String text) {
        if (text == null) {
            return null;
        }
        int start = text.indexOf('{');
        int end = text.lastIndexOf('}');
        return start >= 0 && end > start ? text.substring(start, end + 1) : null;
    }
}

package useragent;

import java.util.Arrays;

public abstract class UserAgentHeaders {
    public static String[] appendUserAgent(String[] headers, String... appendUserAgents) {
        // Two extra slots are added and filled as a name/value pair: the header name, then the
        // agent string.
        String[] targetHeaders = Arrays.copyOf(headers, headers.length + 2);
        targetHeaders[headers.length] = "User-agent";
        if (appendUserAgents != null && appendUserAgents.length != 0) {
            // Extra agents follow the base string, each after a semicolon; {"a","b"} gives the
            // base followed by ";a;b". Null or empty input gives the base alone.
            StringBuilder userAgentBuilder = new StringBuilder("sls-android-sdk/2.7.14");
            String[] userAgents = appendUserAgents;
            int count = appendUserAgents.length;

            for (int index = 0; index < count; ++index) {
                String appendUserAgent = userAgents[index];
                userAgentBuilder.append(";");
                userAgentBuilder.append(appendUserAgent);
            }

            String newUserAgent = userAgentBuilder.substring(0, userAgentBuilder.length());
            targetHeaders[headers.length + 1] = newUserAgent;
            return targetHeaders;
        } else {
            targetHeaders[headers.length + 1] = "sls-android-sdk/2.7.14";
            return targetHeaders;
        }
    }
}

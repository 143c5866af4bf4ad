package config;

import java.util.List;
import java.util.Map;

/**
 * The share module's settings (app ids, keys, scopes) and the platform classes it may choose
 * from, as ShareManager.init sets them up.
 */
public class ConfigReader {
    public static List platformClasses;
    private static Map config;

    public static void setup(Map values, List classes) {
        config = values;
        platformClasses = classes;
    }

    public static String getValue(String key) {
        Object value = config == null ? null : config.get(key);
        return value == null ? null : value.toString();
    }

    public static String getString(String key) {
        return getValue(key);
    }
}

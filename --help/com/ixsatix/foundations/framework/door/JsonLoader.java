package com.ixsatix.foundations.framework.door;

/**
 * Merges door lists into the one in memory; both return the newest modified_at of the result.
 */
public interface JsonLoader {
    long loadFromLocal();

    long setupJSON(String json);
}

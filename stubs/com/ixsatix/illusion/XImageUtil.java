// Stand-in for the illusion renderer SDK: file helpers for render outputs.
package com.ixsatix.illusion;

import java.io.File;

public class XImageUtil {

    /**
     * Makes the parent folders of the file at path.
     */
    public static void checkAndMakeDirs(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}

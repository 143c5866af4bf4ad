package com.huaban.android.media.capture;

import java.io.File;

/**
 * Abstraction for file copy operations.
 */
public interface FileCopier {
    /**
     * Copies source to target; declares no checked exceptions for failures.
     */
    void copy(File source, File target);
}

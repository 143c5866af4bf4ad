package org.chromium.net.internal;

/**
 * Common base of the array-backed byte strings.
 */

abstract class zzn extends zzq {
    /**
     * The argument is never read; subclasses pass null.
     */
    zzn(k3_2 unused) {
    }
}

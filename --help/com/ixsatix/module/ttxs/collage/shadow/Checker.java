package com.ixsatix.module.ttxs.collage.shadow;

import androidx.annotation.Nullable;

/**
 * Implementations must accept a null target.
 */
interface Checker<T, K> {
    boolean check(@Nullable T target, K key);
}

package com.em.ads.model.enums;

/**
 * How an ad was closed.
 */
public enum CloseType {
    NORMAL, SKIP, DISLIKE
}

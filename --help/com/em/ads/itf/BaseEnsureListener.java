package com.em.ads.itf;

public interface BaseEnsureListener {
    /**
     * Takes and returns nothing, so any state it needs must come from the implementer.
     */
    void ensure();
}

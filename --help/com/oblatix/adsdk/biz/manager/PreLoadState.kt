package com.oblatix.adsdk.biz.manager

/**
 * Where a loader's preload stands.
 */
enum class PreLoadState {
    DEFAULT,
    LOAD_SUCCESS,
    LOAD_FAIL
}

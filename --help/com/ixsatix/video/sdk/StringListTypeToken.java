package com.ixsatix.video.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The subclass keeps List<String> in its generic supertype, so Gson can recover the element type
 * despite erasure.
 */
class StringListTypeToken extends TypeToken<List<String>> {
}

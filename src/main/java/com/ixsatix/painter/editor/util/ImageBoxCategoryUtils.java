/*
 * Looks up an image box category by its name in a map parsed lazily from a JSON asset. getCategory
 * goes through getCategories, which parses the asset on its first call and keeps the result for
 * every later call.
 */
package com.ixsatix.painter.editor.util;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.painter.editor.model.ImageBoxCategory;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The known image box categories (share photo link, special effect by category name), read once
 * from the asset painter/image_box_category.json.
 */
public final class ImageBoxCategoryUtils {

    private static final String ASSET = "painter/image_box_category.json";
    /**
     * Null until the first lookup, and never null after it.
     */
    @Nullable
    private static Map<String, ImageBoxCategory> categories;

    private ImageBoxCategoryUtils() {
    }

    @Nullable
    public static ImageBoxCategory getCategory(@Nullable String name) {
        return name == null ? null : getCategories().get(name);
    }

    private static synchronized Map<String, ImageBoxCategory> getCategories() {
        if (categories == null) {
            try (Reader reader = new InputStreamReader(
                    IxsatixApplication.getAppContext().getAssets().open(ASSET), StandardCharsets.UTF_8)) {
                Map<String, ImageBoxCategory> map = new Gson().fromJson(reader,
                        new TypeToken<Map<String, ImageBoxCategory>>() { }.getType());
                categories = map != null ? map : Collections.emptyMap();
            } catch (Exception e) {
                // Any failure to open or parse the asset keeps an empty map, so every lookup then
                // returns null and the asset is never read again.
                categories = Collections.emptyMap();
            }
        }
        return categories;
    }
}

/*
 * Reads and edits an element's meta-info map, whose "materials" entry should be a list of maps
 * that each hold a "type" and an "id". Every lookup goes through materials, which yields null
 * unless that entry is a List, and through toLong; only ids above zero are kept. The page-level
 * methods walk every element of every PainterInfo via getAllElements(true) and gather ids into
 * insertion-ordered sets, so a repeated id counts once at its first place.
 */
package com.ixsatix.painter.core.utils;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the element meta info: its "materials" list holds maps with a "type" and an "id".
 */
public final class ElementMetaUtils {

    private ElementMetaUtils() {
    }

    @Nullable
    private static List<?> materials(@Nullable Map<String, Object> metaInfo) {
        Object list = metaInfo == null ? null : metaInfo.get("materials");
        return list instanceof List ? (List<?>) list : null;
    }

    /**
     * Text is parsed as a double and then truncated, so "12.9" gives 12; null or non-numeric text
     * gives -1, which callers drop because it is not positive.
     */
    private static long toLong(@Nullable Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? -1L : (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * The id of the first material of the type, or fallback when there is none.
     */
    private static long getId(@Nullable Map<String, Object> metaInfo, String type, long fallback) {
        List<?> list = materials(metaInfo);
        if (list != null) {
            for (Object item : list) {
                // The type is matched with equals against the entry's value, so only an equal
                // value matches. A matching entry without a positive id is skipped, and the search
                // goes on to the next entry.
                if (item instanceof Map && type.equals(((Map<?, ?>) item).get("type"))) {
                    long id = toLong(((Map<?, ?>) item).get("id"));
                    if (id > 0) {
                        return id;
                    }
                }
            }
        }
        return fallback;
    }

    /**
     * A HashSet, so the ids come out in no fixed order; entries of every type count.
     */
    public static Set<Long> getMaterialsIds(@Nullable Map<String, Object> metaInfo) {
        Set<Long> ids = new HashSet<>();
        List<?> list = materials(metaInfo);
        if (list != null) {
            for (Object item : list) {
                if (item instanceof Map) {
                    long id = toLong(((Map<?, ?>) item).get("id"));
                    if (id > 0) {
                        ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    public static long getFilterId(@Nullable Map<String, Object> metaInfo) {
        // Unlike the mark and matting lookups, a missing filter gives -1 rather than 0, so callers
        // should test for a positive id instead of comparing with one sentinel value.
        return getId(metaInfo, "filter", -1L);
    }

    public static long getMarkId(@Nullable Map<String, Object> metaInfo) {
        return getId(metaInfo, "image", 0L);
    }

    public static long getMattingId(@Nullable Map<String, Object> metaInfo) {
        return getId(metaInfo, "matting", 0L);
    }

    /** The id of the element's first material, whatever its type; -1 when it has none. */
    public static long getMetaMaterialId(@Nullable Map<String, Object> metaInfo) {
        List<?> list = materials(metaInfo);
        if (list != null) {
            for (Object item : list) {
                if (item instanceof Map) {
                    long id = toLong(((Map<?, ?>) item).get("id"));
                    if (id > 0) {
                        return id;
                    }
                }
            }
        }
        return -1L;
    }

    /** The matting material ids of every element of the pages (product cut-outs), in page order. */
    public static Set<String> getAllProductMattingIdSet(@Nullable List<PainterInfo> painterInfos) {
        Set<String> ids = new LinkedHashSet<>();
        if (painterInfos != null) {
            for (PainterInfo info : painterInfos) {
                for (BaseElement element : info.getAllElements(true)) {
                    long id = getMattingId(element.getMetaInfo());
                    if (id > 0) {
                        ids.add(String.valueOf(id));
                    }
                }
            }
        }
        return ids;
    }

    /** The same ids as "1,2,3" (empty for none). */
    public static String getAllProductMattingIds(@Nullable List<PainterInfo> painterInfos) {
        // For example, matting ids 7 and 3 found in that page order give "7,3".
        return String.join(",", getAllProductMattingIdSet(painterInfos));
    }

    /** The material ids of every element of the pages, as "1,2,3" (empty for none): the pages' material meta info. */
    public static String buildMetaInfo(@Nullable List<PainterInfo> painterInfos) {
        Set<String> ids = new LinkedHashSet<>();
        if (painterInfos != null) {
            for (PainterInfo info : painterInfos) {
                for (BaseElement element : info.getAllElements(true)) {
                    for (Long id : getMaterialsIds(element.getMetaInfo())) {
                        ids.add(String.valueOf(id));
                    }
                }
            }
        }
        // Within one element, ids come from a HashSet in no fixed order, while across elements the
        // first appearance wins. If element A has 3 and 5 and element B has 5 and 7, the result
        // holds 3, 5 and 7 once each, with A's ids first.
        return String.join(",", ids);
    }

    /** Whether the meta info lists a material of the given type. */
    public static boolean hasMaterialType(@Nullable Map<String, Object> metaInfo, String type) {
        List<?> list = materials(metaInfo);
        if (list != null) {
            for (Object item : list) {
                // A null type gives false here, whereas getId and removeMarkId would throw on it.
                if (item instanceof Map && type != null && type.equals(((Map<?, ?>) item).get("type"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every material entry whose type equals the argument, in place through the list's
     * iterator. The list must support removal, and type must not be null.
     */
    public static void removeMarkId(@Nullable Map<String, Object> metaInfo, String type) {
        List<?> list = materials(metaInfo);
        if (list != null) {
            Iterator<?> iterator = list.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof Map && type.equals(((Map<?, ?>) item).get("type"))) {
                    iterator.remove();
                }
            }
        }
    }

    @Nullable
    public static String getOriginUrl(@Nullable Map<String, Object> metaInfo) {
        Object url = metaInfo == null ? null : metaInfo.get("originUrl");
        // A value of any other type gives null rather than a cast error.
        return url instanceof String ? (String) url : null;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getThirdPartyFaceAlign(@Nullable Map<String, Object> metaInfo) {
        Object value = metaInfo == null ? null : metaInfo.get("thirdPartyFaceAlign");
        // The nested map is returned as is, not copied, so changing it changes the meta info.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * Marks layout meta info with the template size id and the user it was made for.
     */
    public static void fillMetaInfo(@Nullable Map<String, Object> metaInfo, String sizeId, long userId) {
        // Any earlier sizeId or userId is overwritten, and userId is stored boxed as a Long.
        if (metaInfo == null) return;
        metaInfo.put("sizeId", sizeId);
        metaInfo.put("userId", userId);
    }
}

/*
 * Returns the shared immutable empty list from Collections through a raw-typed static helper.
 */
package app.storage;

import java.util.Collections;
import java.util.List;

/**
 * 返回一个空的list的 {@link ListProvider}
 */
public abstract class EmptyListProvider implements ListProvider {
    /**
     * 获取空list
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }
}

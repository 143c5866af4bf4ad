/*
 * Gives one shared OrgPermissionCache, taken from a LazyValue built around create() and cast back
 * on each getInstance call.
 */
package permission.cache;

import kotlin.a_2;

public abstract class OrgPermissionCacheHolder {

    private static final lazy.LazyValue instance =
            a_2.b(() -> create());

    private static final OrgPermissionCache create() {
        return new OrgPermissionCache();
    }

    public static final OrgPermissionCache getInstance() {
        return (OrgPermissionCache) instance.getValue();
    }
}

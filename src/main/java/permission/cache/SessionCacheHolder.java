/*
 * Supplies a shared SessionCache by casting the value held in a LazyValue that wraps create().
 */
package permission.cache;

import kotlin.a_2;

public abstract class SessionCacheHolder {

  private static final lazy.LazyValue lazyInstance = a_2.b(() -> create());

  private static final SessionCache create() {
    return new SessionCache();
  }

  public static final SessionCache getInstance() {
    return (SessionCache) lazyInstance.getValue();
  }
}

// Stand-in for Realm 0.8x io.realm.RealmObject: the base class of the stored models; here they are plain objects.
package io.realm;

/**
 * Base class of the models that the older app stored in Realm. No database runs here, so a model
 * is always an unmanaged object whose realmGet$/realmSet$ accessors read and write its own fields.
 */
public abstract class RealmObject {
}

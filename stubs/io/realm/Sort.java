// Stand-in for Realm 0.8x io.realm.Sort (see Realm): the order of findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

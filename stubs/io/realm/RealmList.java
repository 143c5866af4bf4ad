// Stand-in for Realm 0.8x io.realm.RealmList: an unmanaged list of models, as Realm gives before a copy into a Realm.
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a stored model. Unmanaged, it is an ordinary list; Gson fills it through the
 * no-argument constructor.
 */
public class RealmList<E extends RealmObject> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(java.util.Arrays.asList(objects));
    }
}

/*
 * Subclasses supply the count, a title view per index and the indicator. notifyDataSetChanged
 * tells every registered observer, which is how a CommonNavigator set with this adapter rebuilds.
 */
package com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** The tabs of a CommonNavigator: how many, the title view of each and the indicator under them. */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Call this after the count or the views change; the observers run synchronously on the
     * calling thread.
     */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}

// Stand-in for PLA's MultiColumnListView (not served): a list with header views whose items stand in one
// column; the column count the screens size their cells by is the widget's column setting.
package com.huewu.pla.lib;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {
    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getSettingNumberColumn(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("widget_column", "3"));
    }
}

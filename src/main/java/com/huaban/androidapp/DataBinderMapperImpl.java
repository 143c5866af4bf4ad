/*
 * Top-level data-binding mapper with no layouts of its own. Through collectDependencies it chains
 * to the base adapters mapper and to the com.huaban.android mapper, so the framework resolves
 * those modules' bindings there. Its own lookups give 0 for layouts and null for binders, and only
 * binding-resource id 0 has a name.
 */
package com.huaban.androidapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Holds no entries, and SparseIntArray.get returns 0 for absent keys, so the tag checks below
     * are skipped for any layout id.
     */
    private static final SparseIntArray sViewTagRules = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huaban.android.DataBinderMapperImpl());
        return result;
    }

    private static class BrNames {
        static final SparseArray<String> sKeys;
        static {
            sKeys = new SparseArray<String>(1);
            // Id 0 maps to "_all"; any other id gives null from convertBrIdToString.
            sKeys.put(0, "_all");
        }
    }
    @Override
    public String convertBrIdToString(int targetViewId) {
        String result = null;
        result = BrNames.sKeys.get(targetViewId);
        return result;
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> sKeys;
        static {
            sKeys = new HashMap<String, Integer>(0);
        }
    }
    @Override
    public int getLayoutId(String key) {
        // Null and unknown keys both give 0, which means no layout is known here.
        if (key == null) {
            return 0;
        }
        Integer id = LayoutIds.sKeys.get(key);
        if (id == null) {
            return 0;
        }
        return id;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = sViewTagRules.get(layoutId);
        // A tag is required only for ids with a positive rule; with the empty table every call
        // goes straight to returning null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns early, so views[0] below is only read when at least one
        // view exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = sViewTagRules.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}

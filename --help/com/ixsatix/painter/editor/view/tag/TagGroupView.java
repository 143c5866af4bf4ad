package com.ixsatix.painter.editor.view.tag;

import android.content.Context;

import com.ixsatix.painter.editor.view.group.GroupView;

/**
 * The view of a tag element: a group view (its background and text children).
 */
public class TagGroupView extends GroupView {

    public TagGroupView(Context context) {
        super(context);
    }
}

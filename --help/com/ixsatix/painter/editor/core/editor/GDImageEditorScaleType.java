package com.ixsatix.painter.editor.core.editor;

/**
 * Holds the int codes 1 to 4 as constants. The annotation declares no elements.
 */
public @interface GDImageEditorScaleType {

    int TYPE_DEF = 1;

    int TYPE_POST = 2;

    int TYPE_LONG_POST = 3;

    int TYPE_LONG_POST_REPEAT = 4;

}

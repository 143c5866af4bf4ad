package com.ixsatix.module.ttxs.imageedit.common.module.property.delegate;

/**
 * Clicks on the common tabs of an element's property bar (nudge, delete, copy, opacity, layer,
 * group, mirror, download), as the property analytics delegates report them.
 */
public interface PropertyTabClickListener {
    void onNudgeTabClick();

    void onDelTabClick();

    void onCopyTabClick();

    void onAlphaTabClick();

    void onLayerTabClick();

    void onGroupTabClick();

    void onMirrorTabClick();

    void onDownloadTabClick();
}

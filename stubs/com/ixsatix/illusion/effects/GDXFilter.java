// Stand-in for the native illusion (GDX) filter engine, a renderer that is not here: the filter types the clip editor names.
package com.ixsatix.illusion.effects;

public final class GDXFilter {

    private GDXFilter() {
    }

    /** The kinds of filter a video background may carry. */
    public enum XFilterType {
        GAUSSIAN
    }
}

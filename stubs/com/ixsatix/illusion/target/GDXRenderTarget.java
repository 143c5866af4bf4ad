// Stand-in for the illusion renderer SDK: a render target that owns its native object.
package com.ixsatix.illusion.target;

public interface GDXRenderTarget extends RenderTarget {
    void delete();
}

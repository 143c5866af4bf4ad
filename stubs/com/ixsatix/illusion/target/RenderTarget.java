// Stand-in for the illusion renderer SDK: something the renderer draws into, named by its native handle.
package com.ixsatix.illusion.target;

public interface RenderTarget {
    long getNativePtr();
}

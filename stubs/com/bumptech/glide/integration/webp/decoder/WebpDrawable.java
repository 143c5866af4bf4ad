// Stand-in for GlideWebpDecoder (com.github.zjupure:webpdecoder, not served): the drawable type of a decoded animated WebP. No WebP decoder is registered here, so Glide never hands one out; the type lets requests name it.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.drawable.Drawable;

public abstract class WebpDrawable extends Drawable {
}

package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public abstract class ImageBlurHelper {
    /**
     * The blurred pixels are copied back into bmp, and the same object is returned. radius must be
     * above 0 and at most 25, the range ScriptIntrinsicBlur accepts. A new RenderScript context is
     * created and destroyed on every call.
     */
    public static Bitmap blur(Context context, Bitmap bmp, int radius) {
        Bitmap bitmap = bmp;

        // The blurred result is written back into the input bitmap
        Bitmap outBitmap = bitmap;

        // Instantiate a new renderscript
        RenderScript rs = RenderScript.create(context);

        // Create an intrinsic blur script using the renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Create the in/out allocations
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        // The output uses the input's type, so copyTo can write back into a bitmap of the same
        // size and format.
        Allocation allOut = Allocation.createTyped(rs, allIn.getType());

        // Set the radius of the blur
        blurScript.setRadius(radius);

        // Perform the renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        // After finishing everything, we destroy the Renderscript.
        rs.destroy();
        return outBitmap;
    }
}

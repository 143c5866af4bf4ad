package com.ixsatix.painter.editor.util;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class LayoutRes {
    /**
     * Stored as passed; nothing here interprets the value.
     */
    public int resutl;

    public SizeF size;
    public CGRect rect;

    public LayoutRes(int resutl, float sizeW, float sizeH, float rectX, float rectY, float rectWidth, float rectHeight) {
        this.resutl = resutl;
        this.size = new SizeF(sizeW, sizeH);
        this.rect = new CGRect(new PointF(rectX, rectY), new SizeF(rectWidth, rectHeight));
    }

    @NonNull
    @Override
    public String toString() {
        String result = "";
        result += "resutl: " + resutl + "\n";
        result += "size: " + size.toString() + "\n";
        result += "rect: " + rect.toString() + "\n";
        return result;
    }
}

package typeface;

import android.content.Context;
import android.graphics.Typeface;

import com.ixsatix.module.common.configs.AppConfig;

import java.io.File;

/** The typeface of a font on the device: its file fontDir + name + ".ttf". */
public final class TypefaceLoader {

    private TypefaceLoader() {
    }

    /** Null when the font's file is not on the device or is no font. */
    public static Typeface loadTypeface(Context context, String fontName) {
        File file = new File(AppConfig.getInstance().fontDir + fontName + ".ttf");
        if (!file.isFile()) {
            return null;
        }
        try {
            return Typeface.createFromFile(file);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

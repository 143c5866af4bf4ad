package font;

import android.graphics.Typeface;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The typeface of a font code: the app's font file assets/fonts/&lt;code&gt;.ttf, loaded once;
 * the system default when the app has no such font.
 */
public class FontUtils {

    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    public static synchronized Typeface getTypeface(String fontCode) {
        Typeface typeface = sTypefaces.get(fontCode);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(IxsatixApplication.getContext().getAssets(), "fonts/" + fontCode + ".ttf");
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            sTypefaces.put(fontCode, typeface);
        }
        return typeface;
    }
}

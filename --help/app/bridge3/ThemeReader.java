package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ThemeReader {
    /**
     * Same signature as ThemeBridge.getTheme, so one method can implement both.
     */
    public void getTheme(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}

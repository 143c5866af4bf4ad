package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ThemeBridge {
    public void setCallback(ThemeHandler callback);
    public void setTheme(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    /**
     * Same signature as ThemeReader.getTheme, so one method can implement both.
     */
    public void getTheme(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    public void postThemeDidChangeEvent(@NotNull String event);
}

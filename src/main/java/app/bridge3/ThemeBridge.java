package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.callback.ResultCallback;

public interface ThemeBridge {
    public void setCallback(ThemeHandler callback);
    public void setTheme(final Map params, ResultCallback jsCallback);
    /**
     * Same signature as ThemeReader.getTheme, so one method can implement both.
     */
    public void getTheme(final Map params, ResultCallback jsCallback);

    public void postThemeDidChangeEvent(@NotNull String event);
}

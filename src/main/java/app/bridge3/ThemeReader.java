package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface ThemeReader {
    /**
     * Same signature as ThemeBridge.getTheme, so one method can implement both.
     */
    public void getTheme(final Map params, ResultCallback jsCallback);
}

package app.core;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

public class AppStateManager {

    /**
     * Created eagerly when the class loads.
     */
    private static AppStateManager instance = new AppStateManager();

    private ConfigPrefs config;

    private AppStateManager() {
        config = new ConfigPrefs();
    }

    public static AppStateManager getInstance() {
        return instance;
    }

    public boolean isInputModeAdjustNothing() {
        // Nothing is cached here; each call reads through ConfigPrefs with the application
        // context.
        return config.readInputModeAdjustNothing(IxsatixApplication.getContext());
    }

    public boolean isWebCanaryOpen() {
        return config.readWebCanaryOpen(IxsatixApplication.getContext());
    }
}

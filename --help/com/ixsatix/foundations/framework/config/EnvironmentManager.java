package com.ixsatix.foundations.framework.config;

import com.huaban.android.app.BuildConfig;

/**
 * The server environment (develop, fat, pre-product, product) and the build's running mode, read
 * from the app's BuildConfig. The debug screens switch the environment at run time.
 */
public class EnvironmentManager {

    public enum Environment { DEVELOP, FAT, PRE_PRODUCT, PRODUCT }

    public enum RunningMode { DEBUG, RELEASE }

    public enum Variant { DEFAULT }

    /** The build values that the config consumers read. */
    public static class AppConfig {
        private final String buildType;

        AppConfig(String buildType) {
            this.buildType = buildType;
        }

        public String getBuildType() {
            return buildType;
        }
    }

    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    private final AppConfig appConfig = new AppConfig(BuildConfig.BUILD_TYPE);
    private volatile Environment environment = parse(BuildConfig.FLAVOR_env);

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    private static Environment parse(String env) {
        switch (env == null ? "" : env.toLowerCase()) {
            case "dev":
            case "develop":
                return Environment.DEVELOP;
            case "fat":
                return Environment.FAT;
            case "pre":
            case "preproduct":
            case "pre_product":
                return Environment.PRE_PRODUCT;
            default:
                return Environment.PRODUCT;
        }
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Environment getCurrentEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public void switchEnv(Environment environment) {
        setEnvironment(environment);
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppConfig getConfig() {
        return appConfig;
    }

    public RunningMode getRunningMode() {
        return BuildConfig.DEBUG ? RunningMode.DEBUG : RunningMode.RELEASE;
    }

    public Variant getVariant() {
        return Variant.DEFAULT;
    }

    /** The network-before-consent check is never switched off. */
    public boolean isPrivacyCheckDisabled() {
        return false;
    }

    public boolean isDefaultVariant() {
        return getVariant() == Variant.DEFAULT;
    }

    /** The build is a debug build. */
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public boolean isApkDebug() {
        return BuildConfig.DEBUG;
    }

    public boolean isRelease() {
        return !BuildConfig.DEBUG;
    }

    public boolean isApkRelease() {
        return !BuildConfig.DEBUG;
    }

    public boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    /** The app talks to a server other than production. */
    public boolean isDebugEnvironment() {
        return environment != Environment.PRODUCT;
    }

    public boolean isTestEnvironment() {
        return environment == Environment.DEVELOP || environment == Environment.FAT;
    }

    public boolean isTest() {
        return isTestEnvironment();
    }

    /** The build is the "hlg" app, which keeps its files under hlg_download; this app is not. */
    public boolean isHlgEnvironment() {
        return false;
    }

    public boolean isPreRelease() {
        return environment == Environment.PRE_PRODUCT;
    }

    public boolean isProduction() {
        return environment == Environment.PRODUCT;
    }

    public boolean isOnline() {
        return isProduction();
    }
}

package com.ixsatix.foundations.sdk.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.ixsatix.foundations.sdk.core.StringUtils;

import java.util.Locale;

public class AppLanguageManager {

    /**
     * Used until init is called: Chinese with an empty country.
     */
    private String language = "zh";
    private String country = "";

    @TargetApi(Build.VERSION_CODES.N)
    private Context createLocaleContext(Context context) {
        Locale local = new Locale(language, country);
        LocaleList localeList = new LocaleList(local);
        LocaleList.setDefault(localeList);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(local);
        configuration.setLocales(localeList);
        return context.createConfigurationContext(configuration);
    }

    public static AppLanguageManager getInstance() {
        return InstanceHolder.instance;
    }

    public Context attachBaseContext(Context context) {
        // From N on, the locale goes into a new context and also replaces the process-wide default
        // LocaleList. Below N, the given context's resources are updated in place and that same
        // context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context);
        } else {
            changeAppLanguage(context);
            return context;
        }
    }

    public void changeAppLanguage(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale;
        // Only this path maps "zh" to simplified Chinese and ignores country. On N and later, "zh"
        // is combined with the stored country as is.
        if (StringUtils.equals(language, "zh")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = new Locale(language, country);
        }
        // Configuration.setLocale exists only from API 17, so older versions assign the public
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
    }

    public String getCurrentCountry() {
        return country;
    }

    /**
     * 获取当前设置语言
     *
     * @param context 上下文
     * @return 语言类型
     */
    @Deprecated
    public String getCurrentLanguage(Context context) {
        return this.language;
    }

    public String getCurrentLanguage() {
        return this.language;
    }

    /**
     * Also resets country to empty, so a country set by an earlier init is dropped.
     */
    public void init(String codeConfig) {
        this.language = codeConfig;
        this.country = "";
    }

    public void init(String language, String country) {
        this.language = language;
        this.country = country;
    }

    /**
     * Created once, when getInstance first touches this holder class.
     */
    static class InstanceHolder {
        static AppLanguageManager instance = new AppLanguageManager();

    }

}

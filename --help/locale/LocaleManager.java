package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's language and country. They start as the device's; when Flutter sets other ones, the
 * blocks given to runWhenReady run so that the screens restart in the new language.
 */
public class LocaleManager {

    public static final LocaleManager instance = new LocaleManager();

    private final List<Runnable> readyBlocks = new ArrayList<>();
    private volatile String language;
    private volatile String country;

    private LocaleManager() {
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
    }

    public static LocaleManager getInstance() {
        return instance;
    }

    public static LocaleManager instance() {
        return instance;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguageCode() {
        return language;
    }

    public String getCountryCode() {
        return country;
    }

    /** The locale tag, e.g. "zh-CN", or the language alone when no country is set. */
    public String getCurrentLocale() {
        return country.isEmpty() ? language : language + "-" + country;
    }

    /** Runs block each time a new language or country has been set. */
    public synchronized void runWhenReady(Runnable block) {
        readyBlocks.add(block);
    }

    public void setLocale(String language, String country) {
        List<Runnable> blocks;
        synchronized (this) {
            if (language.equals(this.language) && country.equals(this.country)) {
                return;
            }
            this.language = language;
            this.country = country;
            blocks = new ArrayList<>(readyBlocks);
        }
        for (Runnable block : blocks) {
            block.run();
        }
    }

    /** A context whose resources use the app's locale. */
    public Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language, country));
        return context.createConfigurationContext(configuration);
    }

    public Context wrapContext(Context context) {
        return wrap(context);
    }
}

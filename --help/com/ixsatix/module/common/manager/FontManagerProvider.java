package com.ixsatix.module.common.manager;

import android.text.TextUtils;

import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.IxsatixManager;
import com.ixsatix.module.common.api.font.OrgFontApiService;
import com.ixsatix.module.common.model.FontResource;
import com.ixsatix.rustaccount.shadow.OrgInfo;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The font catalogue: the fonts of the user's team (OrgFontApiService), kept once loaded; it maps
 * the names a design uses (name, alias or family) to a catalogue font, and remembers which fonts
 * have been registered with the text engine.
 */
public class FontManagerProvider extends IxsatixManager {

    private static final FontManagerProvider INSTANCE = new FontManagerProvider();
    /** The whole list comes in one page. */
    private static final int PAGE_SIZE = 1000;

    private volatile List<FontResource> fonts;
    private final Set<String> registeredNames = new HashSet<>();

    public interface LoadFontsCallback {
        void onSuccess(List<FontResource> fontResources);

        void onFailure(ApiException exception);
    }

    public interface FontListCallback extends LoadFontsCallback {
    }

    public static FontManagerProvider getInstance() {
        return INSTANCE;
    }

    public static FontManagerProvider getManager() {
        return INSTANCE;
    }

    /** The fonts loaded so far; null before the first load. */
    public List<FontResource> getCachedFonts() {
        return fonts;
    }

    public List<FontResource> getAllFonts() {
        return fonts;
    }

    /** Loads the catalogue; the callback runs on the main thread. */
    public void loadFonts(LoadFontsCallback callback) {
        OrgInfo orgInfo = ShadowManager.getUserBridge().getOrgInfo();
        String orgCode = orgInfo == null || orgInfo.getCompany() == null ? null : orgInfo.getCompany().getCode();
        if (TextUtils.isEmpty(orgCode)) {
            callback.onFailure(new ApiException("no team, no fonts"));
            return;
        }
        compose(request(HttpUrls.getOrgBaseUrl(), OrgFontApiService.class).fonts(orgCode, 1, PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    setFonts(list);
                    callback.onSuccess(fonts);
                }, e -> callback.onFailure(e instanceof ApiException ? (ApiException) e : new ApiException(e.getMessage())));
    }

    /** Keeps the catalogue's fonts, each taken over into its font_* fields. */
    public void setFonts(List<FontResource> list) {
        List<FontResource> kept = new ArrayList<>();
        if (list != null) {
            for (FontResource font : list) {
                font.chmod();
                kept.add(font);
            }
        }
        fonts = kept;
    }

    /** The catalogue font named fontName (its font_name); null when there is none. */
    public FontResource getFontResource(String fontName) {
        List<FontResource> list = fonts;
        if (list == null || TextUtils.isEmpty(fontName)) {
            return null;
        }
        for (FontResource font : list) {
            if (fontName.equals(font.font_name)) {
                return font;
            }
        }
        return null;
    }

    public FontResource findFontResource(String fontName) {
        return getFontResource(fontName);
    }

    /**
     * The font_name of the catalogue font that a design's font name stands for: its own name, its
     * alias or its family; "" when the catalogue has none.
     */
    public String getFontName(String fontName) {
        List<FontResource> list = fonts;
        if (list == null || TextUtils.isEmpty(fontName)) {
            return "";
        }
        if (getFontResource(fontName) != null) {
            return fontName;
        }
        for (FontResource font : list) {
            if (fontName.equals(font.alias) || fontName.equals(font.getFamily())) {
                return font.font_name;
            }
        }
        return "";
    }

    public String resolveFontFamily(String fontFamily) {
        return getFontName(fontFamily);
    }

    /**
     * The names, once each, that have not been handed out for registration yet; from now on they
     * count as registered.
     */
    public synchronized List<String> getUnregisteredNames(List<String> fontNames) {
        List<String> names = new ArrayList<>();
        for (String name : fontNames) {
            if (registeredNames.add(name)) {
                names.add(name);
            }
        }
        return names;
    }
}

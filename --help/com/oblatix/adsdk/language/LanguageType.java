package com.oblatix.adsdk.language;

/**
 * The ad language the host chose; FOLLOW_OS takes the system's.
 */
public enum LanguageType {
    FOLLOW_OS("");

    private final String langCode;

    LanguageType(String langCode) {
        this.langCode = langCode;
    }

    public String getlangCode() {
        return langCode;
    }
}

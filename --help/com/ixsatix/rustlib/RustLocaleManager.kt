package com.ixsatix.rustlib

import android.util.Log

import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * RustLocaleManager 提供语言解析与 locale 设置的能力。
 */
object RustLocaleManager {

    private const val DEFAULT_LOCALE = "en-US"

    /**
     * A zh tag with any of these regions, or with the Hant script, resolves to zh-TW.
     */
    private val traditionalChineseRegions = setOf("tw", "hk", "mo")

    private val directLocaleMappings = mapOf(
        "zh-tw" to "zh-TW",
        "pt-pt" to "pt-PT",
    )

    /**
     * Each language maps to one fixed locale. For example, "pt-BR-x" and "pt" both give "pt-BR";
     * only region PT gives "pt-PT".
     */
    private val localeByLanguage = mapOf(
        "zh" to "zh-CN",
        "ja" to "ja-JP",
        "ko" to "ko-KR",
        "es" to "es-ES",
        "pt" to "pt-BR",
        "fr" to "fr-FR",
        "de" to "de-DE",
        "it" to "it-IT",
        "ru" to "ru-RU",
        "th" to "th-TH",
        "vi" to "vi-VN",
        "id" to "id-ID",
        "tr" to "tr-TR",
        "pl" to "pl-PL",
        "nl" to "nl-NL",
        "ar" to "ar-SA",
    )

    @JvmStatic
    fun getLanguage(): String = RustLibManager.locale.getLanguage()

    @JvmStatic
    fun getLegalRegion(): String = RustLibManager.locale.getLegalRegion()

    @JvmStatic
    fun getLocale(): String = RustLibManager.locale.getLocale()

    @JvmStatic
    fun getMarket(): String = RustLibManager.locale.getMarket()

    @JvmStatic
    fun getRegion(): String? = RustLibManager.locale.getRegion()

    @JvmStatic
    fun getScript(): String? = RustLibManager.locale.getScript()

    @JvmStatic
    fun update(locale: String) {
        RustLibManager.locale.updateLocale(resolveLocale(locale))
    }

    /**
     * Examples: "zh_HK" gives "zh-TW", "en-GB" gives "en-US", and "" or an unlisted language gives
     * "en-US".
     */
    fun resolveLocale(locale: String): String {
        val languageCode = resolveLanguageCode(locale) ?: return DEFAULT_LOCALE
        if (languageCode == "en") {
            return DEFAULT_LOCALE
        }
        directLocaleMappings[languageCode]?.let { return it }
        localeByLanguage[languageCode]?.let { return it }
        return DEFAULT_LOCALE
    }

    private fun resolveLanguageCode(locale: String): String? {
        return try {
            val rawLanguageTag = locale
                .trim()
                .replace('_', '-')
            if (rawLanguageTag.isEmpty()) {
                return null
            }

            val parsedLocale = Locale.forLanguageTag(rawLanguageTag)
            val languageTagSubtags = rawLanguageTag
                .lowercase(Locale.ROOT)
                .split('-')
                .filter { it.isNotBlank() }

            // An ill-formed tag parses to an empty language, so the first raw subtag is used
            // instead.
            val languageCode = parsedLocale.language
                .ifBlank { languageTagSubtags.firstOrNull().orEmpty() }
                .lowercase(Locale.ROOT)
            if (languageCode.isEmpty()) {
                return null
            }

            val scriptCode = parsedLocale.script.lowercase(Locale.ROOT)
            val regionCode = parsedLocale.country.lowercase(Locale.ROOT)
            when {
                languageCode == "zh" &&
                    (scriptCode == "hant" || regionCode in traditionalChineseRegions) -> "zh-tw"

                languageCode == "pt" && regionCode == "pt" -> "pt-pt"
                // Locale can report Indonesian as the legacy code "in".
                languageCode == "in" -> "id"
                else -> languageCode
            }
        } catch (exception: Exception) {
            // Any parse failure is logged and yields null, so resolveLocale falls back to the
            // default.
            Log.e("RustLocaleManager", exception.message ?: exception.javaClass.simpleName)
            null
        }
    }
}

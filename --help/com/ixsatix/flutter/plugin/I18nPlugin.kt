package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap
import com.ixsatix.rustlib.RustLocaleManager
import locale.LocaleManager

@Keep
@FlutterPlugin("i18n")
class I18nPlugin {

    @FlutterCall("currentLocal")
    fun currentLocal(call: MethodCall, result: MethodChannel.Result) {
        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        val marker = RustLocaleManager.getMarket()
        // Any of the four values may be null. The map allows null values, so they reach Flutter as
        // null.
        val legal_region = RustLocaleManager.getLegalRegion()
        val map = HashMap<String, String?>()
        map["lang"] = lang
        map["country"] = country
        // The key is "market" even though the local is named marker. Keep this key as Flutter sees
        // it.
        map["market"] = marker
        map["legal_region"] = legal_region
        result.success(map)
    }

    @FlutterCall("setLocal")
    fun setLocal(call: MethodCall, result: MethodChannel.Result) {
        // An absent lang and an explicit null both fall back to "en". The same holds for country,
        // which falls back to "".
        val lang = if (call.hasArgument("lang"))
            call.argument<String>("lang") ?: "en"
        else
            "en"
        val country = if (call.hasArgument("country"))
            call.argument<String>("country") ?: ""
        else
            ""
        LocaleManager.getInstance().setLocale(lang, country)
        result.success(true)
    }

    @FlutterCall("getLocalizedStrings")
    fun getLocalizedStrings(call: MethodCall, result: MethodChannel.Result) {
        // Always an empty map. No strings are supplied from this side.
        result.success(HashMap<String, Any>())
    }
}

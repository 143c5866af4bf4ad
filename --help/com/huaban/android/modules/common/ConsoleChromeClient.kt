package com.huaban.android.modules.common

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class ConsoleChromeClient: WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return super.onConsoleMessage(consoleMessage)
    }
}

package com.huaban.android.modules.main

import android.content.Context
import router.SchemeRouter

/**
 * Opens a portal address that the main screen doesn't open itself, through the app's router.
 */
object Router {
    fun route(context: Context, portal: String) {
        SchemeRouter.navigate(context, portal, emptyMap())
    }
}

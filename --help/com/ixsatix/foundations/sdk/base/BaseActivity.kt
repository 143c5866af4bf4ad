package com.ixsatix.foundations.sdk.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the plain (non-framework) screens.
 */
open class BaseActivity : AppCompatActivity()

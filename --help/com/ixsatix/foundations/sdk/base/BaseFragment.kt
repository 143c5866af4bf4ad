package com.ixsatix.foundations.sdk.base

import androidx.fragment.app.Fragment

/**
 * Base of the plain (non-framework) fragments.
 */
open class BaseFragment : Fragment()

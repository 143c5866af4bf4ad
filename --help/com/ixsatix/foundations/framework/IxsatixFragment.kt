package com.ixsatix.foundations.framework

import androidx.fragment.app.Fragment

/**
 * The base of the app's fragments.
 */
abstract class IxsatixFragment : Fragment()

/*
 * A fragment factory whose private constructor blocks outside instantiation.
 */
package com.ixsatix.video.clip.edit

import androidx.fragment.app.FragmentFactory

class VideoFragmentRouter private constructor() : FragmentFactory()

/*
 * Reuses the home pin list in "latest" mode as a standalone screen. It reveals the shared toolbar
 * and gives it a title and a back button that returns to the previous screen.
 */
package com.huaban.android.modules.category.latest

import android.os.Bundle
import com.huaban.android.R
import com.huaban.android.modules.home.HomePinListFragment

class LatestPinsFragment : HomePinListFragment() {

    companion object {
        /**
         * Puts MODE_LATEST into the arguments so the inherited list runs in latest mode, then
         * pushes the new fragment from the given fragment.
         */
        fun start(fragment: me.yokeyword.fragmentation.SupportFragment) {
            val f = LatestPinsFragment()
            val b = Bundle()
            b.putString(KEY_MODE, MODE_LATEST)
            f.arguments = b
            fragment.start(f)
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view exists here because super.onViewCreated has run. Each line looks up the same
        // toolbar again.
        this.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.mToolbar).visibility = android.view.View.VISIBLE
        this.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.mToolbar).title = this.getString(R.string.latest)
        this.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.mToolbar).setNavigationIcon(R.drawable.ic_back)
        // Back navigation goes through the host activity's onBackPressed.
        this.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.mToolbar).setNavigationOnClickListener { _mActivity.onBackPressed() }
    }
}

/*
 * Shows the explores that a given user follows, reusing the paging list from
 * BaseExploreListFragment. The user's url name goes in through start, is stored in the fragment
 * arguments, and is read lazily when the base class calls fetchExplore. Each fetch calls
 * fetchFollowingExplores and passes the error or the explores list back through resultCallback.
 * onViewCreated adds a toolbar titled with the explore label.
 */
package com.huaban.android.modules.users.followed

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.huaban.android.R
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.ExploreApi
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.base.explore.BaseExploreListFragment
import me.yokeyword.fragmentation.SupportFragment

class FollowedExploresFragment : BaseExploreListFragment() {

    companion object {

        private val KEY_USER_URL_NAME = "key_user_urlname"

        /**
         * Private, so start is the only way in; the bundle is needed because mUserUrlName reads it
         * with requireArguments.
         */
        private fun createFragment(urlName: String): FollowedExploresFragment {
            val fragment = FollowedExploresFragment()
            val bundle = Bundle()
            bundle.putString(KEY_USER_URL_NAME, urlName)
            fragment.arguments = bundle
            return fragment
        }

        fun start(urlName: String, fragment: SupportFragment) {
            fragment.start(createFragment(urlName))
        }
    }

    private val mAPI: ExploreApi = HBServiceGenerator.createService(ExploreApi::class.java)

    val mUserUrlName: String by lazy {
        // Read once on first access; a missing key gives an empty string rather than null.
        requireArguments().getString(KEY_USER_URL_NAME, "")
    }

    override fun fetchExplore(pageNo: Int?, limit: Int, isRefresh: Boolean, resultCallback: (isRefresh: Boolean, error: Throwable?, result:List<HBExplore>?)->Unit){
        // pageNo is passed through unchanged, including null.
        mAPI.fetchFollowingExplores(mUserUrlName, pageNo, limit).enqueueWithBlock { error, response ->
            if (!isAdded) {
                return@enqueueWithBlock
            }
            // A failed call or a missing body passes null as the result together with any error.
            resultCallback(isRefresh, error, response?.body()?.explores)
        }
    }

    // region - Fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView works here because the view already exists after super.onViewCreated; the
        // root id comes from the base grid layout.
        val toolbarRoot = requireView().findViewById<LinearLayout>(R.id.mGridFragmentRootView)
        insertToolbar(toolbarRoot, _mActivity, getString(R.string.common_explore))
    }

    // endregion
}

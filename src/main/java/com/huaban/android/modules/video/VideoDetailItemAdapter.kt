/*
 * Adapts a header pin plus a list of item pins into video detail rows. Every row uses the
 * fragment_video layout and a VideoDetailViewHolder tied to the fragment. The header row shows its
 * data and is then readied to play, while item rows only show their data.
 */
package com.huaban.android.modules.video

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBPin
import com.huaban.android.views.HeaderRecyclerViewAdapter

class VideoDetailItemAdapter(headerVideo: HBPin, val fragmentContext: BaseFragment) : HeaderRecyclerViewAdapter<VideoDetailViewHolder, HBPin, HBPin, Any>() {

    override fun onBindHeaderViewHolder(holder: VideoDetailViewHolder?, position: Int) {
        super.onBindHeaderViewHolder(holder, position)

        // A null holder is skipped, so nothing is shown or readied.
        holder?.showData(header)

        // Called after showData, so the holder already has the header's data when it gets ready to
        // play.
        holder?.readyToPlay()
    }

    override fun onCreateHeaderViewHolder(viewGroup: ViewGroup, viewType: Int) : VideoDetailViewHolder {
        // requireContext throws if the fragment is not attached to a context when the header row
        // is created.
        val inflater = fragmentContext.requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mainView = inflater.inflate(R.layout.fragment_video, viewGroup, false)
        return VideoDetailViewHolder(mainView, fragmentContext)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, type: Int) : VideoDetailViewHolder {
        // Item rows use the fragment's own inflater, while the header row uses the system inflater
        // service.
        val view = fragmentContext.layoutInflater.inflate(R.layout.fragment_video, parent, false)
        return VideoDetailViewHolder(view, fragmentContext)
    }

    override fun onBindItemViewHolder(holder: VideoDetailViewHolder?, position: Int) {
        // The pin for this position comes from getItem and is shown without being readied to play.
        val item = getItem(position)
        holder?.showData(item)
    }
}

/*
 * Binds each MediaResource row to the local-music item layout, showing the base name of its path,
 * a fixed cover image, a chosen or unchosen status icon and the resource's own duration text.
 * Which rows count as chosen depends only on the public items list, and a row picks up changes to
 * that list only when it is bound again.
 */
package com.ixsatix.video.clip.music.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.foundations.uikit.adapter.ComRecyclerViewAdapter
import com.ixsatix.foundations.uikit.adapter.RecyclerViewHolder
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.baseName

import media.MediaResource

class EditLocalAudioAdapter(
        context: Context?,
        list: List<MediaResource>?
) : ComRecyclerViewAdapter<MediaResource>(context, list, R.layout.item_music_local_child) {

    /**
     * Selected resources, filled by the caller; membership is checked with contains, so it uses
     * equals on MediaResource, and an empty list shows every row as unchosen.
     */
    val items: MutableList<MediaResource> = ArrayList()

    override fun convert(viewHolder: RecyclerViewHolder?, t: MediaResource?, position: Int) {
        viewHolder?.setText(R.id.tv_music_name, t?.path?.baseName())
        val ivStatus = viewHolder?.getView<ImageView?>(R.id.iv_music_status)
        val ivAudio = viewHolder?.getView<IxsatixImageView?>(R.id.iv_music)
        ivAudio?.setImageResource(R.drawable.img_music_img_nor)
        if (items.contains(t)) {
            ivStatus?.setImageResource(R.drawable.ic_music_choose)
        } else {
            ivStatus?.setImageResource(R.drawable.ic_music_unchoose)
        }
        viewHolder?.getView<TextView?>(R.id.tv_duration)?.text = t?.durationText()
    }
}

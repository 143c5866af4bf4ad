/*
 * Binds CmsEntity rows to the same local-music layout through a quick adapter, keying selection on
 * the model's source string instead of the entity object. Each row shows the source's base name
 * without its local-audio marker, a fixed cover, a chosen or unchosen icon and a duration
 * formatted from the preview length.
 */
package com.ixsatix.video.clip.music.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.baseName
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsStatus

class EditManageLocalAudioAdapter(
        list: List<CmsEntity>?
) : BaseQuickAdapter<CmsEntity, BaseViewHolder>(R.layout.item_music_local_child, list) {

    /**
     * Selected source strings; a row is drawn as chosen when its source string is equal to one
     * held here.
     */
    val selectedSources = arrayListOf<String>()

    override fun convert(viewHolder: BaseViewHolder?, t: CmsEntity?) {
        // Every bound entity must carry a CmsStatus.Loaded status, since the cast fails for any
        // other status or a null entity.
        val source = (t?.status as CmsStatus.Loaded).model.source
        // replace strips every occurrence, not only a leading one: "local_audio_song" becomes
        // "song".
        viewHolder?.setText(R.id.tv_music_name, source.baseName().replace("local_audio_",""))
        val ivStatus = viewHolder?.getView<ImageView?>(R.id.iv_music_status)
        val ivAudio = viewHolder?.getView<IxsatixImageView?>(R.id.iv_music)
        ivAudio?.setImageResource(R.drawable.img_music_img_nor)
        if (selectedSources.contains(source)) {
            ivStatus?.setImageResource(R.drawable.ic_music_choose)
        } else {
            ivStatus?.setImageResource(R.drawable.ic_music_unchoose)
        }
        // A missing preview or zero length shows "00:00"; otherwise milliseconds are cut to whole
        // seconds, so 125000 passes 125 to formatSeconds and 800 passes 0.
        val duration = t?.preview?.duration ?: 0L
        viewHolder?.getView<TextView?>(R.id.tv_duration)?.text = if (duration == 0L) {
            "00:00"
        } else {
            TimeFormatter.formatSeconds((duration / 1000).toInt()).toString()
        }
    }
}

/*
 * Shows a list of media resources from LocalMediaLoader and returns their file paths to the
 * caller. initView styles the title bar's right-hand text as a confirm button and sets it
 * disabled. initData then loads resources, and onDataLoaded either shows the empty-state view or
 * builds the adapter. Each item click toggles the clicked resource in the adapter's items list and
 * enables the button only while that list is non-empty. Confirming copies the path of every entry
 * in that list into the result intent and finishes.
 */
package com.ixsatix.video.clip.music

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.uikit.adapter.ComRecyclerViewAdapter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.music.adapter.EditLocalAudioAdapter
import media.LocalMediaLoader
import media.MediaResource

/**
 * 编辑导入本地音频
 */
class EditImportLocalAudioActivity : IxsatixActivity() {

    private var adapter: EditLocalAudioAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var noDataView: TextView? = null
    private var progressBar: ProgressBar? = null
    private val resourceLoader = LocalMediaLoader()

    override fun getLayoutId(): Int = R.layout.activity_edit_import_local_audio

    override fun initView() {
        getTitleBar().setTitleBarHeight(DensityUtils.dp2px(20))
        getTitleBar().setTitleText(getString(R.string.video_music_music_list))
        getTitleBar().setRightText(getString(R.string.video_music_add))
        getTitleBar().setRightTextSize(14f)
        getTitleBar().setTitleTextSize(17f)
        // The layout params are read, resized to 70 by 33 dp converted to pixels, and set back so
        // the new size takes effect.
        val layoutParams = getTitleBar().getCustomRightTextView().getLayoutParams()
        layoutParams.width = DensityUtils.dp2px(70)
        layoutParams.height = DensityUtils.dp2px(33)
        getTitleBar().getCustomRightTextView().setLayoutParams(layoutParams)
        getTitleBar().getCustomRightTextView().setRadius(DensityUtils.dp2px(4))
        // The button starts disabled, and only onItemClicked can enable it.
        updateConfirmButton(false)
        getTitleBar().getCustomRightTextView().setOnClickListener { view -> onConfirmClicked(view) }
        recyclerView = findViewById(R.id.recyclerView)
        noDataView = findViewById(R.id.noDataTv)
        progressBar = findViewById(R.id.progressBar)
    }

    override fun initData() {
        resourceLoader.setRange(0, Int.MAX_VALUE)
        resourceLoader.load(this) { list -> onDataLoaded(list) }
    }

    private fun onDataLoaded(list: List<MediaResource>?) {
        progressBar?.setVisibility(View.GONE)
        // Null and empty results are handled alike: the progress bar and list are hidden, the
        // empty-state text is shown, and the button stays disabled.
        noDataView?.setVisibility(if (list == null || list.isEmpty()) View.VISIBLE else View.GONE)
        if (list == null || list.isEmpty()) {
            recyclerView?.setVisibility(View.GONE)
            updateConfirmButton(false)
            return
        }
        setupList(list)
    }

    private fun setupList(list: List<MediaResource>) {
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        adapter = EditLocalAudioAdapter(this, list)
        recyclerView?.setAdapter(adapter)
        // With no item animator, notifyItemChanged in onItemClicked redraws the row without a
        // change animation.
        recyclerView?.setItemAnimator(null)
        recyclerView?.setHasFixedSize(true)
        adapter?.setOnItemClickListener(
            ComRecyclerViewAdapter.OnItemClickLitener<MediaResource> { view, item, position ->
                onItemClicked(view, item, position)
            }
        )
    }

    private fun onItemClicked(view: View?, item: MediaResource, position: Int) {
        // The adapter's items list is changed in place. contains and remove rely on MediaResource
        // equality, so an item already present is removed and any other is appended.
        val items: MutableList<MediaResource>? = adapter?.items
        if (items == null) return
        if (items.contains(item)) {
            items.remove(item)
        } else {
            items.add(item)
        }
        // For example, removing the only remaining entry leaves the list empty and disables the
        // button again.
        updateConfirmButton(!items.isEmpty())
        // Only the clicked row is rebound, so other rows keep their current views.
        adapter?.notifyItemChanged(position)
    }

    private fun updateConfirmButton(enabled: Boolean) {
        getTitleBar().getCustomRightTextView()
            .setBackgroundColor(resources.getColor(if (enabled) R.color.blue_2254F4 else R.color.gray_f5f6f9))
        getTitleBar().getCustomRightTextView()
            .setTextColor(if (enabled) -0x1 else resources.getColor(R.color.white_d3d8dd))
        // The disabled state is what stops onConfirmClicked from running; the colours only show
        // that state.
        getTitleBar().getCustomRightTextView().setEnabled(enabled)
    }

    private fun onConfirmClicked(view: View?) {
        val pathList = ArrayList<String>()
        val items: MutableList<MediaResource>? = adapter?.items
        // If no adapter was built, the method returns and the activity stays open.
        if (items == null) return
        for (info in items) {
            pathList.add(info.path)
        }
        val intent = Intent()
        // The caller must read this key. The paths keep the order of the items list.
        intent.putStringArrayListExtra("selectedMusicPathList", pathList)
        // RESULT_OK is set only here, so leaving the screen in any other way returns the default
        // cancelled result.
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * The explicit intent carries no extras, and paths come back only when the caller starts
         * this activity for a result.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(
                context,
                EditImportLocalAudioActivity::class.java
            )
            return intent
        }
    }
}

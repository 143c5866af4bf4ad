/*
 * Lets the user pick stored local music entries and remove them from the "key_local_music" list in
 * KeyValueStore. The stored path list is read and filtered down to files that still exist on disk.
 * The remaining paths are turned into CmsEntity rows for a RecyclerView, where tapping a row adds
 * its source path to the adapter's selection set or removes it. The title bar's right button stays
 * disabled until something is selected. Pressing it rewrites the stored list without those paths
 * on the IO dispatcher, then hands them back as the activity result and closes.
 */
package com.ixsatix.video.clip.music

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.viewmodel.panel.EditLocalAudioViewModel
import com.ixsatix.video.clip.music.adapter.EditManageLocalAudioAdapter
import com.ixsatix.video.sdk.KeyValueStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditMangerLocalAudioActivity : IxsatixActivity() {
    companion object Launcher {
        /**
         * Builds an explicit intent with no extras, since the screen reads nothing from its
         * launching intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, EditMangerLocalAudioActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_manger_local_audio
    }

    /**
     * The coroutine is tied to the activity lifecycle, so if the screen is destroyed before
     * loading finishes, the list is never bound and the bar is never hidden.
     */
    override fun setupData() {
        viewProgressBar?.visibility = View.VISIBLE
        lifecycleScope.launch {
            val list = getLocalMusicEntities()
            withContext(Dispatchers.Main) {
                viewProgressBar?.visibility = View.GONE
                setupRecyclerView(list)
            }
        }

    }

    /**
     * Stays null until setupRecyclerView runs, so every adapter?. call before then does nothing.
     */
    private var adapter: EditManageLocalAudioAdapter? = null
    private var viewProgressBar: ProgressBar? = null

    override fun setupViews() {
        getTitleBar().apply {
            setTitleBarHeight(DensityUtils.dp(18))
            setTitleText(this@EditMangerLocalAudioActivity.resources.getString(R.string.video_music_manage_local_music))
            setRightText(this@EditMangerLocalAudioActivity.resources.getString(R.string.video_music_del))
            setRightTextSize(14f)
            setTitleTextSize(17f)
            customRightTextView.layoutParams =
                customRightTextView.layoutParams.apply {
                    width = DensityUtils.dp(70)
                    height = DensityUtils.dp(33)
                }
            customRightTextView.setRadius(DensityUtils.dp(4))
        }

        // 初始化按钮状态
        updateConfirmButton(false)
        // 点击确定按钮
        getTitleBar().customRightTextView.setOnClickListener {
            // 获取选中的音乐路径集合
            adapter?.selectedSources?.let { delMusicPaths ->
                if (delMusicPaths.isEmpty()) return@setOnClickListener

                // 直接在 Activity 中执行删除操作
                lifecycleScope.launch {
                    // Only the store read and write run on IO; the toast and the result run after
                    // withContext returns, back on the scope's main dispatcher.
                    withContext(Dispatchers.IO) {
                        // 从本地音乐记录中移除选中的路径
                        val currentList = KeyValueStore.getList("key_local_music")!!
                        // minus drops every occurrence of any selected path, so stored [a, b, a,
                        // c] minus [a] gives [b, c]; selected paths that are not stored are
                        // ignored.
                        val updatedList = currentList.minus(delMusicPaths).toList()
                        KeyValueStore.putList("key_local_music", updatedList)
                    }

                    // 显示删除成功提示
                    showToastMessage(resources.getString(R.string.video_music_del_success))

                    // 执行结果返回
                    returnSelectedPaths(delMusicPaths)
                }
            }
        }
        viewProgressBar = findViewById(R.id.progressBar)
    }

    /**
     * For example, a stored list of x.mp3 and y.mp3 where y.mp3 was deleted from disk yields a
     * single entity for x.mp3.
     */
    private fun getLocalMusicEntities(): List<CmsEntity> {
        // Paths whose file no longer exists are hidden from the list but stay in the stored record.
        return KeyValueStore.getList("key_local_music")!!.filter { path ->
            File(path).exists()
        }.map { EditLocalAudioViewModel.toCmsEntity(File(it)) }
    }


    private fun setupRecyclerView(musicList: List<CmsEntity>) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = EditManageLocalAudioAdapter(musicList)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(true)
        // 设置点击监听
        adapter?.setOnItemClickListener { _, _, position ->
            val entity = adapter?.getItem(position) as CmsEntity
            // The cast expects every row to be in the Loaded state; its source is the same string
            // kept in selectedSources and later removed from the store.
            val path = (entity.status as CmsStatus.Loaded).model.source

            // Tapping toggles membership: the first tap on a row adds its path, and a second tap
            // on the same row removes it again.
            adapter?.selectedSources?.let { selectedSet ->
                if (selectedSet.contains(path)) {
                    selectedSet.remove(path)
                } else {
                    selectedSet.add(path)
                }
                // The button is enabled only while at least one path is selected, so deselecting
                // the last row disables it again.
                updateConfirmButton(selectedSet.size>0)
                adapter?.notifyItemChanged(position)
            }
        }
    }


    /**
     * Colours and the enabled flag are set together, so a grey button never accepts clicks.
     */
    private fun updateConfirmButton(enabled: Boolean) {
        getTitleBar().customRightTextView.setBackgroundColor(
            if (enabled) resources.getColor(R.color.blue_2254F4)
            else resources.getColor(R.color.gray_f5f6f9)
        )
        getTitleBar().customRightTextView.setTextColor(
            if (enabled) Color.WHITE
            else resources.getColor(R.color.white_d3d8dd)
        )
        getTitleBar().customRightTextView.isEnabled = enabled
    }

    /**
     * The paths just removed from the store are returned under "selectedMusicPathList" with
     * RESULT_OK, and the activity finishes.
     */
    private fun returnSelectedPaths(paths: ArrayList<String>) {
        val intent = Intent().apply {
            putStringArrayListExtra("selectedMusicPathList", paths)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


}

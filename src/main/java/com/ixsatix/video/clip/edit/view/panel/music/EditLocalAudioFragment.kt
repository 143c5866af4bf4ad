/*
 * Shows the imported local audio list inside the music panel and offers four ways to change it:
 * copying picked files, deleting through a manager screen, extracting audio from a video, and
 * opening a Wi-Fi import fragment. Each import or delete path ends with a mergeEntities or
 * setEntities call on the shared localAudioViewModel. The entities observer in onViewCreated then
 * toggles the empty and list views and feeds EditMusicAdapter. Imported and extracted files are
 * written into Config.dataDir under a local_audio_ prefix. onResume schedules playback of the
 * secondary music range after a short delay, and onPause cancels it and seeks the player within
 * that range.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.launch
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.module.common.dialog.CirclePercentLoadingDialog
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.openMusicVideoPicker
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.service.MediaService
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.panel.music.adapter.EditBaseAudioAdapter
import com.ixsatix.video.clip.edit.view.panel.music.adapter.EditMusicAdapter
import com.ixsatix.video.clip.edit.viewmodel.panel.EditLocalAudioViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditMusicViewModel
import com.ixsatix.video.clip.music.EditImportLocalAudioActivity
import com.ixsatix.video.clip.music.EditMangerLocalAudioActivity
import com.ixsatix.video.databinding.FragmentEditLocalAudioBinding
import fragmentconfig.FragmentConfigurator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class EditLocalAudioFragment :
    EditBaseAudioFragment<FragmentEditLocalAudioBinding>(R.layout.fragment_edit_local_audio) {

    /**
     * Launches the import screen. A RESULT_OK reply yields the paths stored under
     * selectedMusicPathList, and any other result code yields an empty list, which
     * handleLocalImport ignores. Being lazy, it is built on first use, when onViewCreated
     * registers it with registerForActivityResult.
     */
    private val contractImportLocalAudio by lazy {
        object : ActivityResultContract<Unit, List<String>>() {
            override fun createIntent(context: Context, input: Unit): Intent {
                return EditImportLocalAudioActivity.createIntent(requireContext())
            }

            override fun parseResult(resultCode: Int, intent: Intent?): List<String> {
                return if (resultCode == Activity.RESULT_OK) intent?.getStringArrayListExtra("selectedMusicPathList")
                    as ArrayList<String> else
                    arrayListOf()
            }
        }
    }

    /**
     * Same shape as the import contract but for the manager screen; the paths it returns are the
     * ones handleDelMusic removes from the list.
     */
    private val contractMangerLocalAudio by lazy {
        object : ActivityResultContract<Unit, List<String>>() {
            override fun createIntent(context: Context, input: Unit): Intent {
                return EditMangerLocalAudioActivity.Launcher.createIntent(requireContext())
            }

            override fun parseResult(resultCode: Int, intent: Intent?): List<String> {
                return if (resultCode == Activity.RESULT_OK) intent?.getStringArrayListExtra("selectedMusicPathList")
                    as ArrayList<String> else
                    arrayListOf()
            }
        }
    }

    /**
     * Copies every picked file on the IO dispatcher, then merges the new entities and shows the
     * success toast once the copies return to the main dispatcher.
     */
    private fun handleLocalImport(paths: List<String>) {
        if (paths.isNullOrEmpty()) return
        lifecycleScope.launch(Dispatchers.Main) {
            val entities = withContext(Dispatchers.IO) {
                paths.map {
                    // The target keeps the source file name behind a local_audio_ prefix, so picks
                    // named /a/song.mp3 and /b/song.mp3 both map to the same path,
                    // dataDir/local_audio_song.mp3.
                    val file = File(Config.dataDir, "local_audio_" + File(it).name)
                    BitmapWriter.copyFile(it, file.absolutePath)
                    EditLocalAudioViewModel.toCmsEntity(file)
                }
            }
            viewModel.musicViewModel.localAudioViewModel.mergeEntities(entities)
            showToastMessage(resources.getString(R.string.video_music_import_success))
        }
    }

    /**
     * Works on a mutable copy of the current entities and publishes it once through setEntities,
     * so the list is replaced in a single call rather than once per path.
     */
    private fun handleDelMusic(paths: List<String>) {
        if (paths.isNullOrEmpty()) return
        val entities = viewModel.musicViewModel.localAudioViewModel.getEntities().toMutableList()
        paths.forEach { path ->
            entities.iterator().let {
                while (it.hasNext()) {
                    val next = it.next()
                    // An entity matches when its loaded model's source equals the returned path,
                    // and the loop removes every match, not just the first.
                    if (path == (next.status as CmsStatus.Loaded).model.source) {
                        it.remove()
                    }
                }
            }
        }
        viewModel.musicViewModel.localAudioViewModel.setEntities(entities)
    }

    /**
     * This fragment builds its EditMusicAdapter in the entities observer in onViewCreated instead.
     */
    override fun createAdapter(index: Int, time: Long): EditBaseAudioAdapter? {
        return null
    }

    /**
     * Loading is started from onViewCreated through loadLocal, and only while the list is still
     * empty.
     */
    override fun onLoadData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView(binding.recyclerView)
        // The result launchers are registered during view creation, before any button click can
        // call launch on them.
        setLocalImportBtnListener()
        setManagerBtnListener()
        binding.videoImportBtn.setOnClickListener {
            // 打点
            Analytics.videoMusicImportClick("视频提取")
            videoImport()
        }
        binding.wifiImportBtn.setOnClickListener {
            // 打点
            Analytics.videoMusicImportClick("电脑同步")
            // The Wi-Fi import fragment goes to the activity of the grandparent fragment when
            // there is one, otherwise to the parent's activity; with no parent the manager is null
            // and nothing is added.
            val fragmentManager: FragmentManager? = if (parentFragment?.parentFragment != null) {
                parentFragment?.parentFragment?.activity?.supportFragmentManager
            } else {
                parentFragment?.activity?.supportFragmentManager
            }
            fragmentManager?.beginTransaction()?.apply {
                val fragment = EditAudioWIFIImportFragment.newInstance()
                add(R.id.fragmentContainer, fragment, "EditAudioWIFIImportFragment")
                commit()
            }
        }
        // The first emission creates the adapter with currentTime, the view model and mode; later
        // emissions hand the new list to the existing adapter through setNewData.
        viewModel.musicViewModel.localAudioViewModel.getEntitiesLiveData().observe(viewLifecycleOwner) {
            binding.managerTv.isVisible = it.isNotEmpty()
            binding.importTitle.isVisible = it.isNotEmpty()
            binding.emptyView.isVisible = it.isEmpty()
            if (binding.recyclerView.adapter == null) {
                binding.recyclerView.adapter = EditMusicAdapter(viewLifecycleOwner, currentTime, viewModel, 0, it, mode)
            } else {
                (binding.recyclerView.adapter as? EditMusicAdapter)?.setNewData(it)
            }
        }
        // Skipping the load when entities already exist lets the panel reuse the list held by the
        // shared view model.
        if (viewModel.musicViewModel.localAudioViewModel.getEntities().isEmpty()) {
            viewModel.musicViewModel.localAudioViewModel.loadLocal()
        }
    }

    /**
     * 管理
     */
    private fun setManagerBtnListener() {
        val manager = registerForActivityResult(contractMangerLocalAudio) {
            handleDelMusic(it)
        }
        binding.managerTv.setOnClickListener {
            // The dismiss task is assigned before launch, so it is already set when the manager
            // screen returns its result.
            viewModel.musicViewModel.dismissTask = EditMusicViewModel.DismissTask.ONLY_REMOVE_MUSIC
            manager.launch()
        }
    }

    /**
     * 本地导入
     */
    private fun setLocalImportBtnListener() {
        val importLocal = registerForActivityResult(contractImportLocalAudio) {
            handleLocalImport(it)
        }
        binding.localImportBtn.setOnClickListener {
            // 打点
            Analytics.videoMusicImportClick("本地导入")
            importLocal.launch()
        }
    }

    /**
     * 本地视频音频提取
     */
    @SuppressLint("SimpleDateFormat")
    fun videoImport() {
        activity?.openMusicVideoPicker { _, paths ->
            val videoPath = paths.getOrNull(0) ?: return@openMusicVideoPicker
            // The picker callback can arrive after the fragment is detached, when getString and
            // resources can no longer be used.
            if (!isAdded) {
                return@openMusicVideoPicker
            }
            // Despite its name, timeMillis holds the current day in yyyyMMdd form, which becomes
            // part of the title prefix.
            val timeMillis = SimpleDateFormat("yyyyMMdd").format(Date())
            val prefix = "${getString(R.string.video_extracted_audio)} $timeMillis-"
            // Numbering continues from the highest suffix among titles that contain the day's
            // prefix. With suffixes -1 and -2 present the new file gets 3, and with none it gets
            // 1.
            var maxNumber = viewModel.musicViewModel.localAudioViewModel.getEntities().filter { it.title.contains(prefix) }.map {
                it.title.replace(prefix, "").toInt()
            }.maxOrNull() ?: 0
            maxNumber += 1
            val outputPath = File(Config.dataDir, "local_audio_$prefix$maxNumber.aac").absolutePath
            activity ?: return@openMusicVideoPicker
            val loadingDialog = CirclePercentLoadingDialog(
                context, CirclePercentLoadingDialog.DialogStyle.PROGRESS_STYLE,
                R.style.video_alert_dialog
            )
            // The user cannot dismiss the dialog, so it stays until extraction returns or throws.
            loadingDialog.setCancelable(false)
            loadingDialog.setCanceledOnTouchOutside(false)
            loadingDialog.setCircleLayoutBackground(resources.getDrawable(R.drawable.shape_rect_ffffff_solid))
            loadingDialog.setCircleProgressColor(resources.getColor(R.color.blue_2254F4))
            loadingDialog.setCircleProgressBackgroundColor(resources.getColor(R.color.gray_D9DDE1))
            loadingDialog.setCircleProgressTextColor(resources.getColor(R.color.black_212832))
            loadingDialog.setCircleProgressInfoTextColor(resources.getColor(R.color.gray_5D646E))
            lifecycleScope.launch(Dispatchers.Main) {
                loadingDialog.setPercent(0)
                loadingDialog.setProgressInfo(R.string.video_music_extraction)
                loadingDialog.show()
                // success is the value returned by MediaService.removeVideo, or false when it
                // throws any exception other than cancellation.
                val success = try {
                    withContext(Dispatchers.IO) {
                        MediaService.removeVideo(videoPath, outputPath) {
                            loadingDialog.setPercent(it)
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that leaving the lifecycle scope stops the
                    // coroutine instead of being reported as a failed extraction.
                    throw e
                } catch (e: Exception) {
                    Logger.error(TAG, e.stackTraceToString())
                    false
                }
                loadingDialog.dismiss()
                if (success) {
                    val msg = getString(R.string.video_extracted_successfully)
                    showToastMessage(msg)
                    // The output file becomes an entity, is merged into the list, and is played at
                    // once through the adapter when one is attached.
                    val item = EditLocalAudioViewModel.toCmsEntity(File(outputPath))
                    viewModel.musicViewModel.localAudioViewModel.mergeEntities(listOf(item))
                    (binding.recyclerView.adapter as? EditMusicAdapter)?.playEntity(item)
                } else {
                    showToastMessage(resources.getString(R.string.video_music_video_import_error))
                }
            }
        }
    }

    /**
     * Cancels any pending delayed start, then seeks to currentTime capped at the secondary music's
     * end. For example, currentTime 12000 with end 8000 seeks to 8000, and without secondary music
     * it seeks to currentTime unchanged.
     */
    private fun pause() {
        startJob?.cancel()
        var position = currentTime
        viewModel.musicViewModel.secondaryMusicCoat?.run {
            position = minOf(position, end)
        }
        viewModel.playerViewModel.seekSnapped(position)
    }

    /**
     * Replaced on every start() call; pause() cancels only the job held here.
     */
    private var startJob: Job? = null

    private fun start() {
        // Nothing plays on resume without secondary music. Otherwise, after 400 ms, its range
        // plays from its start, unless onPause cancels it first.
        val secondaryMusic = viewModel.musicViewModel.secondaryMusicCoat ?: return
        startJob = lifecycleScope.launch {
            delay(400)
            viewModel.playerViewModel.start(secondaryMusic.start, secondaryMusic.end, secondaryMusic.start)
        }
    }

    override fun onResume() {
        super.onResume()
        start()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    companion object {
        const val TAG = "EditLocalAudioFragment"

        /**
         * Stores the initial time under currentTime in the arguments. It also applies, through
         * FragmentConfigurator, a common config whose data starts expanded and unlocked.
         */
        fun newInstance(currentTime: Long): EditLocalAudioFragment {
            return EditLocalAudioFragment().apply {
                val config = VideoFragmentCommonConfig().apply data@{
                    data = VideoFragmentConfig.Data().also {
                        it.expanded = true
                        it.locked = false
                    }
                }
                arguments = Bundle().apply {
                    putLong("currentTime", currentTime)
                }
                FragmentConfigurator.applyConfig(this, config)
            }
        }
    }
}

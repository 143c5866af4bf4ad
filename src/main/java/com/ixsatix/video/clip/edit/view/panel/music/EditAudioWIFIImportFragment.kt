/*
 * A bottom panel that lets the user import audio over Wi-Fi. After location permission is granted
 * it starts WifiService on Config.dataDir and shows the current network name and address, which
 * can be copied to the clipboard. While the fragment is resumed, a broadcast receiver listens for
 * network state changes, and each WifiConnectChangeEvent delivered on EventBus refreshes that UI.
 * An AudioImportEvent names a file in the data dir. The fragment renames that file with a
 * local_audio_ prefix, adds it to LocalAudioRecorder and the local audio view model, and then
 * removes itself. The EventBus subscription lasts from onViewCreated to onDestroyView, where the
 * service is also stopped.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.Manifest
import android.annotation.SuppressLint
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import audioimport.AudioImportEvent
import com.ixsatix.foundations.sdk.core.ActivityUtils2
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.view.base.BaseVideoLazyFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditLocalAudioViewModel
import com.ixsatix.video.clip.music.wifiimport.WifiConnectChangedReceiver
import com.ixsatix.video.clip.music.wifiimport.WifiService
import com.ixsatix.video.databinding.FragmentAudioWifiImportBinding
import com.tbruyelle.rxpermissions2.RxPermissions
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import localaudio.LocalAudioRecorder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wifistate.WifiConnectChangeEvent
import java.io.File

/**
 * 音频WIFI导入frag
 */
class EditAudioWIFIImportFragment : BaseVideoLazyFragment<EditViewModel, FragmentAudioWifiImportBinding>(R.layout.fragment_audio_wifi_import) {

    companion object {

        const val TAG = "EditAudioWIFIImportFragment"

        /**
         * Builds the fragment with its common config data marked expanded and locked, and attaches
         * that config through the configuration extension property before returning the fragment.
         */
        fun newInstance(): EditAudioWIFIImportFragment {
            val commonConfig = VideoFragmentCommonConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = true
            commonConfig.data = data
            val fragment = EditAudioWIFIImportFragment()
            fragment.configuration = commonConfig
            return fragment
        }
    }

    /**
     * Lazy, so the same receiver instance is registered in onResume and unregistered in onPause.
     */
    private val wifiConnectChangedReceiver: WifiConnectChangedReceiver by lazy { WifiConnectChangedReceiver() }

    /**
     * 判断当前连接wifi是否可用
     */
    private fun checkWifiState(state: NetworkInfo.State) {
        // Only connected or connecting states refresh the UI, so a disconnect leaves the last
        // shown name and address in place.
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            // 仅当wifi连接情况变化时更新收发端url地址
            val name = ActivityUtils2.getWifiName(context)
            if (!TextUtils.isEmpty(name)) {
                initWifiUi()
            }
        }
    }

    private fun dismiss() {
        // Removes this fragment through the activity's fragment manager, and does nothing once the
        // fragment has no activity.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    /**
     * Guard for imported file paths, which must resolve strictly below the data dir after
     * canonicalisation.
     */
    private fun isInsideDataDir(file: File): Boolean {
        val basePath = Config.dataDir.canonicalPath
        // The separator is appended so that a sibling directory sharing the prefix fails. With
        // dataDir /d/app, the path /d/app/a.mp3 passes, while /d/appx/a.mp3 and /d/app/../b.mp3
        // (canonical /d/b.mp3) do not.
        return file.canonicalPath.startsWith(basePath + File.separator)
    }

    private fun initWifiUi() {
        val ip = ActivityUtils2.getWifiIp(context)
        val name = ActivityUtils2.getWifiName(context)
        if (!TextUtils.isEmpty(name)) {
            // 连接后设置界面UI
            if (!StringUtils.isEqual(name, context?.getString(R.string.video_music_unknown_wifi))) {
                // Name and address are written only for a known network name; an empty or unknown
                // name leaves the previous text.
                binding.wifiNameTv.text = "${context?.resources?.getString(R.string.video_music_wifi_import_current_wifi)}：$name"
                // If the format string is unavailable, the text becomes an empty string. The IP
                // and 12345 are the format arguments.
                binding.wifiIpTv.text = String.format(context?.getString(R.string.http_address)
                    ?: "", ip, 12345)
            }
        }
    }

    /**
     * 注册广播接收wifi状态
     */
    private fun registerWifiConnectChangedReceiver() {
        val filter = IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        context?.registerReceiver(wifiConnectChangedReceiver, filter)
    }

    private fun startWifi() {
        // The service gets the same directory that AudioImportEvent file names are later resolved
        // against.
        val path = Config.dataDir.absolutePath
        WifiService.start(context, path)
        // Fills in the address right away, without waiting for a network change broadcast.
        initWifiUi()
    }

    private fun stopWifi() {
        WifiService.stop(context)
    }

    private fun unregisterWifiConnectChangedReceiver() {
        // 注销广播
        context?.unregisterReceiver(wifiConnectChangedReceiver)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back also removes the panel after the base handling.
        dismiss()
    }

    override fun onDestroyView() {
        // Unsubscribes before stopping the service, so no further events reach this fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this)
        stopWifi()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(wifiConnectChangeEvent: WifiConnectChangeEvent) {
        checkWifiState(wifiConnectChangeEvent.state)
    }

    override fun onLoadData() {
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the receiver is held only while the
        // fragment is resumed.
        unregisterWifiConnectChangedReceiver()
    }

    override fun onResume() {
        super.onResume()
        registerWifiConnectChangedReceiver()
    }

    @SuppressLint("AutoDispose", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the root view or the close text dismisses the panel.
        val clickListener = View.OnClickListener { dismiss() }
        view.setOnClickListener(clickListener)
        binding.closedTv.setOnClickListener(clickListener)
        binding.ipCopyTv.setOnClickListener {
            // Copies the whole displayed text of the address view, which is the formatted string.
            StringUtils.copyToClipboard(context, binding.wifiIpTv.text.toString())
            showToastByRes(R.string.copy_success)
        }
        // The service starts only if location permission is granted; on denial nothing is started.
        RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { granted ->
                    if (granted) {
                        startWifi()
                    }
                }
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AudioImportEvent) {
        // Both paths come from the event's file name, so a name that climbs out of the data dir
        // fails the check below and the panel closes without touching any file.
        val inputFile = File(Config.dataDir, event.fileName)
        val outputFile = File(Config.dataDir, "local_audio_${event.fileName}")
        if (!isInsideDataDir(inputFile) || !isInsideDataDir(outputFile)) {
            dismiss()
            return
        }
        // The rename result is not used; whether the output file exists decides if the import is
        // recorded.
        inputFile.renameTo(outputFile)
        if (outputFile.exists()) {
            LocalAudioRecorder.getInstance().addPath(outputFile.absolutePath)

            // The file is converted to an entity and merged into the local audio list so it shows
            // up in the music panel.
            val entity = EditLocalAudioViewModel.toCmsEntity(outputFile)
            viewModel.musicViewModel.localAudioViewModel.mergeEntities(listOf(entity))
            showToastMessage(resources.getString(R.string.video_music_import_success))
        }
        // The panel closes whether or not the import produced a file.
        dismiss()
    }
}

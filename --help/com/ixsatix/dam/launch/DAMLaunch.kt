package com.ixsatix.dam.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.dam.flutter.PainterInfoExportListener
import com.ixsatix.dam.manager.GDCloudStorageManager
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import storagefetcher.CloudStorageStatusFetcher

/**
 * Runs at the "onAgreeProtocolState" timing, so status fetching and the change listener start only
 * from that point.
 */
@Keep
@InitComponent(initTiming = "onAgreeProtocolState")
class DAMLaunch : IComponentInit {

    override fun init(app: Application) {
        GDCloudStorageManager.instance.registerEventBus()
        // Without a fetcher, asyncFetchUserCloudStorageStatus invokes no callback when a fetch
        // would be needed.
        GDCloudStorageManager.instance.setFetcher(CloudStorageStatusFetcher())
        GDCloudStorageManager.instance.addStatusChangeListener(PainterInfoExportListener())
    }
}

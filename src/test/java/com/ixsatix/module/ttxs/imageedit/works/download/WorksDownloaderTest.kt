/*
 * Points the app config's API base at a loopback works server started by serveWork, which knows
 * work 5 and answers 404 for anything else. Before fetching, the test records the privacy
 * agreement and shadows an internet-capable active network. It then asks WorksDownloader for work
 * 5 and work 6 with one listener. It idles the main looper in a loop, so callbacks posted there
 * can run, until both outcomes are in or 15 seconds pass. The finally block restores the previous
 * API base and stops the server, so later tests see the original config.
 */
package com.ixsatix.module.ttxs.imageedit.works.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import config.AppConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A work is fetched from the works API (a server on this machine) before the editor opens it; a work the
 * server no longer has is reported as deleted.
 */
@RunWith(RobolectricTestRunner::class)
class WorksDownloaderTest {

    @Test
    fun aWorkIsFetchedFromTheWorksApiAndAMissingOneIsReportedDeleted() {
        // The body carries the fields checked below through the parsed WorksModel: id 5 and title
        // t.
        val server = serveWork(5L, """{"id":5,"type":"plog","client":"android","title":"t","repository_type":"PERSON","content_format":"json"}""")
        // Kept so that finally can put the original base back.
        val api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val connectivity = IxsatixApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the internet capability.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        try {
            val outcomes = mutableListOf<String>()
            val listener = object : WorksDownloader.WorksLoadListener {
                override fun onLoadFailure(msg: String) {
                    outcomes.add(msg)
                }

                override fun onLoadSuccess(worksModel: WorksModel) {
                    outcomes.add("work ${worksModel.id} ${worksModel.title}")
                }
            }
            WorksDownloader.fetchWorks(5, listener)
            WorksDownloader.fetchWorks(6, listener)
            val end = System.currentTimeMillis() + 15_000
            // Each pass runs queued main-thread work, then sleeps 10 ms so the network threads can
            // progress.
            while (outcomes.size < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val deleted = IxsatixApplication.getContext().getString(R.string.main_template_material_del)
            // Compared as sets because the two fetches may finish in either order. The 404 for
            // work 6 comes back as the deleted-material string.
            assertEquals(setOf("work 5 t", deleted), outcomes.toSet())
        } finally {
            AppConfigManager.getInstance().getConfig().api = api
            server.stop(0)
        }
    }
}

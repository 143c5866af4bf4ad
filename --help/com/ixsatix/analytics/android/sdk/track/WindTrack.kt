package com.ixsatix.analytics.android.sdk.track

import android.view.View
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.analytics.android.sdk.track.view.utils.ViewUtil

class WindTrack(
    override val name: String = "wind"
) : ITrack {
    override fun onExposeTrack(view: View, data: ExposeTrackData) {
        // An exposure is sent as an ordinary event built from its trackData.
        onTrack(view, data.trackData)
    }

    override fun onTrack(view: View, data: TrackData) {
        //        上报埋点
        if (data.params["element_path"] == null) {
            data.params["element_path"] = ViewUtil.getViewPathAndPosition(view).viewOriginalPath
        }
        if (data.pageName.isNotEmpty()) {
            if (!data.params.containsKey("page"))
                data.params["page"] = data.pageName
        }
        val wrapper = GdDataWrapper.newWrapper().eventName(data.eventName).eventId(data.eventId)
        data.params.forEach {
            wrapper.fill(it.key, it.value)
        }
        wrapper.result().track()
    }
}

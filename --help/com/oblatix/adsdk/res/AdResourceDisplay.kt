package com.oblatix.adsdk.res

import java.io.File

interface AdResourceDisplay {
    fun show(file: File)
    fun pause()
    fun play()
    fun release()
    fun changeVolume(): Boolean
    fun getVideoTotalTime(): Int
    /**
     * Host lifecycle hooks are no-ops by default, so implementations override only the ones they
     * need.
     */
    fun hostStart() {}
    fun hostStop() {}
    fun hostPause() {}
    fun hostResume() {}
    fun hostDestroy() {}
}

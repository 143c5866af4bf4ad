package localaudio

import com.ixsatix.video.sdk.KeyValueStore

/**
 * The stored list of imported local audio files that the audio panel and the local audio screen show.
 */
class LocalAudioRecorder private constructor() {

    /**
     * Puts [path] first in the list, unless it is already there.
     */
    fun addPath(path: String) {
        val paths = KeyValueStore.getList(LOCAL_MUSIC_KEY).orEmpty()
        if (path !in paths) {
            KeyValueStore.putList(LOCAL_MUSIC_KEY, listOf(path) + paths)
        }
    }

    companion object {
        private const val LOCAL_MUSIC_KEY = "key_local_music"
        private val recorder by lazy { LocalAudioRecorder() }

        @JvmStatic
        fun getInstance(): LocalAudioRecorder = recorder
    }
}

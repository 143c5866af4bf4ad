package com.ixsatix.video.clip.edit.service

import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.model.DubState
import com.ixsatix.video.clip.edit.repository.DubRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Service for dubbing text into audio files
 */
class DubService {

    private val repository: DubRepository by lazy { DubRepository() }

    class StateThrowable(val state: DubState) : Throwable()

    /**
     * Request dub audio for given text, polling the dub task until it finishes
     * 
     * @param dubString Text to dub
     * @param tone Tone/speaker ID
     * @return Pair of text and local dub file, or null if no task or state was returned
     * @throws StateThrowable if the task ends in a state other than success
     */
    suspend fun requestDub(dubString: String, tone: Int): Pair<String, File>? = 
        withContext(Dispatchers.IO) {
            dub(dubString, tone)
        }

    private suspend fun dub(dubString: String, tone: Int): Pair<String, File>? {
        // The cache file name is the MD5 of "text-tone", so "hi" with tone 3 and tone 4 get
        // separate files in the materials dir.
        val filepath = File(
            Config.getMaterialsDir(),
            "${"$dubString-$tone".md5Hex()}.mp3"
        )
        
        // A cached file skips synthesis and polling entirely.
        if (filepath.exists()) {
            return Pair(dubString, filepath)
        }
        
        val dubInfo = repository.synthesizeDub(dubString, tone) ?: return null
        
        val taskId = dubInfo.taskId ?: return null
        var dubState: DubState? = repository.fetchDubState(taskId)
        
        // Poll once per second while the task is still pending
        while (dubState != null && dubState.status == "READY") {
            delay(1000)
            dubState = repository.fetchDubState(taskId)
        }
        
        dubState?.let {
            if (it.status == "SUCCESS") {
                try {
                    repository.saveBase64ToFile(it.data!!, filepath.absolutePath)
                    return Pair(dubString, filepath)
                } catch (e: Throwable) {
                    // Remove any partly written file, or the exists check above would later return
                    // it as a cached result.
                    filepath.delete()
                    throw e
                }
            } else {
                // Any final status other than READY or SUCCESS reaches the caller with the state
                // attached.
                throw StateThrowable(it)
            }
        }
        
        return null
    }
}

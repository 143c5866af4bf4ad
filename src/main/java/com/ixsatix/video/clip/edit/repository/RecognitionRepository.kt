package com.ixsatix.video.clip.edit.repository

import com.ixsatix.video.clip.edit.isOrgUser
import com.ixsatix.video.clip.edit.model.SpeechRecognitionBody
import com.ixsatix.video.clip.edit.model.SpeechRecognitionState
import gf.i_2
import java.io.File

class RecognitionRepository {
    @Suppress("BlockingMethodInNonBlockingContext")
    fun readFileText(file: File): String? {
        return try {
            file.readText()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * isOrgUser() only picks which API gets the request; both branches parse the reply with
     * SpeechRecognitionState.fromJson.
     */
    fun submitSpeechRecognition(body: SpeechRecognitionBody): i_2<SpeechRecognitionState> {
        return if (isOrgUser()) {
            orgApi().speechRecognition(body).F { it: String -> SpeechRecognitionState.fromJson(it) }
        } else {
            api().speechRecognition(body).F { it: String -> SpeechRecognitionState.fromJson(it) }
        }
    }

    fun queryRecognitionState(id: String): i_2<SpeechRecognitionState> {
        return if (isOrgUser()) {
            orgApi().speechRecognitionState(id).F { it: String -> SpeechRecognitionState.fromJson(it) }
        } else {
            api().speechRecognitionState(id).F { it: String -> SpeechRecognitionState.fromJson(it) }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun writeFileText(result: String, file: File) {
        try {
            file.writeText(result)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

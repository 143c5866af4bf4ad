/*
 * Gives speech-recognition calls that choose orgVideoApi or videoApi through isOrgUser. Their JSON
 * string replies are mapped to SpeechRecognitionState. It also has text file helpers that print
 * and swallow every failure.
 */
package com.ixsatix.video.clip.edit.repository

import com.ixsatix.video.clip.edit.isOrgUser
import com.ixsatix.video.clip.edit.model.SpeechRecognitionBody
import com.ixsatix.video.clip.edit.model.SpeechRecognitionState
import io.reactivex.Observable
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
     * isOrgUser is checked when this method is called, not when the Observable is subscribed.
     * Parsing runs lazily for each emitted reply.
     */
    fun submitSpeechRecognition(body: SpeechRecognitionBody): Observable<SpeechRecognitionState> {
        return if (isOrgUser()) {
            orgVideoApi().speechRecognition(body).map { it: String -> SpeechRecognitionState.fromJson(it) }
        } else {
            videoApi().speechRecognition(body).map { it: String -> SpeechRecognitionState.fromJson(it) }
        }
    }

    fun queryRecognitionState(id: String): Observable<SpeechRecognitionState> {
        return if (isOrgUser()) {
            orgVideoApi().speechRecognitionState(id).map { it: String -> SpeechRecognitionState.fromJson(it) }
        } else {
            videoApi().speechRecognitionState(id).map { it: String -> SpeechRecognitionState.fromJson(it) }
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

/*
 * Lists the recognition task states, each carrying the integer code used in JSON.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep

@Keep
enum class SpeechRecognitionStatus(val value: Int) {
    NOAUDIO(-2),
    CACHE(-1),
    LOADING(1),
    SUCCEED(2),
    ERROR(3);
}

/*
 * Wraps a list of speech results with an upload flag and an upload error message.
 */
package speech.model

import com.google.gson.annotations.SerializedName

/**
 * speechResult starts as an empty list, so a response without that key gives no results.
 */
data class SpeechResponse(
    @SerializedName("speech_result") var speechResult: ArrayList<SpeechResult> = ArrayList(),
    @SerializedName("upload_new_speech") var uploadNewSpeech: Boolean? = null,
    @SerializedName("upload_error_message") var uploadErrorMessage: String? = null,
)

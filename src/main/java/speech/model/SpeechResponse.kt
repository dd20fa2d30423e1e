package speech.model

import dg.c_2

/**
 * speechResult starts as an empty list rather than null; uploadNewSpeech may be null, distinct
 * from false.
 */
data class SpeechResponse(
    @c_2("speech_result") var speechResult: ArrayList<SpeechResult> = ArrayList(),
    @c_2("upload_new_speech") var uploadNewSpeech: Boolean? = null,
    @c_2("upload_error_message") var uploadErrorMessage: String? = null,
)

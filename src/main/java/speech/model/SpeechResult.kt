/*
 * Describes one assessed speech submission mapped from JSON: task state, profanity check, score
 * breakdown in a nested Result, grade and remarks, timestamps, file link, and optional button,
 * course and teacher text.
 */
package speech.model

import com.google.gson.annotations.SerializedName

/**
 * result defaults to a Result whose scores are all null, so a submission without that key still
 * has a score object; createdOn and updatedOn stay as raw Strings.
 */
data class SpeechResult(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("task_state") var taskState: String? = null,
    @SerializedName("profanity") var profanity: Boolean? = null,
    @SerializedName("profanity_message") var profanityMessage: String? = null,
    @SerializedName("result") var result: Result? = Result(),
    @SerializedName("created_on") var createdOn: String? = null,
    @SerializedName("updated_on") var updatedOn: String? = null,
    @SerializedName("grade") var grade: String? = null,
    @SerializedName("remark_summary") var remark_summary: String? = null,
    @SerializedName("file_url") var fileUrl: String? = null,
    @SerializedName("button_url") var buttonUrl: String? = null,
    @SerializedName("button_text") var buttonText: String? = null,
    @SerializedName("course_suggestion_text") var courseSuggestionText: String? = null,
    @SerializedName("teacher_feedback_text") var teacherFeedbackText: String? = null

)

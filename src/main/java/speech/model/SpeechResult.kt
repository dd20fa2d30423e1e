package speech.model

import dg.c_2

/**
 * result starts as a Result whose scores are all null, so it is non-null until reassigned;
 * timestamps and grade stay unparsed strings.
 */
data class SpeechResult(
    @c_2("id") var id: Int? = null,
    @c_2("task_state") var taskState: String? = null,
    @c_2("profanity") var profanity: Boolean? = null,
    @c_2("profanity_message") var profanityMessage: String? = null,
    @c_2("result") var result: Result? = Result(),
    @c_2("created_on") var createdOn: String? = null,
    @c_2("updated_on") var updatedOn: String? = null,
    @c_2("grade") var grade: String? = null,
    @c_2("remark_summary") var remark_summary: String? = null,
    @c_2("file_url") var fileUrl: String? = null,
    @c_2("button_url") var buttonUrl: String? = null,
    @c_2("button_text") var buttonText: String? = null,
    @c_2("course_suggestion_text") var courseSuggestionText: String? = null,
    @c_2("teacher_feedback_text") var teacherFeedbackText: String? = null

)

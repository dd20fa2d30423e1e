package speech.model

import dg.c_2

/**
 * All properties default to null, so a no-argument constructor exists; expiry minutes are held as
 * text.
 */
data class AzureUpload(
    @c_2("id") var id: String? = null,
    @c_2("child_id") var childId: String? = null,
    @c_2("file_extension") var fileExtension: String? = null,
    @c_2("write_url") var write_url: String? = null,
    @c_2("write_url_expiry_time_minutes") var write_url_expiry_time_minutes: String? = null,
    @c_2("read_url") var read_url: String? = null,
    @c_2("task_state") var task_state: String? = null
)

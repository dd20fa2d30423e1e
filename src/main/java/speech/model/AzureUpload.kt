/*
 * Holds an upload record mapped from JSON by Gson, pairing a write URL and its expiry with a read
 * URL and a task state.
 */
package speech.model

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so any key missing from the JSON stays null; the expiry in minutes
 * is kept as a String.
 */
data class AzureUpload(
    @SerializedName("id") var id: String? = null,
    @SerializedName("child_id") var childId: String? = null,
    @SerializedName("file_extension") var fileExtension: String? = null,
    @SerializedName("write_url") var write_url: String? = null,
    @SerializedName("write_url_expiry_time_minutes") var write_url_expiry_time_minutes: String? = null,
    @SerializedName("read_url") var read_url: String? = null,
    @SerializedName("task_state") var task_state: String? = null
)

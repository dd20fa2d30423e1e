/*
 * Maps four integer scores from JSON keys spelled exactly like the properties, capitals included.
 */
package speech.model

import com.google.gson.annotations.SerializedName

/**
 * Each score is nullable, so a missing key gives null, not zero.
 */
data class Result(
    @SerializedName("Fluency") var Fluency: Int? = null,
    @SerializedName("Vocabulary") var Vocabulary: Int? = null,
    @SerializedName("Confidence") var Confidence: Int? = null,
    @SerializedName("Grammar") var Grammar: Int? = null
)

package speech.model

import dg.c_2

/**
 * Each score may be null, which is distinct from zero; check before arithmetic.
 */
data class Result(
    @c_2("Fluency") var Fluency: Int? = null,
    @c_2("Vocabulary") var Vocabulary: Int? = null,
    @c_2("Confidence") var Confidence: Int? = null,
    @c_2("Grammar") var Grammar: Int? = null
)

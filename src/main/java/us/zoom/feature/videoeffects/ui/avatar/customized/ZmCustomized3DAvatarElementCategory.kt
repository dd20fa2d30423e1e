/*
 * Serializable pair of model and color category codes, where zero means unset.
 */
package us.zoom.feature.videoeffects.ui.avatar.customized

import java.io.Serializable

data class ZmCustomized3DAvatarElementCategory(
    val modelCategory: Int = 0,
    val colorCategory: Int = 0,
) : Serializable {
    fun getCategoryValue(): Int {
        // Model wins over color: (3, 5) gives 3, and (0, 0) gives 0.
        return when {
            isModel() -> modelCategory
            isColor() -> colorCategory
            else -> 0
        }
    }

    fun isColor() = colorCategory != 0

    fun isModel() = modelCategory != 0
}

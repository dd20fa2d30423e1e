// Stand-in for the meeting SDK's render aspect modes (us.zoom.proguard.RenderAspectMode), which no registry serves.
package us.zoom.proguard

enum class RenderAspectMode {
    FullFilled, LetterBox;

    companion object {
        fun defaultMode(): RenderAspectMode = LetterBox
    }
}

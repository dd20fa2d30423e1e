// Stand-in for the meeting SDK's clips recording tabs (us.zoom.zclips.ui.ZClipsTab), which no registry serves.
package us.zoom.zclips.ui

enum class ZClipsTab {
    VideoTab, ScreenTab, CastControlTab
}

// Stand-in for the meeting SDK's search filters (us.zoom.zimmsg.view.mm.MMSearchFilterParams), which no registry
// serves: the filters kept as set.
package us.zoom.zimmsg.view.mm

data class MMSearchFilterParams(
    var filtersType: Int = 0,
    var fileType: Int = 0,
    var ignoreSelectedSession: Boolean = false,
    var filtersCount: Int = 0,
)

// Stand-in for the meeting SDK's search sort order (us.zoom.zimmsg.search.SearchContentResultSortType), which no
// registry serves.
package us.zoom.zimmsg.search

enum class SearchContentResultSortType {
    MOST_RELEVANT,
    NAME_A_TO_Z,
    MOST_RECENTLY_ADDED,
}

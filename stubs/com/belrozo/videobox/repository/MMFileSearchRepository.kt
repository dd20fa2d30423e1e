// Stand-in for the meeting SDK's file search (com.belrozo.videobox.repository.MMFileSearchRepository), which no
// registry serves: no web search here; it answers with the folders (first request) or files stored for the session,
// at most a page of them, and no further page.
package com.belrozo.videobox.repository

import com.belrozo.videobox.view.mm.MMZoomFile
import us.zoom.zimmsg.view.mm.MMSearchFilterParams
import us.zoom.zmsg.model.ZmFolder

class MMFileSearchRepository {
    class SearchResult(
        val totalSize: Long,
        val searchAfter: String,
        val searchResultList: List<ZmFolder>,
        val files: List<MMZoomFile>,
    )

    companion object {
        val folders = HashMap<String, List<ZmFolder>>()
        val files = HashMap<String, List<MMZoomFile>>()
    }

    suspend fun search(
        sortType: Int, isSearch: Boolean, params: MMSearchFilterParams, isFolders: Boolean, pageSize: Int,
        searchAfter: String?, sessionId: String, nodeId: String?, filterType: Int, hasFolderSelected: Boolean,
        isKeywordBlank: Boolean, reqTime: Long,
    ): Pair<SearchResult, Long> {
        val result = if (isFolders) {
            val page = folders[sessionId].orEmpty().take(pageSize)
            SearchResult(page.size.toLong(), "", page, emptyList())
        } else {
            val page = files[sessionId].orEmpty().take(pageSize)
            SearchResult(page.size.toLong(), "", emptyList(), page)
        }
        return Pair(result, reqTime)
    }
}

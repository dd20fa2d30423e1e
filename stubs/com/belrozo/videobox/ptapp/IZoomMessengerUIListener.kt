// Stand-in for the meeting SDK's messenger listener (com.belrozo.videobox.ptapp.IZoomMessengerUIListener), which no
// registry serves: the file events the messenger reports.
package com.belrozo.videobox.ptapp

interface IZoomMessengerUIListener {
    fun FT_DownloadByFileID_OnProgress(reqId: String, fileId: String?, ratio: Int, completeSize: Int, bitPerSecond: Int)
    fun Indicate_FileActionStatus(actionType: Int, fileId: String?, fileName: String?, ownerJid: String?, sessionId: String?, messageId: String?)
    fun Indicate_FileAttachInfoUpdate(reqID: String, fileId: String?, result: Int)
    fun Indicate_FileDeleted(reqID: String, fileId: String?, result: Int)
    fun Indicate_FileDownloaded(reqID: String, fileId: String?, result: Int)
    fun Indicate_FileShared(reqID: String, fileId: String?, sharee: String, newSession: String, newMsgXmppID: String, result: Int)
    fun Indicate_FileUnshared(reqId: String, fileId: String?, result: Int)
    fun Indicate_NewFileSharedByOthers(fileId: String?)
    fun Indicate_PreviewDownloaded(reqId: String, fileId: String?, result: Int)
    fun Indicate_QuerySessionFilesResponse(reqId: String, session: String, offset: Int, fileIds: List<String>?, backendTotalSize: Long, total: Long)
    fun Indicate_RenameFileResponse(result: Int, reqId: String, fileId: String?, newName: String)
    fun Indicate_ThirdPartyFileStorageEvent(resp: IMProtos.FileEventInfoRsp)
    fun NotifyOutdatedHistoryRemoved(sessionIds: List<String>?, time: Long)
    fun onIndicateInfoUpdatedWithJID(jid: String)
}

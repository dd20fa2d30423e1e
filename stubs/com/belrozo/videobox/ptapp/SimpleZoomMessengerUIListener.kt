// Stand-in for the meeting SDK's empty messenger listener (com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener),
// which no registry serves: every event ignored.
package com.belrozo.videobox.ptapp

open class SimpleZoomMessengerUIListener : IZoomMessengerUIListener {
    override fun FT_DownloadByFileID_OnProgress(reqId: String, fileId: String?, ratio: Int, completeSize: Int, bitPerSecond: Int) {}
    override fun Indicate_FileActionStatus(actionType: Int, fileId: String?, fileName: String?, ownerJid: String?, sessionId: String?, messageId: String?) {}
    override fun Indicate_FileAttachInfoUpdate(reqID: String, fileId: String?, result: Int) {}
    override fun Indicate_FileDeleted(reqID: String, fileId: String?, result: Int) {}
    override fun Indicate_FileDownloaded(reqID: String, fileId: String?, result: Int) {}
    override fun Indicate_FileShared(reqID: String, fileId: String?, sharee: String, newSession: String, newMsgXmppID: String, result: Int) {}
    override fun Indicate_FileUnshared(reqId: String, fileId: String?, result: Int) {}
    override fun Indicate_NewFileSharedByOthers(fileId: String?) {}
    override fun Indicate_PreviewDownloaded(reqId: String, fileId: String?, result: Int) {}
    override fun Indicate_QuerySessionFilesResponse(reqId: String, session: String, offset: Int, fileIds: List<String>?, backendTotalSize: Long, total: Long) {}
    override fun Indicate_RenameFileResponse(result: Int, reqId: String, fileId: String?, newName: String) {}
    override fun Indicate_ThirdPartyFileStorageEvent(resp: IMProtos.FileEventInfoRsp) {}
    override fun NotifyOutdatedHistoryRemoved(sessionIds: List<String>?, time: Long) {}
    override fun onIndicateInfoUpdatedWithJID(jid: String) {}
}

// Stand-in for the meeting SDK's app protocol messages (com.belrozo.videobox.ptapp.PTAppProtos), which no registry
// serves: the file storage root folder result.
package com.belrozo.videobox.ptapp

object PTAppProtos {
    class RootNodeInfo(val rootNodeId: String)

    class FileStorageGetRootNodeInfoResult(val sessionId: String, val rootNodeInfo: RootNodeInfo?)
}

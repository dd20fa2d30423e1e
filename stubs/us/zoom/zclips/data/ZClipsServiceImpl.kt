// Stand-in for the meeting SDK's clips service (us.zoom.zclips.data.ZClipsServiceImpl), which no registry serves:
// one service whose container holds the recording repository (the recordings kept this session).
package us.zoom.zclips.data

class ZClipsServiceImpl private constructor() {
    private val container = ZClipsDiContainer()

    fun getZclipsDiContainer(): ZClipsDiContainer = container

    companion object {
        private val instance = ZClipsServiceImpl()

        fun getInstance(): ZClipsServiceImpl = instance
    }
}

class ZClipsDiContainer {
    private val recordingRepository = ZClipsRecordingRepository()

    fun getRecordingRepository(): ZClipsRecordingRepository = recordingRepository
}

class ZClipsRecordingRepository {
    private val recordings = mutableListOf<String>()

    fun clear() {
        recordings.clear()
    }
}

// Stand-in for the meeting SDK's file storage callback (com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback),
// which no registry serves: keeps its listeners and hands them the root folder results it is given.
package com.belrozo.videobox.ptapp

class EmbeddedFileIntegrationUICallback {
    interface IEmbeddedFileIntegrationUICallbackListener {
        fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?)
    }

    open class SimpleEmbeddedFileIntegrationUICallbackListener : IEmbeddedFileIntegrationUICallbackListener {
        override fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?) {}
    }

    private val listeners = LinkedHashSet<IEmbeddedFileIntegrationUICallbackListener>()

    fun addListener(listener: IEmbeddedFileIntegrationUICallbackListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IEmbeddedFileIntegrationUICallbackListener) {
        listeners.remove(listener)
    }

    fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult) {
        listeners.toList().forEach { it.onGetRootNodeInfo(result) }
    }
}

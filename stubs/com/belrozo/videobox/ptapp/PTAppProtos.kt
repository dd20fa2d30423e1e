// Stand-in for the meeting SDK's app protocol messages (com.belrozo.videobox.ptapp.PTAppProtos), which no registry
// serves: the file storage root folder result, and the key service's answers (a result or an error description).
package com.belrozo.videobox.ptapp

/**
 * Kotlin classes model the key service's answers, each holding either a result or an error
 * description. Reading result or errorDesc when that part is absent throws IllegalStateException
 * in this stub, unlike protobuf, whose getters return a default instance.
 */
object PTAppProtos {
    class RootNodeInfo(val rootNodeId: String)

    class FileStorageGetRootNodeInfoResult(val sessionId: String, val rootNodeInfo: RootNodeInfo?)

    class ZmKbErrorDescProto(val errorCode: Int, val errorMsg: String)

    /** An answer that holds either a result or an error description. */
    open class ZmKbErrorOrResult<T : Any>(private val value: T?, private val error: ZmKbErrorDescProto?) {
        val isResult: Boolean
            get() = value != null

        val result: T
            get() = value ?: throw IllegalStateException("no result")

        val errorDesc: ZmKbErrorDescProto
            get() = error ?: throw IllegalStateException("no error")

        fun hasResult(): Boolean = value != null

        fun hasErrorDesc(): Boolean = error != null
    }

    open class ZmKbErrorOrSuccessProto(error: ZmKbErrorDescProto?) : ZmKbErrorOrResult<Unit>(if (error == null) Unit else null, error)

    class ZmProvisionFirstDeviceErrorOrResultProto(error: ZmKbErrorDescProto?) : ZmKbErrorOrSuccessProto(error)

    class ZmReviewIdentityAndDevicesErrorOrResultProto(error: ZmKbErrorDescProto?) : ZmKbErrorOrSuccessProto(error)

    /** A device or key (type 5) of the account; times in seconds. */
    data class ZmBasicUserDeviceInfoProto(
        val deviceId: String,
        val name: String,
        val type: Int,
        val isActive: Boolean = true,
        val isNew: Boolean = false,
        val addedTime: Long = 0,
        val accessTime: Long = 0,
        val removedTime: Long = 0,
        val nameVersion: Int = 1,
        val description: String = "",
    )

    class ZmIdentityAndDevicesProto(
        val seqno: Long,
        val identityLabel: String,
        val currentDevice: ZmBasicUserDeviceInfoProto,
        val devices: List<ZmBasicUserDeviceInfoProto>,
    )

    class ZmIdentityAndDevicesErrorOrResultProto(result: ZmIdentityAndDevicesProto?, error: ZmKbErrorDescProto?) :
        ZmKbErrorOrResult<ZmIdentityAndDevicesProto>(result, error)

    class ZmDevicesToReviewForBackupKeyProto(val seqno: Long, val devices: List<ZmBasicUserDeviceInfoProto>)

    class ZmDevicesToReviewForBackupKeyErrorOrResultProto(result: ZmDevicesToReviewForBackupKeyProto?, error: ZmKbErrorDescProto?) :
        ZmKbErrorOrResult<ZmDevicesToReviewForBackupKeyProto>(result, error)

    class ZmGenerateBackupKeyProto(val backupKey: String, val info: ZmBasicUserDeviceInfoProto)

    class ZmGenerateBackupKeyErrorOrResultProto(result: ZmGenerateBackupKeyProto?, error: ZmKbErrorDescProto?) :
        ZmKbErrorOrResult<ZmGenerateBackupKeyProto>(result, error)

    class ZmKbCanDecryptResultProto(val identity: String, val devicesWithAccessList: List<ZmBasicUserDeviceInfoProto>)

    class ZmKbCanDecryptResponseProto(private val results: List<ZmKbCanDecryptResultProto>) {
        val resultsCount: Int
            get() = results.size

        fun getResults(index: Int): ZmKbCanDecryptResultProto = results[index]
    }

    class ZmKbCanDecryptResponseErrorOrResultProto(result: ZmKbCanDecryptResponseProto?, error: ZmKbErrorDescProto?) :
        ZmKbErrorOrResult<ZmKbCanDecryptResponseProto>(result, error)
}

// Stand-in for the meeting SDK's key service requests (us.zoom.proguard.ZmKbRequestHelper), which no registry serves
// (the service is native): the account's devices and backup keys kept in memory, each answer posted on the main
// thread to the IZmKbServiceSinkUI listeners. The account starts with this phone and an office desktop (approved) and
// a tablet waiting for approval. A backup key is a phrase of eight words, made here and checked when entered. Each
// change moves the account's sequence number on; a change asked for with an older one is refused (1001).
package us.zoom.proguard

import android.os.Handler
import android.os.Looper

import com.belrozo.videobox.ptapp.PTAppProtos.ZmBasicUserDeviceInfoProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmDevicesToReviewForBackupKeyErrorOrResultProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmDevicesToReviewForBackupKeyProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmGenerateBackupKeyErrorOrResultProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmGenerateBackupKeyProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmIdentityAndDevicesErrorOrResultProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmIdentityAndDevicesProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmKbErrorDescProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmKbErrorOrSuccessProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmProvisionFirstDeviceErrorOrResultProto
import com.belrozo.videobox.ptapp.PTAppProtos.ZmReviewIdentityAndDevicesErrorOrResultProto
import com.belrozo.videobox.sip.server.IZmKbServiceSinkUI

import java.security.SecureRandom

object ZmKbRequestHelper {
    const val BACKUP_KEY_WORDS = 8
    const val TYPE_PHONE = 1
    const val TYPE_DESKTOP = 2
    const val TYPE_KEY = 5
    const val ERROR_SEQNO_CHANGED = 1001
    const val ERROR_DATA_LOST = 1002
    const val ERROR_INCORRECT_KEY = 20002
    const val ERROR_NOTHING_TO_APPROVE = 20003
    const val ERROR_ALREADY_PROVISIONED = 20004
    private const val THIS_DEVICE = "device-1"
    private const val IDENTITY_LABEL = "you@example.com"
    private val WORDS = listOf(
        "apple", "river", "stone", "cloud", "tiger", "maple", "ocean", "candle", "garden", "silver", "rocket", "pepper",
        "window", "forest", "button", "lemon", "planet", "violin", "harbor", "pencil", "meadow", "copper", "falcon", "island",
        "jacket", "kettle", "lantern", "marble", "needle", "orange", "puzzle", "saddle",
    )

    private val handler = Handler(Looper.getMainLooper())
    private val random = SecureRandom()
    private var lastRequest = 0
    private var lastKey = 0
    private var clock = 0L
    private var seqno = 1L
    private var backupKey: String? = null
    private var provisioned = false
    private var refusedRemoval: List<String> = emptyList()
    private val devices = mutableListOf(
        ZmBasicUserDeviceInfoProto(THIS_DEVICE, "Pixel 8", TYPE_PHONE, addedTime = 1_700_000_000, accessTime = now()),
        ZmBasicUserDeviceInfoProto("device-2", "Office desktop", TYPE_DESKTOP, addedTime = 1_690_000_000, accessTime = 1_710_000_000),
        ZmBasicUserDeviceInfoProto("device-3", "Galaxy Tab", TYPE_PHONE, isNew = true, addedTime = 1_720_000_000, accessTime = 1_720_000_000),
    )

    /** Seconds, one later at each call, so that two events never share a time. */
    private fun now(): Long {
        clock = maxOf(System.currentTimeMillis() / 1000, clock + 1)
        return clock
    }

    @JvmStatic
    fun newRequestId(): String = "kb-${++lastRequest}"

    @JvmStatic
    fun getDevices(): List<ZmBasicUserDeviceInfoProto> = devices.toList()

    @JvmStatic
    fun getIdentity(): ZmIdentityAndDevicesProto =
        ZmIdentityAndDevicesProto(seqno, IDENTITY_LABEL, devices.first { it.deviceId == THIS_DEVICE }, devices.filter { it.deviceId != THIS_DEVICE })

    /** A new key replaces the one before (which stops working); the key counts as one of the account's devices. */
    @JvmStatic
    fun generateBackupKey(requestId: String) {
        val phrase = List(BACKUP_KEY_WORDS) { WORDS[random.nextInt(WORDS.size)] }.joinToString(" ")
        val time = now()
        val key = ZmBasicUserDeviceInfoProto("key-${++lastKey}", getIdentity().currentDevice.name, TYPE_KEY, addedTime = time, accessTime = time)
        change(devices.filter { it.type == TYPE_KEY && it.isActive }.map { it.deviceId }) { it.copy(isActive = false, removedTime = time) }
        devices.add(key)
        backupKey = phrase
        seqno++
        post { it.onGenerateBackupKeyEx(requestId, ZmGenerateBackupKeyErrorOrResultProto(ZmGenerateBackupKeyProto(phrase, key), null)) }
    }

    /** The account's first device: this device is approved without a key, once. */
    @JvmStatic
    fun provisionFirstDevice(requestId: String) {
        val error = if (provisioned) ZmKbErrorDescProto(ERROR_ALREADY_PROVISIONED, "This device is already set up") else null
        if (error == null) {
            provisioned = true
            change(listOf(THIS_DEVICE)) { it.copy(isNew = false) }
            seqno++
        }
        post { it.onProvisionFirstDevice(requestId, ZmProvisionFirstDeviceErrorOrResultProto(error)) }
    }

    @JvmStatic
    fun getIdentityAndDevices(requestId: String) {
        change(listOf(THIS_DEVICE)) { it.copy(accessTime = now()) }
        val identity = getIdentity()
        post { it.onGetIdentityAndDevices(requestId, ZmIdentityAndDevicesErrorOrResultProto(identity, null)) }
    }

    /** With the right key: the devices waiting for approval. */
    @JvmStatic
    fun getDevicesToReviewForBackupKey(requestId: String, key: String) {
        val result = if (isBackupKey(key)) ZmDevicesToReviewForBackupKeyProto(seqno, waitingDevices()) else null
        val error = if (result == null) ZmKbErrorDescProto(ERROR_INCORRECT_KEY, "The backup key is incorrect") else null
        post { it.onGetDevicesToReviewForBackupKey(requestId, ZmDevicesToReviewForBackupKeyErrorOrResultProto(result, error)) }
    }

    /** With the right key and the current sequence number, approves the named devices (null: all waiting ones). */
    @JvmStatic
    fun approveFromBackupKey(requestId: String, key: String, seqno: Long, deviceIds: List<String>?, includeKeys: Boolean) {
        val toApprove = (deviceIds ?: waitingDevices().map { it.deviceId }).filter { id ->
            devices.any { it.deviceId == id && (includeKeys || it.type != TYPE_KEY) }
        }
        val error = when {
            !isBackupKey(key) -> ZmKbErrorDescProto(ERROR_INCORRECT_KEY, "The backup key is incorrect")
            seqno != this.seqno -> ZmKbErrorDescProto(ERROR_SEQNO_CHANGED, "The devices changed")
            toApprove.isEmpty() -> ZmKbErrorDescProto(ERROR_NOTHING_TO_APPROVE, "No device is waiting")
            else -> null
        }
        if (error == null) {
            change(toApprove) { it.copy(isNew = false) }
            this.seqno++
        }
        post { it.onApproveFromBackupKey(requestId, error == null, error) }
    }

    /**
     * Removes the named devices. Removing a backup key loses the voicemail only it can read, so unless forced that is
     * refused (1002); a forced review without names removes what was refused last.
     */
    @JvmStatic
    fun reviewIdentityAndDevices(requestId: String, seqno: Long, deviceIds: List<String>?, force: Boolean) {
        val toRemove = deviceIds ?: if (force) refusedRemoval else emptyList()
        val losesData = devices.any { it.deviceId in toRemove && it.type == TYPE_KEY && it.isActive }
        val error = when {
            seqno != this.seqno -> ZmKbErrorDescProto(ERROR_SEQNO_CHANGED, "The devices changed")
            losesData && !force -> ZmKbErrorDescProto(ERROR_DATA_LOST, "Voicemail would be lost")
            else -> null
        }
        refusedRemoval = if (error?.errorCode == ERROR_DATA_LOST) toRemove else emptyList()
        if (error == null && toRemove.isNotEmpty()) {
            val time = now()
            change(toRemove) { it.copy(isActive = false, removedTime = time) }
            this.seqno++
        }
        post { it.onReviewIdentityAndDevices(requestId, ZmReviewIdentityAndDevicesErrorOrResultProto(error)) }
    }

    /** Approves (or, not approving, removes) the named devices. */
    @JvmStatic
    fun revokeDevices(requestId: String, seqno: Long, deviceIds: List<String>?, approve: Boolean) {
        val error = if (seqno != this.seqno) ZmKbErrorDescProto(ERROR_SEQNO_CHANGED, "The devices changed") else null
        if (error == null && !deviceIds.isNullOrEmpty()) {
            val time = now()
            change(deviceIds) { if (approve) it.copy(isNew = false) else it.copy(isActive = false, removedTime = time) }
            this.seqno++
        }
        post { it.onRevokeDevice(requestId, ZmKbErrorOrSuccessProto(error)) }
    }

    private fun waitingDevices() = devices.filter { it.isActive && it.isNew }

    private fun isBackupKey(key: String): Boolean =
        backupKey != null && key.trim().lowercase().split(Regex("\\s+")).joinToString(" ") == backupKey

    private fun change(deviceIds: List<String>, update: (ZmBasicUserDeviceInfoProto) -> ZmBasicUserDeviceInfoProto) {
        devices.replaceAll { if (it.deviceId in deviceIds) update(it) else it }
    }

    private fun post(answer: (IZmKbServiceSinkUI.SimpleKbServiceSinkUIListener) -> Unit) {
        handler.post { IZmKbServiceSinkUI.getInstance().dispatch(answer) }
    }
}

// Stand-in for the meeting SDK's encryption data beans (us.zoom.proguard.EncryptIdentityBean, EncryptDeviceBean and
// the rest; IdentityBean, DeviceInfo and UserInfo are the same beans under the names the key screens use), which no
// registry serves: what the key service holds about the account, as the review pages read it. Times in seconds.
package us.zoom.proguard

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class EncryptDeviceBean(
    val deviceId: String,
    val name: String,
    val type: Int,
    val iconRes: Int,
    val isActive: Boolean = true,
    val isNew: Boolean = false,
    val addedTime: Long = 0,
    val accessTime: Long = 0,
    val removedTime: Long = 0,
    val nameVersion: Int = 1,
) : Parcelable

@Parcelize
data class EncryptEmailBean(val email: String, val iconRes: Int, val isNew: Boolean = false, val addedTime: Long = 0, val removedTime: Long = 0) : Parcelable

@Parcelize
data class EncryptPhoneNumberBean(val phoneNumber: String, val iconRes: Int, val removedTime: Long = 0) : Parcelable

@Parcelize
data class EncryptExtensionBean(val extensionNumber: String, val iconRes: Int, val removedTime: Long = 0) : Parcelable

@Parcelize
data class EncryptAccountDomainBean(val domain: String, val iconRes: Int, val removedTime: Long = 0) : Parcelable

@Parcelize
data class EncryptAccountStateBean(val isNewAccount: Boolean) : Parcelable

@Parcelize
data class EncryptIdentityBean(
    val currentDevice: EncryptDeviceBean? = null,
    val devices: List<EncryptDeviceBean>? = null,
    val emails: List<EncryptEmailBean>? = null,
    val phoneNumbers: List<EncryptPhoneNumberBean>? = null,
    val extensions: List<EncryptExtensionBean>? = null,
    val accountDomain: EncryptAccountDomainBean? = null,
    val removedEmails: List<EncryptEmailBean>? = null,
    val removedPhoneNumbers: List<EncryptPhoneNumberBean>? = null,
    val removedExtensions: List<EncryptExtensionBean>? = null,
    val removedAccountDomains: List<EncryptAccountDomainBean>? = null,
    val accountState: EncryptAccountStateBean? = null,
    val notice: String? = null,
) : Parcelable

class BackupKeyReviewBean(val seqno: Long, val devices: List<EncryptDeviceBean>?)

typealias IdentityBean = EncryptIdentityBean

typealias DeviceInfo = EncryptDeviceBean

typealias UserInfo = EncryptDeviceBean

/** The account's devices and keys as the enter-key page lists them. */
class IdentityAndDevices(val devices: List<Device>?, val currentDevice: Device?) {
    class Device(
        val keyId: String,
        val name: String,
        val description: String,
        val type: Int,
        val isActive: Boolean,
        val addedTime: Long,
        val accessTime: Long,
    )
}

/** The devices an entered backup key can approve, at the account's sequence number. */
class BackupInfo(val timestamp: Long, val deviceList: List<DeviceInfo>?)

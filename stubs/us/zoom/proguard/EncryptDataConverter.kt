// Stand-in for the meeting SDK's key service converters (us.zoom.proguard.EncryptDataConverter, BackupProtoConverter,
// UserInfoMapper), which no registry serves: the key service's answers (PTAppProtos) as the beans the screens read;
// the account's identity label is its email.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.PTAppProtos

import us.zoom.videomeetings.R

object EncryptDataConverter {
    @JvmStatic
    fun toDeviceBean(device: PTAppProtos.ZmBasicUserDeviceInfoProto): EncryptDeviceBean = EncryptDeviceBean(
        device.deviceId, device.name, device.type,
        when (device.type) {
            ZmKbRequestHelper.TYPE_KEY -> android.R.drawable.ic_lock_lock
            ZmKbRequestHelper.TYPE_DESKTOP -> android.R.drawable.ic_menu_manage
            else -> android.R.drawable.ic_menu_call
        },
        device.isActive, device.isNew, device.addedTime, device.accessTime, device.removedTime, device.nameVersion,
    )

    @JvmStatic
    fun toIdentityBean(identity: PTAppProtos.ZmIdentityAndDevicesProto): EncryptIdentityBean = EncryptIdentityBean(
        currentDevice = toDeviceBean(identity.currentDevice),
        devices = identity.devices.map { toDeviceBean(it) },
        emails = listOf(EncryptEmailBean(identity.identityLabel, R.drawable.zm_menu_icon_profile)),
    )

    @JvmStatic
    fun createEmptyIdentityBean(): EncryptIdentityBean = EncryptIdentityBean()

    @JvmStatic
    fun toBackupKeyReviewBean(review: PTAppProtos.ZmDevicesToReviewForBackupKeyProto): BackupKeyReviewBean =
        BackupKeyReviewBean(review.seqno, review.devices.map { toDeviceBean(it) })
}

object BackupProtoConverter {
    @JvmStatic
    fun toIdentityAndDevices(identity: PTAppProtos.ZmIdentityAndDevicesProto): IdentityAndDevices =
        IdentityAndDevices((identity.devices + identity.currentDevice).map { toDevice(it) }, toDevice(identity.currentDevice))

    @JvmStatic
    fun toBackupInfo(review: PTAppProtos.ZmDevicesToReviewForBackupKeyProto): BackupInfo =
        BackupInfo(review.seqno, review.devices.map { EncryptDataConverter.toDeviceBean(it) })

    private fun toDevice(device: PTAppProtos.ZmBasicUserDeviceInfoProto) = IdentityAndDevices.Device(
        device.deviceId, device.name, device.description, device.type, device.isActive, device.addedTime, device.accessTime,
    )
}

object UserInfoMapper {
    @JvmStatic
    fun toUserInfo(device: PTAppProtos.ZmBasicUserDeviceInfoProto): UserInfo = EncryptDataConverter.toDeviceBean(device)
}

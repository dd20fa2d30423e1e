/*
 * A parcelable sealed hierarchy of sync actions, in which each subclass carries its own payload
 * and fixes the enabled flag through the superclass constructor. Metadata, Backup, TimedIdentity,
 * Reset and Default pass true, while Update, Device, Identity and Revoke pass false. @Parcelize
 * generates the parcel code for each subclass, so their properties, including IdentityBean and
 * DeviceInfo, must themselves be parcelable.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import us.zoom.proguard.DeviceInfo
import us.zoom.proguard.IdentityBean

sealed class SyncAction(val enabled: Boolean) : Parcelable {
    @Parcelize
    data class Metadata(val metadata: IdentityBean) : SyncAction(true)

    @Parcelize
    data class Update(val timestamp: Long, val identityBean: IdentityBean, val fromType: UpdateAlertFromType) : SyncAction(false)

    @Parcelize
    data class Backup(val backupKey: String, val timestamp: Long, val deviceList: List<DeviceInfo>) : SyncAction(true)

    @Parcelize
    data class TimedIdentity(val timestamp: Long, val identityBean: IdentityBean) : SyncAction(true)

    @Parcelize
    data object Reset : SyncAction(true)

    @Parcelize
    data class Device(val info: DeviceInfo) : SyncAction(false)

    /**
     * Unlike the IdentityBean-typed fields elsewhere, identityBean here is a String.
     */
    @Parcelize
    data class Identity(val identityBean: String) : SyncAction(false)

    @Parcelize
    data class Revoke(val toRevoke: List<String>, val timestamp: Long, val fromType: DataLostFromType) : SyncAction(false)

    /**
     * Default is a plain class, so two instances compare equal only if they are the same object.
     */
    @Parcelize
    class Default : SyncAction(true)
}

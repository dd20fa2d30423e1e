// Stand-in for the meeting SDK's review page top bars (com.belrozo.videobox.view.sip.voicemail.encryption
// .ActivityTopBar, FirstSignInTopBar, DataLostTopBar, UpdateAlertTopBar, ShareTopBar, RevokeTopBar), which no registry
// serves: each page's buttons, handing the page's view model what the user chose (the rows selected, by their titles).
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context

import us.zoom.proguard.EncryptDataIdentityItem
import us.zoom.proguard.TopBar
import us.zoom.videomeetings.R

private fun selectedDeviceIds(fragment: ZMEncryptDataConfirmFragment, viewModel: PBXEncryptVoicemailConfirmViewModel): List<String> {
    val names = fragment.getSelectedItemNames()
    return viewModel.getListItemsLiveData().value.orEmpty().filterIsInstance<EncryptDataIdentityItem>()
        .filter { it.title in names }.mapNotNull { it.deviceId }
}

/** Devices and activity: remove the devices selected. */
class ActivityTopBar(context: Context, fragment: ZMEncryptDataConfirmFragment, viewModel: PBXEncryptVoicemailConfirmViewModel) : TopBar(context) {
    init {
        addButton(R.string.zm_encrypt_data_done, false) { fragment.finishIfAllowed() }
        addButton(R.string.zm_encrypt_data_remove, true) { viewModel.removeDevices(selectedDeviceIds(fragment, viewModel)) }
    }
}

/** Who can read a voicemail, on first sign-in: set this device up. */
class FirstSignInTopBar(context: Context, fragment: ZMEncryptDataConfirmFragment, viewModel: PBXEncryptVoicemailConfirmViewModel) : TopBar(context) {
    init {
        addButton(R.string.zm_encrypt_data_done, false) { fragment.finishIfAllowed() }
        addButton(R.string.zm_encrypt_data_set_up_device, false) { viewModel.provisionFirstDevice() }
    }
}

/** Data will be lost: names what is removed; removing anyway forces the removal the key service refused. */
class DataLostTopBar(
    context: Context,
    fragment: ZMEncryptDataConfirmFragment,
    viewModel: PBXEncryptVoicemailConfirmViewModel,
    titleList: List<String>,
) : TopBar(context) {
    init {
        addButton(R.string.zm_btn_cancel, false) { fragment.finishIfAllowed() }
        addButton(R.string.zm_encrypt_data_remove_anyway, false) { viewModel.removeDevices(null, true) }
        addLine(titleList.joinToString(", "))
    }
}

/** New devices or keys on the account: approve them, or remove them. */
class UpdateAlertTopBar(
    context: Context,
    fragment: ZMEncryptDataConfirmFragment,
    private val viewModel: PBXEncryptVoicemailConfirmViewModel,
) : TopBar(context) {
    init {
        addButton(R.string.zm_encrypt_data_remove, false) { viewModel.approveDevices(newDeviceIds(), false) }
        addButton(R.string.zm_encrypt_data_approve, false) { viewModel.approveDevices(newDeviceIds(), true) }
    }

    private fun newDeviceIds() = viewModel.getCurrentData()?.devices.orEmpty().filter { it.isNew && it.isActive }.map { it.deviceId }
}

/** The devices an entered backup key can approve: approve them with the key. */
class ShareTopBar(context: Context, fragment: ZMEncryptDataConfirmFragment, viewModel: PBXEncryptVoicemailConfirmViewModel) : TopBar(context) {
    init {
        addButton(R.string.zm_btn_cancel, false) { fragment.finishIfAllowed() }
        addButton(R.string.zm_encrypt_data_approve, false) { viewModel.approveFromBackupKey() }
    }
}

/** New and other devices: remove the devices selected. */
class RevokeTopBar(context: Context, fragment: ZMEncryptDataConfirmFragment, viewModel: PBXEncryptVoicemailConfirmViewModel) : TopBar(context) {
    init {
        addButton(R.string.zm_btn_cancel, false) { fragment.finishIfAllowed() }
        addButton(R.string.zm_encrypt_data_remove, true) { viewModel.removeDevices(selectedDeviceIds(fragment, viewModel)) }
    }
}

// Stand-in for the meeting SDK's encryption update alert sources
// (com.belrozo.videobox.view.sip.voicemail.encryption.UpdateAlertFromType), which no registry serves: the one
// source the code names.
package com.belrozo.videobox.view.sip.voicemail.encryption

enum class UpdateAlertFromType {
    REVOKE,
}

// Stand-in for the meeting SDK's encryption screens' finish events
// (com.belrozo.videobox.view.sip.voicemail.encryption.GlobalFinishEventType), which no registry serves.
package com.belrozo.videobox.view.sip.voicemail.encryption

enum class GlobalFinishEventType {
    FINISH_ALL,
    FINISH_REVIEW,
    FINISH_ACTIVITY,
}

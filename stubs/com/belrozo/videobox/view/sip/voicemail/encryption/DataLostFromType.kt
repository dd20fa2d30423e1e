// Stand-in for the meeting SDK's data-lost page sources
// (com.belrozo.videobox.view.sip.voicemail.encryption.DataLostFromType), which no registry serves: the review pages
// and the devices-and-activity page.
package com.belrozo.videobox.view.sip.voicemail.encryption

enum class DataLostFromType {
    REVIEW,
    ACTIVITY,
}

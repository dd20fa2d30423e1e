/*
 * A closed set of states: Idle, Cancelled, an Alert tagged with its UpdateAlertFromType, or a
 * Message2 holding a title and prompt.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

sealed class EncryptDataState {
    data object Idle : EncryptDataState()

    data object Cancelled: EncryptDataState()

    data class Alert(val fromType: UpdateAlertFromType): EncryptDataState()

    data class Message2(val title: String, val prompt: String): EncryptDataState()
}

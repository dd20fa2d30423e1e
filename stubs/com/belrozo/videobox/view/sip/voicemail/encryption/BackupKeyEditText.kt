// Stand-in for the meeting SDK's backup key field
// (com.belrozo.videobox.view.sip.voicemail.encryption.BackupKeyEditText), which no registry serves: the key's words
// typed in one field; complete once it holds as many words as a backup key (ZmKbRequestHelper.BACKUP_KEY_WORDS).
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

import us.zoom.proguard.ZmKbRequestHelper

class BackupKeyEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {
    interface TextChangeListener {
        fun onTextChanged(text: String, isComplete: Boolean)
    }

    private var textChangeListener: TextChangeListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                textChangeListener?.onTextChanged(getAllString(), words().size == ZmKbRequestHelper.BACKUP_KEY_WORDS)
            }
        })
    }

    fun setTextChangeListener(listener: TextChangeListener) {
        textChangeListener = listener
    }

    fun setEditTextEnable(enable: Boolean) {
        isEnabled = enable
    }

    /** The words typed, in lower case, one space between them. */
    fun getAllString(): String = words().joinToString(" ")

    private fun words(): List<String> = text.toString().trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
}

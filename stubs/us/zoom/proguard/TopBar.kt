// Stand-in for the meeting SDK's review page top bar (us.zoom.proguard.TopBar, MetadataTopBar, DeviceTopBar), which
// no registry serves: a row of buttons with the count of rows selected (buttons that act on the selection are enabled
// only while it is not empty), and lines under it.
package us.zoom.proguard

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.belrozo.videobox.view.sip.voicemail.encryption.PBXEncryptVoicemailConfirmViewModel
import com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataConfirmFragment

import us.zoom.videomeetings.R

open class TopBar(context: Context) : LinearLayout(context) {
    private val buttons = LinearLayout(context)
    private val countView = TextView(context)
    private val selectionButtons = ArrayList<Button>()

    init {
        orientation = VERTICAL
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        buttons.orientation = HORIZONTAL
        buttons.gravity = Gravity.CENTER_VERTICAL
        buttons.addView(countView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(buttons, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    protected fun addButton(textRes: Int, actsOnSelection: Boolean, onClick: () -> Unit): Button {
        val button = Button(context)
        button.setText(textRes)
        button.setOnClickListener { onClick() }
        if (actsOnSelection) {
            button.isEnabled = false
            selectionButtons.add(button)
        }
        buttons.addView(button)
        return button
    }

    protected fun addLine(text: CharSequence) {
        addView(TextView(context).also { it.text = text })
    }

    open fun setCount(count: Int) {
        countView.text = if (count > 0) context.getString(R.string.zm_encrypt_data_selected_count, count) else null
        selectionButtons.forEach { it.isEnabled = count > 0 }
    }
}

/** The account's encrypted data: done. */
class MetadataTopBar(context: Context, fragment: ZMEncryptDataConfirmFragment, viewModel: PBXEncryptVoicemailConfirmViewModel) : TopBar(context) {
    init {
        addButton(R.string.zm_encrypt_data_done, false) { fragment.finishIfAllowed() }
    }
}

/** A new backup key: done. */
class DeviceTopBar(context: Context, fragment: ZMEncryptDataConfirmFragment, viewModel: PBXEncryptVoicemailConfirmViewModel) : TopBar(context) {
    init {
        addButton(R.string.zm_encrypt_data_done, false) { fragment.finishIfAllowed() }
    }
}

// Stand-in for the meeting SDK's message dialog, link safety warning and popup menu (us.zoom.proguard:
// SimpleMessageDialog, SuspiciousLinkHelper, PopupMenuBuilder), which no registry serves: plain alert dialogs; the
// popup menu is a list of the menu's entries.
package us.zoom.proguard

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.videomeetings.R

class SimpleMessageDialog : DialogFragment() {
    fun setPositiveButton(textRes: Int) = requireArguments().putInt(ARG_BUTTON, textRes)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getString(ARG_TITLE))
        .setMessage(requireArguments().getString(ARG_MESSAGE))
        .setPositiveButton(requireArguments().getInt(ARG_BUTTON, R.string.zm_btn_ok), null)
        .create()

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_TITLE = "title"
        private const val ARG_BUTTON = "button"

        @JvmStatic
        fun newInstance(message: String, title: String) = SimpleMessageDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_MESSAGE, message)
                putString(ARG_TITLE, title)
            }
        }
    }
}

/** Warns before a link that may not be safe: Open opens it; the other Open also stops the warnings. */
class SuspiciousLinkHelper private constructor() {
    fun showSuspiciousLinkDialog(fragmentManager: FragmentManager, sessionId: String?, url: String) {
        SuspiciousLinkDialog().apply { arguments = Bundle().apply { putString("url", url) } }
            .show(fragmentManager, "SuspiciousLinkDialog")
    }

    class SuspiciousLinkDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val url = requireArguments().getString("url")!!
            val context = requireContext().applicationContext
            return AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.zm_suspicious_link_message, url))
                .setPositiveButton(R.string.zm_suspicious_link_open) { _, _ -> LinkOpener.openUrl(context, url) }
                .setNeutralButton(R.string.zm_suspicious_link_open_no_remind) { _, _ ->
                    PreferenceUtil.saveBooleanValue(PreferenceKeyUtils.getUserKey("FTE_SUSPICIOUS_LINK_REMIND", context), true)
                    LinkOpener.openUrl(context, url)
                }
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create()
        }
    }

    companion object {
        private val instance = SuspiciousLinkHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Builds a popup menu: with setMenuAdapter the listener gets the tapped row's position, with setMenu its action. */
class PopupMenuBuilder private constructor() {
    private var menu: ActionMenuList? = null
    private var listener: ((View, Int) -> Unit)? = null

    fun setMenuAdapter(menu: ActionMenuList, listener: (View, Int) -> Unit) = apply {
        this.menu = menu
        this.listener = listener
    }

    fun setMenu(menu: ActionMenuList, listener: (View, Int) -> Unit) = apply {
        this.menu = menu
        this.listener = { view, position -> listener(view, menu.getItem(position).action) }
    }

    fun build() = PopupMenu().also {
        it.menu = menu
        it.listener = listener
    }

    class PopupMenu : DialogFragment() {
        var menu: ActionMenuList? = null
        var listener: ((View, Int) -> Unit)? = null

        fun show(fragmentManager: FragmentManager?) = fragmentManager?.let { show(it, "PopupMenu") }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext()).setAdapter(menu, null).create()

        override fun onStart() {
            super.onStart()
            (dialog as AlertDialog).listView.setOnItemClickListener { _, view, position, _ ->
                dismiss()
                listener?.invoke(view, position)
            }
        }
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = PopupMenuBuilder()

        @JvmStatic
        fun builder(context: Context) = PopupMenuBuilder()
    }
}

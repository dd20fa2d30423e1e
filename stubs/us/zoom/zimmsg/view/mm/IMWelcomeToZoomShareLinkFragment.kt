// Stand-in for the meeting SDK's share link dialog (us.zoom.zimmsg.view.mm.IMWelcomeToZoomShareLinkFragment), which
// no registry serves: shows the link; Copy puts it on the clipboard.
package us.zoom.zimmsg.view.mm

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.videomeetings.R

class IMWelcomeToZoomShareLinkFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val link = requireArguments().getString(ARG_LINK)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.zm_share_link_title)
            .setMessage(link)
            .setPositiveButton(R.string.zm_mm_lbl_copy_message) { _, _ ->
                ZmMimeTypeUtils.copyToClipboard(requireContext(), requireArguments().getString(ARG_ID), link, null, Intent(), false)
            }
            .setNegativeButton(R.string.zm_btn_cancel, null)
            .create()
    }

    companion object {
        private const val ARG_ID = "share_id"
        private const val ARG_LINK = "share_link"

        fun newInstance(id: String, link: String) = IMWelcomeToZoomShareLinkFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, id)
                putString(ARG_LINK, link)
            }
        }
    }
}

/*
 * Shows a non-draggable bottom sheet that renders the Compose action sheet for one selected 3D
 * avatar. The state is not passed to the fragment instance. show() stores it in a companion field
 * before creating the sheet, and the sheet reads it when its view is built, so show() must set it
 * first. dismiss() and onDestroy() both reset the field to null.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import us.zoom.proguard.ZmBaseBottomSheet
import us.zoom.proguard.ZmErrorLogger
import us.zoom.videomeetings.R

internal class Zm3DAvatarBottomSheet : ZmBaseBottomSheet() {

    companion object {

        private const val TAG = "Zm3DAvatarBottomSheet"

        // Shared with the sheet created in show(); cleared when the sheet is destroyed.
        private var pendingState: Zm3DAvaterActionState? = null

        private fun setActionState(state: Zm3DAvaterActionState?) {
            pendingState = state
        }

        fun show(fragmentManager: FragmentManager, state: Zm3DAvaterActionState) {
            setActionState(state)
            val bottomsheet = Zm3DAvatarBottomSheet().apply {
                setTopbar(false)
                isCancelable = true
            }
            // showNow commits the transaction synchronously, so the sheet is already findable
            // under TAG when show() returns, which dismiss() relies on.
            bottomsheet.showNow(fragmentManager, TAG)
        }

        fun dismiss(fragmentManager: FragmentManager) {
            try {
                // The shared state is cleared before the lookup, so it is reset even when no sheet
                // is currently shown under TAG.
                setActionState(null)
                val target =
                    (fragmentManager.findFragmentByTag(TAG) as? Zm3DAvatarBottomSheet)
                target?.dismiss()
            } catch (e: Exception) {
                ZmErrorLogger.report(e)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingState = null
    }

    override fun onGetContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // When no state was handed over through show(), no view is inflated and the sheet has no
        // content to compose.
        return if (pendingState != null) {
            inflater.inflate(R.layout.zm_view_compose, container, false)
        } else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val composeView = view.findViewById<ComposeView>(R.id.composeSlot)

        pendingState?.let {
            composeView?.apply {
                // Ties disposal of the composition to the view tree's lifecycle instead of to the
                // view detaching from its window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // it is the state captured when the view was created; later writes to
                    // pendingState do not reach this composition.
                    Zm3DAvatarActionSheet(it)
                }
            }
        }
        setDraggable(false)

    }


}

// Stand-in for the meeting SDK's base bottom sheet (us.zoom.proguard.ZmBaseBottomSheet), which no registry serves: a
// material bottom sheet holding the content view the subclass gives, under a drag handle unless the top bar is
// off, draggable unless told not to be.
package us.zoom.proguard

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class ZmBaseBottomSheet : BottomSheetDialogFragment() {
    private var topbar = true

    fun setTopbar(show: Boolean) {
        topbar = show
    }

    fun setDraggable(draggable: Boolean) {
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = draggable
    }

    open fun onGetContentView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = onGetContentView(inflater, container) ?: return null
        if (!topbar) return content
        val handle = View(inflater.context).apply { setBackgroundColor(Color.LTGRAY) }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(handle, LinearLayout.LayoutParams(96, 12).apply { gravity = Gravity.CENTER_HORIZONTAL })
            addView(content)
        }
    }
}

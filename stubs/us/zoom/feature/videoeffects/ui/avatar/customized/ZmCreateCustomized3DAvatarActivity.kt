// Stand-in for the meeting SDK's customized avatar editor (us.zoom.feature.videoeffects.ui.avatar.customized
// .ZmCreateCustomized3DAvatarActivity), which no registry serves: an empty screen opened with the avatar's type
// and index (the editor and its native engine are not here).
package us.zoom.feature.videoeffects.ui.avatar.customized

import android.content.Context
import android.content.Intent
import us.zoom.uicommon.activity.ZMActivity

class ZmCreateCustomized3DAvatarActivity : ZMActivity() {
    companion object {
        const val ARG_TYPE = "type"
        const val ARG_INDEX = "index"

        fun launch(context: Context, type: Int, index: Int) {
            context.startActivity(
                Intent(context, ZmCreateCustomized3DAvatarActivity::class.java)
                    .putExtra(ARG_TYPE, type)
                    .putExtra(ARG_INDEX, index)
            )
        }
    }
}

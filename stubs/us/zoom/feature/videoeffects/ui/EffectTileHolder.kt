// A cell of the meeting SDK's effect grids (filters, backgrounds, avatars), shared by their adapter stand-ins in
// this folder: the item's name on a tile that is marked when the item is on.
package us.zoom.feature.videoeffects.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R

class EffectTileHolder(val view: TextView) : RecyclerView.ViewHolder(view) {

    constructor(parent: ViewGroup) : this(TextView(parent.context)) {
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160)
        view.gravity = Gravity.CENTER
        view.setBackgroundResource(R.drawable.ph_toggle)
    }
}

// Stand-in for the meeting SDK's file card (com.belrozo.videobox.view.mm.MMFilePreSendView), which is not in the
// project: the file's name on a card; a tap hands the file to the click listener.
package com.belrozo.videobox.view.mm

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import us.zoom.proguard.SendFileInfo

class MMFilePreSendView(context: Context) : AppCompatTextView(context) {
    interface IClickListener {
        fun onClick(file: SendFileInfo)
    }

    private var listener: IClickListener? = null

    fun setIClickListener(listener: IClickListener?) {
        this.listener = listener
    }

    fun bindFile(file: SendFileInfo) {
        text = file.name
        setOnClickListener { listener?.onClick(file) }
    }
}

// Stand-in for the meeting SDK's reminders screen (com.belrozo.videobox.view.mm.MMRemindersFragment), which is not
// in the project: a list of reminded messages whose view model's flows it follows (through the SDK's own jobs), and
// which keeps the reminder it is told to sink.
package com.belrozo.videobox.view.mm

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import us.zoom.core.event.IUIElement

class MMRemindersFragment : Fragment(), IUIElement {
    class Binding(val recyclerView: RecyclerView)

    val viewModel: MMRemindersViewModel by viewModels()
    lateinit var binding: Binding
    var dialog: Dialog? = null
    var sunkReminder: Triple<Int, Array<String>, IntArray>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        binding = Binding(list)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { setupViewModelJob(this@MMRemindersFragment) }
    }

    fun sinkReminderMessage(position: Int, ids: Array<String>, values: IntArray) {
        sunkReminder = Triple(position, ids, values)
    }
}

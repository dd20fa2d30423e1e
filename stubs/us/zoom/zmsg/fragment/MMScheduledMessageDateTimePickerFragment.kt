// Stand-in for the meeting SDK's scheduled message date and time picker
// (us.zoom.zmsg.fragment.MMScheduledMessageDateTimePickerFragment), which no registry serves: a dialog with a date
// and a time (the draft's send time, or an hour from now); Schedule sets the draft's send time (a new schedule
// asks the data loss prevention policy first) and tells the drafts screens.
package us.zoom.zmsg.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.eventbus.ZMDraftEvent
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.DraftChangedEvent
import us.zoom.proguard.DraftsRepositoryProvider
import us.zoom.proguard.ZoomInstance
import us.zoom.videomeetings.R

class MMScheduledMessageDateTimePickerFragment : DialogFragment() {
    enum class ScheduleType { SCHEDULE, EDIT_TIME }

    private val args get() = arguments ?: Bundle().also { arguments = it }

    fun setScheduleType(type: ScheduleType) = args.putString(ARG_TYPE, type.name)

    fun setDraftId(draftId: String?) = args.putString(ARG_DRAFT_ID, draftId)

    /** Shows the picker (a plain dialog either way). */
    fun showDialog(context: Context?, fragmentManager: FragmentManager, tag: String?, asSheet: Boolean) =
        show(fragmentManager, tag)

    fun show(messengerInst: ZoomInstance?, fragmentManager: FragmentManager, tag: String?, asSheet: Boolean) =
        show(fragmentManager, tag)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val draftId = args.getString(ARG_DRAFT_ID)
        val editTime = args.getString(ARG_TYPE) == ScheduleType.EDIT_TIME.name
        val draft = draftId?.let { AppContextHolder.getMessengerInst().zoomMessenger.draftMessageMgr.getDraft(it) }
        val start = Calendar.getInstance().apply {
            timeInMillis = draft?.scheduleTime?.takeIf { it > 0 } ?: (System.currentTimeMillis() + 3_600_000)
        }
        val date = DatePicker(requireContext()).apply {
            init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null)
        }
        val time = TimePicker(requireContext()).apply {
            hour = start.get(Calendar.HOUR_OF_DAY)
            minute = start.get(Calendar.MINUTE)
        }
        val pickers = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(date)
            addView(time)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(if (editTime) R.string.zm_scheduled_message_menu_edit_scheduled_time_479453 else R.string.zm_scheduled_message_more_schedule_message_479453)
            .setView(ScrollView(requireContext()).apply { addView(pickers) })
            .setPositiveButton(R.string.zm_scheduled_message_schedule_button) { _, _ ->
                val at = Calendar.getInstance().apply {
                    set(date.year, date.month, date.dayOfMonth, time.hour, time.minute, 0)
                }.timeInMillis
                if (draftId != null) schedule(draftId, at, editTime)
            }
            .setNegativeButton(R.string.zm_btn_cancel, null)
            .create()
    }

    private fun schedule(draftId: String, at: Long, editTime: Boolean) {
        val repository = DraftsRepositoryProvider.getInstance(requireContext()).scheduledMessageRepository
        val scheduled = if (editTime) repository.editScheduleTime(draftId, at) else repository.scheduleDraft(draftId, at)
        if (!scheduled) return
        EventBus.getDefault().post(DraftChangedEvent(6, draftId))
        EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.UPDATED_SCHEDULE))
    }

    private companion object {
        const val ARG_TYPE = "schedule_type"
        const val ARG_DRAFT_ID = "draft_id"
    }
}

/*
 * Shows scheduled message drafts in a swipe-to-refresh list and lets the user sort them, edit
 * them, copy them, cancel their schedule, delete them or send them at once.
 * DraftsScheduleViewModel holds all list state. The fragment observes its LiveData to fill
 * DraftsAdapter, switch between the list and the empty view, label the sort button, and show
 * toasts, dialogs and menus. Clicks and menu picks are passed back to the view model. Draft events
 * arriving on EventBus trigger a refresh only while the fragment is started. Sending now attaches
 * a chat input fragment and uses isSending to track the send through a DraftSendListener.
 */
package com.belrozo.videobox.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belrozo.videobox.eventbus.ZMDraftEvent
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.view.adapter.DraftsAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.ActionMenuItem
import us.zoom.proguard.ActionMenuList
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.BaseDialogFragment
import us.zoom.proguard.ChatServiceProvider
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftSendEvent
import us.zoom.proguard.DraftSendListener
import us.zoom.proguard.DraftsTrackingHelper
import us.zoom.proguard.DraftsViewModelFactory
import us.zoom.proguard.PopupMenuBuilder
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.ViewModelFactoryHolder
import us.zoom.proguard.ZMConfirmDialogUtil
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.widget.view.ZMButton
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.MMChatInputFragment
import us.zoom.zmsg.fragment.MMScheduledMessageDateTimePickerFragment
import us.zoom.zmsg.viewmodel.DraftsScheduleViewModel
import us.zoom.zmsg.viewmodel.DraftsViewModel

@StabilityInferred(parameters = 0)
class MMDraftsScheduleFragment : BaseDialogFragment() {

    /**
     * View references stay null until onViewCreated assigns them, so every use goes through a safe
     * call.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var draftsAdapter: DraftsAdapter? = null
    private var emptyLayout: LinearLayout? = null
    private var sortButton: ZMButton? = null

    /**
     * Set when a send-now is handed to the chat input fragment and cleared by each listener
     * outcome; while true, a second send-now pick is ignored.
     */
    private var isSending = false

    /**
     * The viewModels delegate creates the view model lazily on first access, scoped to this
     * fragment, using the factory from ScheduleViewModelInitializer.
     */
    private val scheduleViewModel: DraftsScheduleViewModel? by viewModels<DraftsScheduleViewModel>(
        factoryProducer = ScheduleViewModelInitializer,
    )

    /**
     * Builds the factory for DraftsScheduleViewModel from the drafts, chat and config repositories
     * held by the shared ViewModelFactoryHolder instance.
     */
    private object ScheduleViewModelInitializer : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            val factoryHolder = ViewModelFactoryHolder.Companion
            val holder = factoryHolder.getInstance()
            return DraftsViewModelFactory(
                holder.getDraftsRepository(),
                holder.getChatRepository(),
                holder.getConfigRepository()
            )
        }
    }

    /**
     * The adapter is created here instead of in onViewCreated, so one instance lasts for the whole
     * fragment and is reattached to each new RecyclerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        draftsAdapter = DraftsAdapter(DraftsAdapter.DraftsAdapterType.Schedule, requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.zm_fragment_drafts_schedule, container, false)
    }

    /**
     * Delivered on the main thread because it touches the view model; both schedule-list events
     * map to the same refresh, and every other event type is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ZMDraftEvent) {
        when (event.type) {
            ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST,
            ZMDraftEvent.EventType.UPDATED_SCHEDULE -> {
                scheduleViewModel?.refresh()
            }
            else -> {
                // Ignore other events
            }
        }
    }

    /**
     * Registering in onStart and unregistering in onStop keeps the pair balanced, so draft events
     * are missed while the fragment is stopped.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Finds the views and attaches the adapter and layout manager before wiring listeners and
     * observers, then asks for a first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView?.adapter = draftsAdapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        emptyLayout = view.findViewById(R.id.empty_layout)
        sortButton = view.findViewById(R.id.sort_button)

        bindListeners()
        // Observers are tied to viewLifecycleOwner, so a recreated view gets a fresh set and the
        // old ones are removed with the old view.
        setupViewModel()
        setupAdapterCallbacks()

        // An explicit refresh is needed because observers alone only replay whatever data the view
        // model already holds.
        scheduleViewModel?.refresh()
    }

    private fun bindListeners() {
        // Title and body are joined with a newline so accessibility services read both parts of
        // the empty state as one description.
        emptyLayout?.contentDescription = getString(
            R.string.zm_scheduled_message_empty_title_479453
        ) + "\n" + getString(R.string.zm_scheduled_message_empty_content_479453)

        sortButton?.setOnClickListener { showSortMenu() }

        // A pull-to-refresh reloads through the view model, and the spinner is cleared by the
        // getRefreshing observer instead of here.
        swipeRefreshLayout?.setOnRefreshListener {
            scheduleViewModel?.refresh()
        }
    }

    private fun setupViewModel() {
        // Each emitted list replaces the adapter data in full.
        scheduleViewModel?.getDraftsData()?.observe(viewLifecycleOwner) { list ->
            draftsAdapter?.setData(list)
        }

        // The list and the empty view are mutually exclusive: true shows only the empty layout,
        // false shows only the list.
        scheduleViewModel?.getShowEmpty()?.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                emptyLayout?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            } else {
                emptyLayout?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        }

        scheduleViewModel?.getRefreshing()?.observe(viewLifecycleOwner) { isRefreshing ->
            swipeRefreshLayout?.isRefreshing = isRefreshing
        }

        // Any sort type outside the four handled values gives the button an empty label.
        scheduleViewModel?.getSortType()?.observe(viewLifecycleOwner) { softType ->
            sortButton?.text = when (softType) {
                DraftsScheduleViewModel.SoftType.MostRecent -> getString(R.string.zm_draft_tab_sort_first_547231)
                DraftsScheduleViewModel.SoftType.Oldest -> getString(R.string.zm_draft_tab_sort_last_547231)
                DraftsScheduleViewModel.SoftType.AtoZ -> getString(R.string.zm_draft_tab_sort_a_z_478534)
                DraftsScheduleViewModel.SoftType.ZtoA -> getString(R.string.zm_draft_tab_sort_z_a_478534)
                else -> ""
            }

            // Set after the text so the accessibility label is built from the label just chosen;
            // with an empty label it formats with "".
            sortButton?.contentDescription =
                getString(
                    R.string.zm_draft_ax_sort_option_menu_button_478534,
                    sortButton?.text ?: ""
                )
        }

        // Only true triggers the toast, and the toast is skipped when the fragment is detached and
        // context is null.
        scheduleViewModel?.getMessageSent()?.observe(viewLifecycleOwner) { isSent ->
            if (isSent) {
                val msg = context?.getString(R.string.zm_scheduled_message_sent_message_479453)
                if (msg != null) {
                    ToastUtil.showToast(msg, Toast.LENGTH_LONG)
                }
            }
        }

        // Same pattern as the sent-message toast: false values and a null context show nothing.
        scheduleViewModel?.getScheduleCanceled()?.observe(viewLifecycleOwner) { isCancelled ->
            if (isCancelled) {
                val msg = context?.getString(R.string.zm_scheduled_message_cancel_schedule_479453)
                if (msg != null) {
                    ToastUtil.showToast(msg, Toast.LENGTH_LONG)
                }
            }
        }

        // Copies the draft text as plain clipboard text and attaches the serialized DraftItemInfo
        // bytes under "draft_copy_text" in an intent, so an in-app paste can restore the full
        // draft.
        scheduleViewModel?.getCopyDraft()?.observe(viewLifecycleOwner) { info ->
            if (info != null) {
                val intent = Intent().apply {
                    putExtra("draft_copy_text", info.toByteArray())
                }
                ZmMimeTypeUtils.copyToClipboard(
                    context,
                    "draft_copy_clipboard",
                    info.draft,
                    null,
                    intent,
                    false
                )
            }
        }

        // The pair holds whether the draft is scheduled plus its info; no menu appears when the
        // info is null.
        scheduleViewModel?.getDraftMenu()?.observe(viewLifecycleOwner) { pair ->
            pair.second?.let { info ->
                showDraftMenu(pair.first, info)
            }
        }

        // Forwards the triple from the view model unchanged as a DraftSendEvent for other EventBus
        // subscribers.
        scheduleViewModel?.getSendDraftEvent()?.observe(viewLifecycleOwner) {
            EventBus.getDefault().post(DraftSendEvent(it.first, it.second, it.third))
        }

        // NoSession and NoThread each show a plain alert with a single OK button that only
        // dismisses it; other error types show nothing.
        scheduleViewModel?.getErrorType()?.observe(viewLifecycleOwner) { error ->
            when (error) {
                DraftsViewModel.DraftsErrorType.NoSession -> {
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.zm_draft_tab_error_no_channel_426252)
                        .setNeutralButton(R.string.zm_btn_ok, null)
                        .show()
                }
                DraftsViewModel.DraftsErrorType.NoThread -> {
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.zm_draft_tab_error_no_thread_426252)
                        .setNeutralButton(R.string.zm_btn_ok, null)
                        .show()
                }
                else -> {
                    // Ignore other errors
                }
            }
        }
    }

    /**
     * Taps open the draft for editing, and long presses ask the view model to emit a draft menu,
     * which the getDraftMenu observer then shows.
     */
    private fun setupAdapterCallbacks() {
        draftsAdapter?.setOnItemListener(object : DraftsAdapter.OnItemListener {
            override fun onItemLongClick(item: DraftItem?): Boolean {
                scheduleViewModel?.onDraftLongClick(item?.draftId)
                // Returning true consumes the long press, so a tap is not also delivered for the
                // same gesture.
                return true
            }

            // Range changes need no handling here.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            }

            // A null item passes a null draft id to the view model.
            override fun onItemClick(item: DraftItem?) {
                scheduleViewModel?.editDraft(item?.draftId)
            }
        })
    }

    /**
     * Builds a four-entry sort menu whose ids are DraftsViewModel.DraftSoftType values. The pick
     * is mapped back through DraftsScheduleViewModel.SoftType.fromValue, so the two enums must
     * agree on those values.
     */
    private fun showSortMenu() {
        // Returns without a menu when the fragment is not attached to an activity.
        val activity = activity ?: return
        val actionMenuList = ActionMenuList(requireContext(), AppContextHolder.getMessengerInst())
        actionMenuList.add(
            ActionMenuItem(
                DraftsViewModel.DraftSoftType.MostRecent.value,
                getString(R.string.zm_draft_tab_sort_first_547231)
            )
        )
        actionMenuList.add(
            ActionMenuItem(
                DraftsViewModel.DraftSoftType.Oldest.value,
                getString(R.string.zm_draft_tab_sort_last_547231)
            )
        )
        actionMenuList.add(
            ActionMenuItem(
                DraftsViewModel.DraftSoftType.AtoZ.value,
                getString(R.string.zm_draft_tab_sort_a_z_478534)
            )
        )
        actionMenuList.add(
            ActionMenuItem(
                DraftsViewModel.DraftSoftType.ZtoA.value,
                getString(R.string.zm_draft_tab_sort_z_a_478534)
            )
        )
        PopupMenuBuilder.builder(activity)
            .setMenu(actionMenuList) { _, type ->
                scheduleViewModel?.setSortType(DraftsScheduleViewModel.SoftType.fromValue(type))
            }
            .build()
            .show(getFragmentManagerByType(1))
    }

    /**
     * Builds the long-press menu for one draft. A scheduled draft gets edit time, edit message,
     * send now, copy, cancel schedule and delete, in that order. Any other draft gets only copy
     * and delete. Each item id is one of the companion constants, and the click handler dispatches
     * on it.
     */
    private fun showDraftMenu(
        isScheduledDraft: Boolean,
        draftItem: ZMsgProtos.DraftItemInfo
    ) {
        // Bails out when detached, since every item needs a context for strings and colours.
        val context = context ?: return
        val actionMenuList = ActionMenuList(requireContext(), AppContextHolder.getMessengerInst())
        if (isScheduledDraft) {
            actionMenuList.add(
                ActionMenuItem(
                    MENU_ACTION_EDIT_TIME,
                    getString(R.string.zm_scheduled_message_menu_edit_scheduled_time_479453),
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_txt_primary
                    ),
                    R.drawable.zm_schedule_menu_edit_time
                )
            )
            actionMenuList.add(
                ActionMenuItem(
                    MENU_ACTION_EDIT_MESSAGE,
                    getString(R.string.zm_scheduled_message_menu_edit_message_479453),
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_txt_primary
                    ),
                    R.drawable.zm_schedule_menu_edit_message
                )
            )
            actionMenuList.add(
                ActionMenuItem(
                    MENU_ACTION_SEND_NOW,
                    getString(R.string.zm_scheduled_message_menu_send_now_479453),
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_txt_primary
                    ),
                    R.drawable.zm_schedule_menu_send_now
                )
            )
        }
        // Copy is the only entry between the two scheduled-only blocks, so it appears for every
        // draft.
        actionMenuList.add(
            ActionMenuItem(
                MENU_ACTION_COPY,
                getString(R.string.zm_mm_lbl_copy_message),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.zm_v2_txt_primary
                ),
                R.drawable.zm_menu_icon_copy,
            )
        )
        if (isScheduledDraft) {
            actionMenuList.add(
                ActionMenuItem(
                    MENU_ACTION_CANCEL_SCHEDULE,
                    getString(R.string.zm_scheduled_message_menu_cancel_schedule_479453),
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_txt_primary
                    ),
                    R.drawable.zm_schedule_menu_cancel
                )
            )
        }
        // Delete is always last and uses the destructive text colour to stand apart from the
        // primary-coloured items.
        actionMenuList.add(
            ActionMenuItem(
                MENU_ACTION_DELETE,
                getString(R.string.zm_scheduled_message_menu_delete_schedule_479453),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.zm_v2_txt_desctructive
                ),
                R.drawable.zm_schedule_menu_delete
            )
        )

        PopupMenuBuilder.builder(context)
            .setMenu(actionMenuList) { _, type ->
                when (type) {
                    // Opens the date-time picker in EDIT_TIME mode for this draft id on the
                    // activity's fragment manager, then records the action.
                    MENU_ACTION_EDIT_TIME -> {
                        val fragment =
                            MMScheduledMessageDateTimePickerFragment().apply {
                                setScheduleType(MMScheduledMessageDateTimePickerFragment.ScheduleType.EDIT_TIME)
                                setDraftId(draftItem.draftId)
                            }
                        fragment.show(
                            AppContextHolder.getMessengerInst(),
                            requireActivity().supportFragmentManager,
                            "MMDraftsScheduleFragment",
                            false
                        )
                        DraftsTrackingHelper.trackEditScheduledTime(AppContextHolder.getMessengerInst())
                    }
                    // Reuses the same edit path as tapping a list item.
                    MENU_ACTION_EDIT_MESSAGE -> {
                        scheduleViewModel?.editDraft(draftItem.draftId)
                        DraftsTrackingHelper.trackEditMessage(AppContextHolder.getMessengerInst())
                    }
                    // Returns quietly when there is no messenger, the connection is not good or
                    // another send is in progress. Otherwise it turns on the refresh spinner and
                    // attaches a chat input fragment built for the draft's session and thread. The
                    // fragment calls back through DraftSendListener.
                    MENU_ACTION_SEND_NOW -> {
                        val zoomMessenger =
                            AppContextHolder.getMessengerInst().zoomMessenger ?: return@setMenu
                        if (!zoomMessenger.isConnectionGood || isSending) {
                            return@setMenu
                        }

                        swipeRefreshLayout?.isRefreshing = true
                        val intent = Intent().apply {
                            // A null draft id is passed as an empty string so the extra is always
                            // present.
                            putExtra("arg_scheduled_draft_id", draftItem.draftId ?: "")
                        }

                        // A null chat input fragment ends the action before any listener is
                        // attached or any transaction is made.
                        val chatInputFragment = ChatServiceProvider.getInstance().getChatFragmentFactory()
                            .createChatInputFragment(
                                intent,
                                draftItem.sessionId,
                                draftItem.threadId,
                                null
                            ) ?: return@setMenu

                        chatInputFragment.setSendListener(object : DraftSendListener {
                            // isSending is raised only once the input fragment reports ready. The
                            // send is posted to the main looper so it runs after this callback
                            // returns.
                            override fun onReady() {
                                isSending = true
                                Handler(Looper.getMainLooper()).post { chatInputFragment.sendMessage() }
                            }

                            override fun onSendSuccess(
                                sessionId: String?,
                                sendId: String?,
                                msgGuid: String?
                            ) {
                                // Success and completion both show the same sent toast and release
                                // the isSending guard.
                                ToastUtil.showToastRes(R.string.zm_draft_tab_sent_message_478534, Toast.LENGTH_LONG)
                                isSending = false
                            }

                            override fun onSendComplete(
                                sessionId: String?,
                                sendId: String?
                            ) {
                                ToastUtil.showToastRes(R.string.zm_draft_tab_sent_message_478534, Toast.LENGTH_LONG)
                                isSending = false
                            }

                            override fun onSendFailed(
                                sessionId: String?,
                                sendId: String?
                            ) {
                                // Only failure turns off the spinner that was started for this
                                // send.
                                swipeRefreshLayout?.isRefreshing = false
                                isSending = false
                            }
                        })

                        // The chat input fragment replaces whatever sits in
                        // chat_input_fragment_layout. commitAllowingStateLoss lets the commit go
                        // through even after state is saved, at the cost that the change can be
                        // lost if state is later restored.
                        getFragmentManagerByType(2)?.let { fm ->
                            fm.beginTransaction().apply {
                                replace(R.id.chat_input_fragment_layout, chatInputFragment)
                                commitAllowingStateLoss()
                            }
                        }
                        DraftsTrackingHelper.trackSendNow(AppContextHolder.getMessengerInst())
                    }
                    // Copy only asks the view model. The clipboard write happens in the
                    // getCopyDraft observer.
                    MENU_ACTION_COPY -> {
                        scheduleViewModel?.copyDraft(draftItem.draftId)
                    }
                    MENU_ACTION_CANCEL_SCHEDULE -> {
                        scheduleViewModel?.cancelSchedule(draftItem.draftId)
                        DraftsTrackingHelper.trackCancelSchedule(AppContextHolder.getMessengerInst())
                    }
                    // Deletion runs only from the confirm dialog's positive callback, which is
                    // shown on the front activity. The delete tracking call below fires as soon as
                    // the dialog opens, whatever the user then chooses.
                    MENU_ACTION_DELETE -> {
                        ZMConfirmDialogUtil.showConfirmDialog(
                            ZMActivity.getFrontActivity(),
                            getString(R.string.zm_scheduled_message_delete_schedule_title_479453),
                            getString(R.string.zm_scheduled_message_delete_schedule_479453),
                            R.string.zm_scheduled_message_delete_schedule_button_479453,
                            R.string.zm_scheduled_message_delete_schedule_cancel_button_479453,
                            { _, _ ->
                                scheduleViewModel?.deleteDraft(draftItem.draftId)
                            }
                        )
                        DraftsTrackingHelper.trackDeleteSchedule(AppContextHolder.getMessengerInst())
                    }
                }
            }
            .build()
            .show(getFragmentManagerByType(1))
    }

    /**
     * Menu item ids matched in the showDraftMenu click handler; they must stay distinct, or two
     * entries would run the same branch.
     */
    companion object {
        private const val MENU_ACTION_EDIT_TIME = 0
        private const val MENU_ACTION_EDIT_MESSAGE = 1
        private const val MENU_ACTION_SEND_NOW = 2
        private const val MENU_ACTION_COPY = 3
        private const val MENU_ACTION_CANCEL_SCHEDULE = 4
        private const val MENU_ACTION_DELETE = 5
    }
}

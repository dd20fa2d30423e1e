/*
 * Lists the user's message drafts in a refreshable list and turns taps, menus and dialogs into
 * calls on DraftsViewModel. setupViewModel observes that view model's LiveData streams and updates
 * the adapter, the empty placeholder, the sort label and DLP dialogs from them. EventBus links the
 * fragment with its parent screen: ZMDraftEvent messages drive select/delete mode and the parent's
 * delete button in both directions, DraftChangedEvent updates or reloads drafts, and
 * LinkClickEvent opens links. All three are received only between onStart and onStop. Send-now
 * attaches a chat input fragment whose DraftSendListener sets and clears the shared sending flag.
 */
package com.belrozo.videobox.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.eventbus.ZMDraftEvent
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.view.adapter.DraftsAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.ActionMenuItem
import us.zoom.proguard.ActionMenuList
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkViewModelFactory
import us.zoom.proguard.DraftChangedEvent
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftSendEvent
import us.zoom.proguard.DraftsRepositoryProvider
import us.zoom.proguard.DraftsTrackingHelper
import us.zoom.proguard.DraftsViewModelFactory
import us.zoom.proguard.ExceptionReporter
import us.zoom.proguard.LinkClickEvent
import us.zoom.proguard.LinkOpener
import us.zoom.proguard.MessengerModule
import us.zoom.proguard.PXMDraftTracking
import us.zoom.proguard.PopupMenuBuilder
import us.zoom.proguard.PreferenceKeyUtils
import us.zoom.proguard.ScheduledMessageUtils
import us.zoom.proguard.SimpleMessageDialog
import us.zoom.proguard.SuspiciousLinkHelper
import us.zoom.proguard.ZMBaseFragment
import us.zoom.proguard.ZMConfirmDialogUtil
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.widget.view.ZMButton
import us.zoom.videomeetings.R
import us.zoom.zimmsg.view.mm.IMWelcomeToZoomShareLinkFragment
import us.zoom.zmsg.deeplink.DeepLinkViewModel
import us.zoom.zmsg.deeplink.setupDeepLinkViewModel
import us.zoom.zmsg.fragment.MMScheduledMessageDateTimePickerFragment
import us.zoom.zmsg.viewmodel.DraftsScheduleViewModel
import us.zoom.zmsg.viewmodel.DraftsViewModel

class MMDraftsFragment : ZMBaseFragment() {

    /**
     * Activity-scoped deep link handler, created in setupDeepLinking and null until then. It is
     * attached to the activity in onResume and detached in onPause and onStop, so detachActivity
     * can run twice in a row.
     */
    private var deepLinkViewModel: DeepLinkViewModel? = null

    /**
     * Set by SELECT_DRAFT_TAB and cleared by UNSELECT_DRAFT_TAB. An isEmpty change posts
     * SHOW_DELETE_BUTTON or HIDE_DELETE_BUTTON to the parent only while this is true.
     */
    private var isDraftTabSelected = false

    /**
     * True from DraftSendListener.onSendStarted until one of its completion callbacks runs. While
     * it is set, send-now returns early and its menu entry is drawn in the secondary text color.
     * It is internal so the listener can write it.
     */
    internal var sending = false

    /**
     * Internal so DraftSendListener can stop the spinner when a send fails. Its visibility is
     * swapped with emptyDraftLayout by the isEmpty observer.
     */
    internal var swipeRefreshLayout: SwipeRefreshLayout? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Built in onCreate, which runs once per fragment instance, so the same adapter is handed to
     * each RecyclerView created in onViewCreated.
     */
    private var adapter: DraftsAdapter? = null

    private var emptyDraftLayout: LinearLayout? = null

    private var sortButton: ZMButton? = null

    /**
     * Bar holding the select-all and delete-selected buttons. It is shown when the adapter enters
     * Edit mode and hidden again in exitDeleteMode.
     */
    private var selectionLayout: ConstraintLayout? = null

    private var selectAllButton: ZMButton? = null

    private var selectDeleteButton: ZMButton? = null

    /**
     * Fragment-scoped and created lazily on first access by a factory over the shared drafts
     * repository and scheduled message repository.
     */
    internal val draftsViewModel: DraftsViewModel? by viewModels {
        DraftsViewModelFactory(
            DraftsRepositoryProvider.getInstance(AppContextHolder.getInstance()).draftsRepository,
            DraftsRepositoryProvider.getInstance(AppContextHolder.getInstance()).scheduledMessageRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = DraftsAdapter(DraftsAdapter.DraftsAdapterType.Draft, requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zm_fragment_drafts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sortButton = view.findViewById(R.id.sort_button)
        emptyDraftLayout = view.findViewById(R.id.empty_draft_layout)
        swipeRefreshLayout = view.findViewById(R.id.draft_swipe_refresh_layout)
        recyclerView = view.findViewById<RecyclerView>(R.id.draft_recyclerview)?.apply {
            adapter = this@MMDraftsFragment.adapter
            layoutManager = LinearLayoutManager(activity)
        }
        selectionLayout = view.findViewById(R.id.selection_layout)
        selectAllButton = view.findViewById(R.id.select_all_button)
        selectDeleteButton = view.findViewById(R.id.select_delete_button)

        // The views are bound above before these setup calls, which attach listeners and observers
        // to them. refresh runs last, after every observer is registered.
        setupListeners()
        setupViewModel()
        setupViewModelForErrorStatus()
        setupAdapterListener()
        setupDeepLinking()
        draftsViewModel?.refresh()
    }

    private fun setupListeners() {
        swipeRefreshLayout?.setOnRefreshListener {
            draftsViewModel?.refresh()
        }
        // Screen readers read the empty placeholder as its title and body joined by a newline.
        emptyDraftLayout?.contentDescription = getString(R.string.zm_draft_tab_empty_title_426252) + "\n" +
                getString(R.string.zm_draft_tab_empty_content_426252)
        sortButton?.setOnClickListener {
            onSortClick()
        }
        selectAllButton?.setOnClickListener {
            onSelectAllClick()
        }
        selectDeleteButton?.setOnClickListener {
            onDeleteSelectedClick()
        }
    }

    private fun setupViewModel() {
        // Every observer is bound to viewLifecycleOwner. Observers stop with the view and are
        // registered afresh on each onViewCreated, so they do not pile up across view recreations.
        draftsViewModel?.drafts?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                adapter?.setData(it)
            }
        )
        draftsViewModel?.deletedThreadId?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                // The DraftItem built here only carries the deleted thread id, with empty strings
                // in its first two fields, and is passed to removeItem as the item to drop.
                it?.let { threadId ->
                    adapter?.removeItem(DraftItem("", "", threadId = threadId))
                }
            }
        )
        draftsViewModel?.updatedDraft?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                it?.let {
                    adapter?.updateItem(it)
                }
            }
        )
        draftsViewModel?.draftSendEvent?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                // Each draftSendEvent pair is posted to EventBus as a DraftSendEvent with a null
                // third argument. The fragment does nothing else with it.
                EventBus.getDefault().post(DraftSendEvent(it.first, it.second, null))
            }
        )
        draftsViewModel?.isEmpty?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                // no drafts: show the empty placeholder instead of the list
                if (it) {
                    swipeRefreshLayout?.visibility = View.GONE
                    emptyDraftLayout?.visibility = View.VISIBLE
                    // The parent's delete button is changed only while the drafts tab is selected.
                    // When the tab is selected later, the SELECT_DRAFT_TAB handler rebuilds the
                    // state from emptyDraftLayout's visibility.
                    if (isDraftTabSelected) {
                        EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.HIDE_DELETE_BUTTON))
                    }
                } else {
                    swipeRefreshLayout?.visibility = View.VISIBLE
                    emptyDraftLayout?.visibility = View.GONE
                    if (isDraftTabSelected) {
                        EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.SHOW_DELETE_BUTTON))
                    }
                }
            }
        )
        draftsViewModel?.isLoading?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                // The loading state drives the pull-to-refresh spinner directly, so a refresh
                // started from code also shows it.
                swipeRefreshLayout?.isRefreshing = it
            }
        )
        draftsViewModel?.sortType?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                // Any sort type outside the four cases leaves the button blank. The label is then
                // put into the accessibility string, so with Oldest selected,
                // zm_draft_ax_sort_option_menu_button_478534 is formatted with the Oldest label.
                sortButton?.text = when (it) {
                    DraftsViewModel.DraftSoftType.MostRecent -> getString(R.string.zm_draft_tab_sort_most_recent_478534)
                    DraftsViewModel.DraftSoftType.Oldest -> getString(R.string.zm_draft_tab_sort_oldest_478534)
                    DraftsViewModel.DraftSoftType.AtoZ -> getString(R.string.zm_draft_tab_sort_a_z_478534)
                    DraftsViewModel.DraftSoftType.ZtoA -> getString(R.string.zm_draft_tab_sort_z_a_478534)
                    else -> ""
                }
                sortButton?.contentDescription = getString(R.string.zm_draft_ax_sort_option_menu_button_478534, sortButton?.text ?: "")
            }
        )
        draftsViewModel?.editScheduleTime?.observe(
            viewLifecycleOwner,
            FunctionObserver { messageId ->
                val fragment = MMScheduledMessageDateTimePickerFragment()
                // EDIT_TIME mode, with the emitted id set as the draft id, makes the picker edit
                // the time of an existing scheduled draft. It is hosted by the activity's fragment
                // manager under the tag "MMDraftsScheduleFragment".
                fragment.setScheduleType(
                    MMScheduledMessageDateTimePickerFragment.ScheduleType.EDIT_TIME
                )
                fragment.setDraftId(messageId)
                fragment.showDialog(
                    AppContextHolder.getInstance(),
                    requireActivity().supportFragmentManager,
                    "MMDraftsScheduleFragment",
                    false
                )
            }
        )
        // pair.second is passed unchanged to confirmScheduleDraft or cancelScheduleDraft. A first
        // value other than 2 or 3 shows nothing.
        draftsViewModel?.dlpResult?.observe(
            viewLifecycleOwner,
            FunctionObserver { pair ->
                // 3: scheduling is blocked, 2: the user has to confirm
                if (pair.first == 3) {
                    val messageContent: String =
                        getString(R.string.zm_mm_lbl_dlp_user_action_block_dialog_message_341192)
                    val dialog = SimpleMessageDialog.newInstance(
                        messageContent,
                        getString(R.string.zm_draft_tab_dlp_unable_to_schedule_548175)
                    )
                    dialog.setPositiveButton(R.string.zm_btn_ok)
                    // The block dialog has only an OK button, so nothing goes back to the view
                    // model in this case.
                    dialog.show(getFragmentManagerByType(1), "dlp_user_action_block")
                } else if (pair.first == 2) {
                    // prompt dialog
                    val messageContent: String =
                        getString(R.string.zm_mm_lbl_dlp_user_action_prompt_dialog_message_341192)
                    val activity = requireActivity()
                    // The two-action dialog needs a ZMActivity. In any other host no prompt
                    // appears, and the draft is neither confirmed nor cancelled.
                    if (activity is ZMActivity) {
                        ZMConfirmDialogUtil.showTwoActionDialog(
                            activity,
                            getString(
                                R.string.zm_draft_tab_dlp_schedule_message_548175
                            ),
                            messageContent,
                            R.string.zm_scheduled_message_send_button_479453,
                            R.string.zm_btn_cancel,
                            true,
                            { _, _ ->
                                draftsViewModel?.confirmScheduleDraft(pair.second)
                            },
                            { _, _ ->
                                draftsViewModel?.cancelScheduleDraft(pair.second)
                            }
                        )
                    }
                }
            }
        )
        draftsViewModel?.copyDraftEvent?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                it?.let { info ->
                    val detailIntent = Intent()
                    // copyToClipboard gets both the plain draft text and an Intent that holds the
                    // serialized DraftItemInfo under "draft_copy_text".
                    detailIntent.putExtra("draft_copy_text", info.toByteArray())
                    ZmMimeTypeUtils.copyToClipboard(this@MMDraftsFragment.context, "draft_copy_clipboard", info.draft, null, detailIntent, false)
                }
            }
        )
        draftsViewModel?.showMenuEvent?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                // first says whether the draft is realtime, which decides the extra entries in
                // showItemMenu. A null info shows no menu.
                it.second?.let { info ->
                    showItemMenu(it.first, info)
                }
            }
        )
    }

    private fun setupAdapterListener() {
        adapter?.setListener(object :
            DraftsAdapter.Listener {
            override fun onItemLongClick(item: DraftItem?): Boolean {
                draftsViewModel?.onDraftLongClick(item?.draftId)
                // Returning true consumes the long press. The menu appears only when the view
                // model then emits showMenuEvent.
                return true
            }

            override fun onItemClick(item: DraftItem?) {
                draftsViewModel?.openDraft(item?.draftId)
            }

            // The delete button is hidden at zero selected and otherwise shows the count. The
            // select-all button reads deselect-all only when every item is selected. For example,
            // 3 of 3 gives deselect all, while 2 of 3 or 0 of 0 gives select all. Tracking fires
            // on every change.
            override fun onSelectionChanged(selectCount: Int, total: Int) {
                if (selectCount == 0) {
                    selectDeleteButton?.visibility = View.GONE
                } else {
                    selectDeleteButton?.visibility = View.VISIBLE
                    selectDeleteButton?.text = getString(R.string.zm_draft_tab_delete_delete_count_478534, selectCount)
                }
                if (selectCount != 0 && selectCount == total) {
                    selectAllButton?.text = getString(R.string.zm_draft_tab_delete_deselect_all_478534)
                } else {
                    selectAllButton?.text = getString(R.string.zm_draft_tab_delete_select_all_478534)
                }

                PXMDraftTracking.trackSelectDraft(AppContextHolder.getInstance())
            }
        }
        )
    }

    private fun setupViewModelForErrorStatus() {
        draftsViewModel?.errorType?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                when (it) {
                    // Only NoSession and NoThread show a dialog. Every other error type falls into
                    // the empty else branch.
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

                    }
                }
            }
        )
    }


    /**
     * Returns early without an event, a context or a messenger. The messenger first tests the url
     * against the session for being suspicious. The warning dialog appears only if the url is
     * suspicious and the user has not opted out of reminders. Otherwise deep links go to
     * deepLinkViewModel and any other url goes to LinkOpener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkClickEvent?) {
        if (!isAdded && !isResumed) {
            return
        }
        if (event == null || context == null ) {
            return
        }
        val url = event.url
        val messenger: ZoomMessenger? = AppContextHolder.getMessengerInst().zoomMessenger
        if (messenger == null) {
            return
        }
        val openLinkSuspicious = messenger.isSuspiciousWhenOpenLink(url, event.sessionId)
        // PreferenceKeyUtils.getUserKey scopes the key to the user. If nothing is stored it reads
        // false, so the warning is shown by default.
        val keyRemindAgain: String = PreferenceKeyUtils.getUserKey("FTE_SUSPICIOUS_LINK_REMIND", AppContextHolder.getInstance())

        val shouldNotRemindAgain =
            PreferenceUtil.readBooleanValue(keyRemindAgain, false)
        if (openLinkSuspicious && !shouldNotRemindAgain) {
            val fragment = SuspiciousLinkHelper.getInstance()
            fragment.showSuspiciousLinkDialog(childFragmentManager, event.sessionId, event.url)
        } else {
            if (AppContextHolder.getMessengerInst().isDeepLink(url)) {
                deepLinkViewModel?.handleDeepLink(url)
            } else {
                LinkOpener.openUrl(context, url)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        deepLinkViewModel?.detachActivity()
    }

    override fun onResume() {
        super.onResume()
        // The deep link handler holds the activity only while the fragment is resumed.
        deepLinkViewModel?.attachActivity(requireActivity())
    }

    override fun onStart() {
        super.onStart()
        // The fragment is registered from onStart to onStop, so ZMDraftEvent, DraftChangedEvent
        // and LinkClickEvent posts made while it is stopped never reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        deepLinkViewModel?.detachActivity()
    }

    private fun setupDeepLinking() {
        // Scoped to the activity, so this instance is shared with the activity's other users of
        // DeepLinkViewModel and outlives this fragment's view.
        deepLinkViewModel = ViewModelProvider(
            requireActivity(), DeepLinkViewModelFactory(
                DeepLinkRepository.getInstance(),
                AppContextHolder.getInstance()
            )
        )[DeepLinkViewModel::class.java]

        // Passes dismiss as the callback that closes this screen. The call is skipped when the
        // fragment has no context.
        context?.let { context ->
            deepLinkViewModel?.let { deepLinkViewModel ->
                setupDeepLinkViewModel(
                    context,
                    deepLinkViewModel,
                    viewLifecycleOwner,
                    childFragmentManager,
                    null,
                    AppContextHolder.getInstance()
                ) { dismiss() }
            }
        }

        deepLinkViewModel?.shareLinkEvent?.observe(
            viewLifecycleOwner,
            FunctionObserver {
                // A null event ends the observer. getContentIfNotHandled marks the event consumed,
                // so when LiveData replays it to an observer registered for a new view, the share
                // dialog is not shown a second time.
                if (!(it?.hasBeenHandled ?: return@FunctionObserver)) {
                    val item = it.getContentIfNotHandled() ?: return@FunctionObserver
                    IMWelcomeToZoomShareLinkFragment.newInstance((item.id), (item.link)).show(childFragmentManager, "IMWelcomeToZoomShareLinkFragment")
                }
            }
        )
    }

    override fun dismiss() {
        // On tablets, showFragment adds this fragment to a container. Closing is then sent as a
        // "fragment_route_close" result under "route_action" to "tablet_chats_fragment_route"
        // through the manager from getFragmentManagerByType(1). On phones, finishFragment(0) is
        // called instead.
        if (ZmDeviceUtils.isTabletNew(activity)) {
            getFragmentManagerByType(1)?.let {
                DraftsTrackingHelper.sendFragmentResult("route_action", "fragment_route_close", it, "tablet_chats_fragment_route")
            }
        } else {
            finishFragment(0)
        }
    }

    private fun onSortClick() {
        showSortMenu()
    }

    private fun onSelectAllClick() {
        adapter?.toggleSelectAll()
    }

    private fun onDeleteSelectedClick() {
        showDeleteSelectedDialog()
        PXMDraftTracking.trackDeleteSelected(AppContextHolder.getInstance())
    }

    private fun onSortOptionSelected(v: View, action: Int) {
        // The int from the sort popup goes to DraftSoftType.fromValue. showSortMenu built those
        // ids from DraftsScheduleViewModel.SoftType values.
        draftsViewModel?.changeSortType(DraftsViewModel.DraftSoftType.fromValue(action))
    }

    private fun onSelectMenuItemSelected(v: View, action: Int) {
        // The int is compared with the option ids directly. showSelectMenu adds ids 0 and 1 in
        // that order, so an item's position and its id agree.
        when (action) {
            SELECT_DRAFTS_OPTION_ID -> {
                // Entering Edit mode changes three things: the adapter mode, the selection bar and
                // the parent notice. exitDeleteMode reverses all three.
                adapter?.setMode(DraftsAdapter.Mode.Edit)
                selectionLayout?.visibility = View.VISIBLE
                EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.DELETE_SELECT_TO_PARENT))
                PXMDraftTracking.trackSelectDraftsMode(AppContextHolder.getInstance())
            }
            DELETE_ALL_OPTION_ID -> {
                showDeleteAllDialog()
                PXMDraftTracking.trackDeleteAll(AppContextHolder.getInstance())
            }
        }
    }

    private fun onItemMenuSelected(menuAdapter: ActionMenuList, fragment: MMDraftsFragment, data: ZMsgProtos.DraftItemInfo, view: View, position: Int) {
        // The action comes from the item at the tapped position because the list varies. A
        // non-realtime draft has only copy and delete, so position 0 is copy there, not edit. A
        // missing item gives -1, which matches no branch.
        val action: Int = (menuAdapter.getItem(position) as ActionMenuItem?)?.action ?: -1

        when (action) {
            MENU_EDIT_ID -> {
                draftsViewModel?.openDraft(data.draftId)
                PXMDraftTracking.trackEditDraft(AppContextHolder.getInstance())
            }
            MENU_SCHEDULE_ID -> {
                val fragment = MMScheduledMessageDateTimePickerFragment()
                fragment.setDraftId(data.draftId)
                fragment.showDialog(
                    AppContextHolder.getInstance(),
                    requireActivity().supportFragmentManager,
                    "MMChatInputFragment",
                    false
                )
                PXMDraftTracking.trackScheduleDraft(AppContextHolder.getInstance())
            }
            MENU_SEND_NOW_ID -> {
                val messenger = AppContextHolder.getMessengerInst().zoomMessenger
                val draftMessageMgr = messenger?.draftMessageMgr

                // Send-now returns silently while the connection is not good, while another send
                // is running, or without a draft manager. Each of these returns before the spinner
                // is turned on.
                if (messenger?.isConnectionGood != true || sending) {
                    return
                }

                if (draftMessageMgr == null) {
                    return
                }
                swipeRefreshLayout?.isRefreshing = true
                // The draft is made active before the chat input fragment exists. That fragment
                // later calls sendDraft through the listener's onSendStarted.
                draftMessageMgr.setActiveDraft(data.draftId)

                // a hidden chat input fragment sends the draft
                val chatInputFragment = MessengerModule.getInstance().getChatInputProvider()
                    .createChatInputFragment(null, data.sessionId, data.threadId, null)
                if (chatInputFragment == null) {
                    return
                }
                // The listener keeps this fragment, the draft info and the input fragment. When a
                // send ends it can delete the draft by its draft, session and thread ids and clear
                // sending.
                chatInputFragment.setDraftSendCallback(DraftSendListener(this, data, chatInputFragment))
                val fm = getFragmentManagerByType(1)
                if (fm != null) {
                    val transaction = fm.beginTransaction()
                    // The input fragment goes into chat_input_fragment_layout.
                    // commitAllowingStateLoss lets the transaction commit even after the state has
                    // been saved, so the change can be lost if the state is restored.
                    transaction.replace(R.id.chat_input_fragment_layout, chatInputFragment)
                    transaction.commitAllowingStateLoss()
                }
                PXMDraftTracking.trackSendNow(AppContextHolder.getInstance())
            }
            MENU_COPY_TEXT_ID -> {
                draftsViewModel?.copyDraft(data.draftId)
            }
            MENU_DELETE_ID -> {
                draftsViewModel?.deleteDraft(data.draftId, data.sessionId, data.threadId)
                PXMDraftTracking.trackDeleteDraft(AppContextHolder.getInstance())
            }
        }
    }

    private fun showItemMenu(isRealtimeDraft: Boolean, item: ZMsgProtos.DraftItemInfo) {
        // Returns without a menu if the fragment is detached from its activity.
        val activity = activity ?: return
        val menuAdapter = ActionMenuList(requireContext(), AppContextHolder.getInstance())

        // Realtime drafts get edit, then schedule (only when scheduled messages are enabled), then
        // send-now. Every draft gets copy and delete. While a send is running, send-now stays
        // listed but greyed, and onItemMenuSelected ignores it.
        if (isRealtimeDraft) {
            menuAdapter.add(ActionMenuItem(MENU_EDIT_ID, getString(R.string.zm_draft_tab_edit_426252),
                ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary), R.drawable.zm_ic_draft_pen))

            if (ScheduledMessageUtils.isScheduledMessageEnabled(AppContextHolder.getInstance())) {
                menuAdapter.add(ActionMenuItem(MENU_SCHEDULE_ID, getString(R.string.zm_scheduled_message_more_schedule_message_479453),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary), R.drawable.zm_schedule_menu_edit_time))
            }

            menuAdapter.add(ActionMenuItem(MENU_SEND_NOW_ID, getString(R.string.zm_scheduled_message_menu_send_now_479453),
                ContextCompat.getColor(requireContext(), if (sending) R.color.zm_v2_txt_secondary else R.color.zm_v2_txt_primary), R.drawable.zm_ic_draft_send))
        }
        menuAdapter.add(ActionMenuItem(MENU_COPY_TEXT_ID, getString(R.string.zm_mm_lbl_copy_message),
            ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary), R.drawable.zm_menu_icon_copy))
        menuAdapter.add(ActionMenuItem(MENU_DELETE_ID, getString(R.string.zm_draft_tab_delete_426252),
            ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive), R.drawable.zm_ic_draft_delete))

        PopupMenuBuilder.from(activity)
            .setMenuAdapter(menuAdapter) { v:View, position:Int ->
                onItemMenuSelected(menuAdapter, this, item, v, position)
            }
            .build()
            .show(getFragmentManagerByType(1))
    }

    /**
     * Opened by a DELETE_SELECT event from the parent. It offers entering selection mode or
     * deleting all drafts.
     */
    private fun showSelectMenu() {
        val activity = activity ?: return
        val menuAdapter = ActionMenuList(requireContext(), AppContextHolder.getInstance())
        menuAdapter.add(ActionMenuItem(SELECT_DRAFTS_OPTION_ID, getString(R.string.zm_draft_tab_delete_select_drafts_478534),
            ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary), R.drawable.zm_ic_draft_select))
        menuAdapter.add(ActionMenuItem(DELETE_ALL_OPTION_ID, getString(R.string.zm_draft_tab_delete_delete_all_478534),
            ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive), R.drawable.zm_ic_draft_delete))

        PopupMenuBuilder.from(activity)
            .setMenuAdapter(menuAdapter) { v: View, action:Int ->
                onSelectMenuItemSelected(v, action)
            }
            .build()
            .show(getFragmentManagerByType(1))
    }

    /**
     * Sort entries carry only an id and a label, with no color or icon. Their ids are the
     * DraftsScheduleViewModel.SoftType values.
     */
    private fun showSortMenu() {
        val activity = activity ?: return
        val menuAdapter = ActionMenuList(requireContext(), AppContextHolder.getInstance())
        menuAdapter.add(ActionMenuItem(DraftsScheduleViewModel.SoftType.MostRecent.value, getString(R.string.zm_draft_tab_sort_most_recent_478534)))
        menuAdapter.add(ActionMenuItem(DraftsScheduleViewModel.SoftType.Oldest.value, getString(R.string.zm_draft_tab_sort_oldest_478534)))
        menuAdapter.add(ActionMenuItem(DraftsScheduleViewModel.SoftType.AtoZ.value, getString(R.string.zm_draft_tab_sort_a_z_478534)))
        menuAdapter.add(ActionMenuItem(DraftsScheduleViewModel.SoftType.ZtoA.value, getString(R.string.zm_draft_tab_sort_z_a_478534)))

        PopupMenuBuilder.from(activity)
            .setMenuAdapter(menuAdapter) { v: View, action:Int ->
                onSortOptionSelected(v, action)
            }
            .build()
            .show(getFragmentManagerByType(1))
    }

    /**
     * Runs on a CANCEL_DELETE_SELECT event and after a confirmed selective delete. The
     * CANCEL_DELETE_SELECT_TO_PARENT it posts also reaches this fragment's own subscriber but
     * falls into the else branch there, so it does not loop.
     */
    private fun exitDeleteMode() {
        adapter?.setMode(DraftsAdapter.Mode.Normal)
        selectionLayout?.visibility = View.GONE
        EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.CANCEL_DELETE_SELECT_TO_PARENT))
    }

    private fun showDeleteSelectedDialog() {
        // Returns without a dialog if there is no adapter. The ids are read once here, and that
        // same list is shown as a count in the message and passed to onDeleteSelectedConfirmed on
        // confirm.
        val selectedIds = adapter?.selectedDraftIds ?: return
        ZMConfirmDialogUtil.showConfirmDialog(
            ZMActivity.getFrontActivity(),
            getString(R.string.zm_draft_tab_delete_delete_seleted_alert_title_478534),
            getString(R.string.zm_draft_tab_delete_delete_seleted_alert_478534, selectedIds.size.toString()),
            R.string.zm_draft_tab_delete_delete_478534,
            R.string.zm_draft_tab_cancel_478534
        ) { _, _ -> onDeleteSelectedConfirmed(selectedIds) }
    }

    private fun showDeleteAllDialog() {
        // The dialog opens on ZMActivity.getFrontActivity(), not necessarily this fragment's
        // activity.
        ZMConfirmDialogUtil.showConfirmDialog(
            ZMActivity.getFrontActivity(),
            getString(R.string.zm_draft_tab_delete_delete_all_478534),
            getString(R.string.zm_draft_tab_delete_delete_all_alert_478534),
            R.string.zm_draft_tab_delete_delete_all_478534,
            R.string.zm_draft_tab_cancel_478534
        ) { _, _ -> onDeleteAllConfirmed() }
    }

    private fun onDeleteSelectedConfirmed(selectedIds: List<String?>) {
        draftsViewModel?.deleteDrafts(selectedIds)
        // After the delete request the adapter returns to Normal mode and the selection bar hides.
        // Delete-all does not call exitDeleteMode.
        exitDeleteMode()
    }

    private fun onDeleteAllConfirmed() {
        draftsViewModel?.deleteAllDrafts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ZMDraftEvent) {
        when (event.type) {
            ZMDraftEvent.EventType.DELETE_SELECT -> showSelectMenu()
            ZMDraftEvent.EventType.CANCEL_DELETE_SELECT -> exitDeleteMode()
            ZMDraftEvent.EventType.SELECT_DRAFT_TAB -> {
                isDraftTabSelected = true
                // The delete button is offered only when the list, not the empty placeholder, is
                // showing.
                if (emptyDraftLayout?.visibility != View.VISIBLE) {
                    EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.SHOW_DELETE_BUTTON))
                }
            }
            ZMDraftEvent.EventType.UNSELECT_DRAFT_TAB -> {
                isDraftTabSelected = false
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DraftChangedEvent) {
        // types 2 and 6 touch a single draft; anything else reloads the list
        when (event.type) {
            2, 6 -> draftsViewModel?.updateDraft(event.draftId)
            else -> draftsViewModel?.refresh()
        }
    }

    /**
     * The item menu ids and the select menu ids overlap. Each set is compared only in its own
     * handler.
     */
    companion object {
        private const val MENU_EDIT_ID = 0
        private const val MENU_SEND_NOW_ID = 2
        private const val MENU_DELETE_ID = 4
        private const val SELECT_DRAFTS_OPTION_ID = 0
        private const val DELETE_ALL_OPTION_ID = 1
        private const val MENU_SCHEDULE_ID = 1
        private const val MENU_COPY_TEXT_ID = 3
        private const val MENU_COPY_ID = 3

        /**
         * On tablets the fragment is added to rightFragmentContainer on fm, with a back stack
         * entry and slide animations. Nothing happens if fm is null. On phones it opens in
         * SimpleActivity, which needs a ZMActivity; with any other activity an exception is only
         * reported.
         */
        fun showFragment(f: FragmentActivity?, fm: FragmentManager?, filterString: String? = null, sessionId: Long? = null) {
            if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
                fm?.beginTransaction()
                    ?.setReorderingAllowed(true)
                    ?.addToBackStack(null)
                    ?.setCustomAnimations(
                        R.anim.zm_slide_in_right,
                        R.anim.zm_fade_out,
                        R.anim.zm_fade_in,
                        R.anim.zm_slide_out_right
                    )
                    ?.add(
                        R.id.rightFragmentContainer,
                        MMDraftsFragment::class.java,
                        null,
                        null
                    )
                    ?.commit()
            } else {
                if (f is ZMActivity) {
                    SimpleActivity.show(
                        f,
                        MMDraftsFragment::class.java.name,
                        null,
                        0,
                        false,
                        true
                    )
                } else {
                    ExceptionReporter.showException(
                        ClassCastException(
                            "BaseReactionContextMenuDialog-> onActivityCreated: $f"
                        )
                    )
                }
            }
        }
    }
}

/*
 * Shows a selectable list of encrypted-data items under a header chosen by the SyncAction stored
 * in the fragment's arguments, and confirms an action on them. The companion launchers do nothing
 * unless the app reports web sign-on; otherwise they start the page in a SimpleActivity or stack
 * it in a ContainerFragment. The view model supplies list items, busy state, errors and view
 * states through LiveData, and the fragment turns each state into a follow-up page, an alert or
 * finishing. Update pages share a process-wide count that keeps the global handler active, and a
 * page with a view listens for global finish events until its view is destroyed.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.ZmPTApp
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.ContainerFragment
import us.zoom.proguard.DeviceTopBar
import us.zoom.proguard.ZMConfirmDialogUtil
import us.zoom.proguard.EncryptDataIdentityItem
import us.zoom.proguard.EncryptDataListItem
import us.zoom.proguard.MetadataTopBar
import us.zoom.proguard.TopBar
import us.zoom.proguard.UpdateAlertHelper
import us.zoom.proguard.ZMBaseFragment
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class ZMEncryptDataConfirmFragment :
    ZMBaseFragment(),
    SimpleActivity.BackPressListener,
    ZMEncryptDataGlobalHandler.FinishListener {

    companion object {
        /**
         * This is the key under which launchers store the SyncAction; onCreate reads it back from
         * the same key.
         */
        private const val ARG_PAGE_TYPE = "arg_page_type"
        private const val TAG = "PBXEncryptVoicemailConfirmFragment"
        /**
         * This is the number of live Update pages, shared by all instances. For example, two
         * Update pages open gives 2; destroying one gives 1 and the handler stays active;
         * destroying both gives 0 and it is switched off.
         */
        private var activeUpdatePages = 0

        @JvmStatic
        fun launch(activity: ZMActivity, pageType: SyncAction) {
            // Without web sign-on the call returns silently and no page is shown.
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }

            val args = Bundle()
            args.putParcelable(ARG_PAGE_TYPE, pageType)

            // The last argument is true only when the page is an Update.
            SimpleActivity.start(
                activity,
                ZMEncryptDataConfirmFragment::class.java.name,
                args,
                0,
                pageType is SyncAction.Update
            )
        }

        @JvmStatic
        fun launch(fragment: Fragment, pageType: SyncAction) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }

            val args = Bundle()
            args.putParcelable(ARG_PAGE_TYPE, pageType)
            SimpleActivity.start(
                fragment,
                ZMEncryptDataConfirmFragment::class.java.name,
                args,
                0,
                pageType is SyncAction.Update
            )
        }

        @JvmStatic
        fun launch(fragmentManager: FragmentManager?, pageType: SyncAction) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }

            val args = Bundle()
            args.putParcelable(ARG_PAGE_TYPE, pageType)
            // This path passes enabled as the flag, while the activity launches pass whether
            // the page is an Update.
            ContainerFragment.show(
                fragmentManager,
                ZMEncryptDataConfirmFragment::class.java.name,
                args, pageType.enabled
            )
        }

        @JvmStatic
        fun launchInFragment(fragment: Fragment, pageType: SyncAction) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }

            val parentFragment = fragment.parentFragment
            // Inside a ContainerFragment the page is stacked in place; otherwise only a
            // ZMBaseFragment can launch it through a fragment manager, and any other fragment
            // launches nothing.
            if (parentFragment is ContainerFragment) {
                val confirmFragment = ZMEncryptDataConfirmFragment()
                val confirmDataArgs = Bundle()
                confirmDataArgs.putParcelable(ARG_PAGE_TYPE, pageType)
                confirmFragment.arguments = confirmDataArgs
                // The page type's enabled flag is passed through as the stacking flag.
                parentFragment.addFragment(confirmFragment, pageType.enabled)
                return
            }

            if (fragment is ZMBaseFragment) {
                val fragmentManagerByType = fragment.getFragmentManagerByType(2)
                launch(fragmentManagerByType, pageType)
            }
        }
    }

    private lateinit var topBarContainer: ViewGroup
    private lateinit var rvEncryptInfoList: RecyclerView
    /**
     * This stays null for Reset pages and before addTopBar runs, so the setCount calls are skipped
     * in those cases.
     */
    private var topBar: TopBar? = null
    private val viewModel by viewModels<PBXEncryptVoicemailConfirmViewModel>()
    private lateinit var adapter: ZMEncryptDataAdapter
    private lateinit var pageType: SyncAction
    /**
     * These are the rows the user has checked, in check order. The list is emptied whenever new
     * list data arrives.
     */
    private val selectedItems = mutableListOf<EncryptDataIdentityItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, the error is logged, the page finishes, and onCreate returns
        // before pageType is assigned.
        val pageType = arguments?.getParcelable<SyncAction>(ARG_PAGE_TYPE) ?: run {
            ZMLog.e(TAG, "page type is null.")
            finishIfAllowed()
            return
        }
        this.pageType = pageType

        // Only Update pages switch the global handler on; it is switched off when the last Update
        // page is destroyed.
        setGlobalHandlerActive(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_encrypt_data_confirm, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // This mirrors the increment in onCreate, so the shared count drops only for Update pages.
        setGlobalHandlerActive(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This pairs with addListener in onViewCreated, so finish events stop reaching a page
        // whose view is gone.
        ZMEncryptDataGlobalHandler.removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context no views are bound and no finish listener is registered.
        val context = context ?: return

        topBarContainer = view.findViewById(R.id.topBarContainer)
        rvEncryptInfoList = view.findViewById(R.id.rvEncryptInfoList)

        // The top bar is built while selectedItems is still empty, so its count starts at 0.
        addTopBar(topBarContainer)

        adapter = ZMEncryptDataAdapter(context).also {
            it.setOnSelectionChanged { item, check ->
                onSelectionChanged(item, check)
            }
        }
        rvEncryptInfoList.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        rvEncryptInfoList.layoutManager = layoutManager

        // This must run after the adapter is assigned, because the busy observer calls
        // adapter.setSelectable.
        initViewModel()

        ZMEncryptDataGlobalHandler.addListener(this)
        if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
            // Sign-on is checked again here, since it may have ended after launch; this finish is
            // not forced.
            finishIfAllowed(false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewModel() {
        // The view model gets the page type before any observer is attached.
        viewModel.setPageType(pageType)

        viewModel.getListItemsLiveData().observe(viewLifecycleOwner) {
            updateList(it)
        }

        viewModel.getBusyLiveData().observe(viewLifecycleOwner) {
            // While the view model is busy, rows cannot be checked or unchecked.
            adapter.setSelectable(!it)
        }

        viewModel.getErrorLiveData().observe(viewLifecycleOwner) {
            // When the wrapper holds no value, no dialog is shown.
            val data = it.value ?: return@observe
            showErrorDialog(data.first, data.second)
        }

        viewModel.getViewStateLiveData().observe(viewLifecycleOwner) {
            val state = it.value
            when (state) {
                is EncryptDataState.Idle -> {
                    val type = pageType
                    // Default maps to ACTIVITY, and Update or TimedIdentity maps to REVIEW; Idle
                    // is ignored for every other page type.
                    val from = when {
                        type is SyncAction.Default -> DataLostFromType.ACTIVITY
                        (type is SyncAction.Update || type is SyncAction.TimedIdentity) -> DataLostFromType.REVIEW
                        else -> return@observe
                    }
                    // The data-lost page lists the names of the currently selected items
                    val pageType = SyncAction.Revoke(getSelectedItemNames(), viewModel.getSeqno(), from)
                    // On tablets the follow-up page is stacked in the container; on phones it
                    // opens through a new activity.
                    if (ZmDeviceUtils.isTabletNew()) {
                        launchInFragment(this, pageType)
                    } else {
                        launch(this, pageType)
                    }
                }
                is EncryptDataState.Cancelled -> {
                    finishIfAllowed()
                }
                is EncryptDataState.Message2 -> {
                    if (ZmDeviceUtils.isTabletNew()) {
                        // Alerts follow the same split: tablets show them from the parent, phones
                        // from this fragment.
                        EncryptDataAlertFragment.showFromParent(this, state.title, state.prompt)
                    } else {
                        EncryptDataAlertFragment.show(this, state.title, state.prompt)
                    }
                }
                is EncryptDataState.Alert -> {
                    // Only alerts that come from a revoke are acted on; other alerts are ignored
                    // here.
                    if (state.fromType == UpdateAlertFromType.REVOKE) {
                        // Open Update and TimedIdentity pages are asked to close before a fresh
                        // Update page with seqno -1 is launched.
                        ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_REVIEW)
                        val pageType = SyncAction.Update(
                            -1L,
                            UpdateAlertHelper.getAlertData(),
                            UpdateAlertFromType.REVOKE
                        )
                        if (ZmDeviceUtils.isTabletNew()) {
                            launchInFragment(this, pageType)
                        } else {
                            launch(this, pageType)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun setGlobalHandlerActive(active: Boolean) {
        // Only Update pages touch the count, so the calls from onCreate and onDestroy must stay
        // paired.
        if (pageType is SyncAction.Update) {
            activeUpdatePages += if (active) 1 else -1
            ZMEncryptDataGlobalHandler.setActive(activeUpdatePages > 0)
        }
    }

    /**
     * Null or empty titles are dropped. For example, selected titles "A", null and "" give ["A"].
     */
    fun getSelectedItemNames() = selectedItems.filter {
        !it.title.isNullOrEmpty()
    }.map {
        it.title!!
    }

    // On phones nothing is finished while the hosting activity is already finishing
    fun finishIfAllowed(force: Boolean = true) {
        // Tablets always finish. On phones the call returns if the activity is finishing; a null
        // activity counts as not finishing, so the page finishes.
        when {
            ZmDeviceUtils.isTabletNew(context) -> {}
            activity?.isFinishing ?: false -> return
        }
        finishFragment(force)
    }

    private fun addTopBar(container: ViewGroup) {
        val context = context ?: return
        // The when has no else branch, so as an expression it must cover every SyncAction subtype.
        // A new subtype needs its own branch here.
        val topBar: View = when (val type = pageType) {
            is SyncAction.Default -> {
                ActivityTopBar(context, this, viewModel)
            }
            is SyncAction.Identity -> {
                FirstSignInTopBar(context, this, viewModel)
            }
            is SyncAction.Revoke -> {
                // A Revoke page passes its toRevoke list into the header.
                DataLostTopBar(context, this, viewModel, type.toRevoke)
            }
            is SyncAction.Update -> {
                UpdateAlertTopBar(context, this, viewModel)
            }
            is SyncAction.Backup -> {
                ShareTopBar(context, this, viewModel)
            }
            is SyncAction.TimedIdentity -> {
                RevokeTopBar(context, this, viewModel)
            }
            is SyncAction.Metadata -> {
                MetadataTopBar(context, this, viewModel)
            }
            is SyncAction.Device -> {
                DeviceTopBar(context, this, viewModel)
            }
            is SyncAction.Reset -> {
                // A Reset page gets a plain View, not a TopBar, so topBar stays null and
                // selection counts are never shown.
                View(context)
            }
        }
        // The bar fills the container's width and wraps its own height.
        container.addView(topBar, ViewGroup.LayoutParams(-1, -2))
        if (topBar is TopBar) {
            this.topBar = topBar
            // This seeds the bar with the current selection size.
            topBar.setCount(selectedItems.size)
        }
    }

    private fun onSelectionChanged(
        item: EncryptDataIdentityItem,
        check: Boolean
    ) {
        // The shown count is the list size after each change. For example, checking two rows and
        // then unchecking one gives 1.
        if (check) {
            selectedItems += item
        } else {
            selectedItems -= item
        }
        topBar?.setCount(selectedItems.size)
    }

    private fun updateList(list: List<EncryptDataListItem>) {
        // Old selections refer to the previous items, so they are cleared before the adapter
        // receives the new list and redraws everything.
        selectedItems.clear()
        adapter.setData(list)
        adapter.notifyDataSetChanged()
    }

    private fun showErrorDialog(title: String, message: String) {
        // The dialog needs a ZMActivity host; otherwise nothing is shown. Pressing its button
        // finishes the page with force.
        val context = activity as? ZMActivity ?: return
        ZMConfirmDialogUtil.show(
            context, title, message, R.string.zm_encrypt_data_okay_386885, false
        ) { _, _ ->
            finishIfAllowed()
        }
    }

    override fun onFinishEvent(eventType: GlobalFinishEventType) {
        // FINISH_ALL closes any page, FINISH_REVIEW closes only Update and TimedIdentity pages,
        // and FINISH_ACTIVITY closes only Default pages. None of these finishes is forced, and
        // other event types are ignored.
        when (eventType) {
            GlobalFinishEventType.FINISH_ALL -> {
                finishIfAllowed(false)
            }
            GlobalFinishEventType.FINISH_REVIEW -> {
                if (pageType !is SyncAction.Update && pageType !is SyncAction.TimedIdentity) return
                finishIfAllowed(false)
            }
            GlobalFinishEventType.FINISH_ACTIVITY -> {
                if (pageType !is SyncAction.Default) return
                finishIfAllowed(false)
            }
            else -> {
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // The result is the negation of the page type's enabled flag, so enabled false gives true.
        return !pageType.enabled
    }

    override fun isBackPressHandled(): Boolean {
        // This always reports that the back press was not handled.
        return false
    }

    /**
     * The keyboard and search callbacks do nothing, and search reports that it was not handled.
     */
    override fun onKeyboardOpen() {
    }

    override fun onKeyboardClosed() {
    }

    override fun onSearchRequested(): Boolean {
        return false
    }

}

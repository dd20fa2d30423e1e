/*
 * Collects a backup key from a signed-in user, submits it, and routes the reply to the next step.
 * When the view is created it asks for identity and device data under a fresh session id and
 * registers with the kb service sink and a global finish handler. onDestroyView removes both
 * registrations. The identity reply fills a list of older keys. Pressing Next submits the typed
 * key under another session id and shows a spinner. The matching reply leads to a toast, an alert,
 * or a confirm screen that carries a Backup action.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.ZmPTApp
import com.belrozo.videobox.sip.server.IZmKbServiceSinkUI
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.BackupKeyRequester
import us.zoom.proguard.BackupProtoConverter
import us.zoom.proguard.ContainerFragment
import us.zoom.proguard.DateTimeUtil
import us.zoom.proguard.EncryptDataFeatures
import us.zoom.proguard.IdentityAndDevices
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.ZMBaseFragment
import us.zoom.proguard.ZMEncryptDataHeaderItem
import us.zoom.proguard.ZMEncryptDataItem
import us.zoom.videomeetings.R

/**
 * Acts as the click listener for both buttons and as a finish listener, so a global FINISH_ALL
 * event also closes this screen.
 */
class EncryptVoicemailInputKeyFragment : ZMBaseFragment(), View.OnClickListener,
        ZMEncryptDataGlobalHandler.FinishListener {
    companion object {
        private const val TAG = "PBXEncryptVoicemailInputKeyFragment"

        /**
         * Open [EncryptVoicemailInputKeyFragment] activity directly
         */
        fun openStandalone(fragment: Fragment) {

            // When not web signed on, the call returns without opening anything.
            if (!ZmPTApp.getInstance().getLoginApp().isWebSignedOn) {
                return // must sign in first
            }
            SimpleActivity.show(fragment, EncryptVoicemailInputKeyFragment::class.java.name, null, 0)
        }

        /**
         * Open [EncryptVoicemailInputKeyFragment] fragment with parent fragment
         */
        fun openFromParent(fragment: Fragment) {
            if (!ZmPTApp.getInstance().getLoginApp().isWebSignedOn) {
                return // must sign in first
            }
            // If the caller sits inside a ContainerFragment, the new screen is pushed into that
            // container instead of opening a separate host.
            val parentFragment = fragment.parentFragment
            if (parentFragment is ContainerFragment) {
                val newFragment = EncryptVoicemailInputKeyFragment()
                parentFragment.addFragment(newFragment)
            } else if (fragment is ZMBaseFragment) {
                // Used only when the parent is not a ContainerFragment; otherwise nothing opens.
                openFromManager(fragment.getFragmentManagerByType(2))
            }
        }

        /**
         * Open [EncryptVoicemailInputKeyFragment] fragment with fragment manager
         *
         * @param fm   fragment manager
         */
        fun openFromManager(fm: FragmentManager?) {
            // Only feature availability is checked here, not sign-in; onViewCreated covers that
            // case by closing the screen again.
            if (!EncryptDataFeatures.isAvailable()) {
                return
            }
            ContainerFragment.show(fm, EncryptVoicemailInputKeyFragment::class.java.name, null)
        }
    }

    private var cancelButton: Button? = null
    private var nextButton: Button? = null

    /**
     * Spinner shown in place of the Next button while a submitted key awaits its reply.
     */
    private var loadingImage: ImageView? = null

    private var keyInput: BackupKeyEditText? = null
    private var inputList: RecyclerView? = null
    /**
     * Assigned only in onViewCreated; populateKeyList relies on it, and identity replies can only
     * arrive after the listener is added there.
     */
    private lateinit var adapter: ZMEncryptDataAdapter

    // loading for input
    private var loading = false

    // submit backup key request
    private var sessionId: String = ""

    // request identity information for listing devices
    private var identityId: String = ""

    // user input key
    private var inputKey: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_encrypt_data_input_key, container, false)
    }

    /**
     * Both listeners are removed so no reply or finish event reaches this fragment once its views
     * are gone; onViewCreated adds them again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val kbService = IZmKbServiceSinkUI.getInstance()
        kbService.removeListener(mSinkUIListener)
        ZMEncryptDataGlobalHandler.removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context nothing is wired up and no identity request is sent.
        val context = context ?: return

        val cancel: Button = view.findViewById(R.id.btnCancel)
        cancel.setOnClickListener(this)
        cancelButton = cancel

        val next: Button = view.findViewById(R.id.btnNext)
        next.setOnClickListener(this)
        nextButton = next

        loadingImage = view.findViewById(R.id.ivInputLoading)

        val editText: BackupKeyEditText = view.findViewById(R.id.etBackupKey)
        // Next is enabled only while the edit text reports the key as complete, so partial keys
        // cannot be submitted.
        editText.setTextChangeListener(object : BackupKeyEditText.TextChangeListener {
            override fun onTextChanged(text: String, isComplete: Boolean) {
                nextButton?.isEnabled = isComplete
            }
        })
        keyInput = editText

        val prompt: TextView = view.findViewById(R.id.prompt)
        prompt.text = getString(R.string.zm_encrypt_data_input_backup_key_prompt_386885,
                ZMEncryptDataGlobalHandler.getIdentityLabel())

        inputList = view.findViewById(R.id.rvInputListView)
        adapter = ZMEncryptDataAdapter(context)
        inputList?.adapter = adapter
        inputList?.let {
            val lm = LinearLayoutManager(context)
            lm.orientation = LinearLayoutManager.VERTICAL
            it.layoutManager = lm
        }

        // request identity information
        requestIdentity()

        // add async call result listener
        val kbService = IZmKbServiceSinkUI.getInstance()
        kbService.addListener(mSinkUIListener)

        // finish fragment event
        ZMEncryptDataGlobalHandler.addListener(this)

        // Sign-in is checked again because a screen opened through openFromManager has skipped
        // that check; a signed-out user sees the screen close straight after setup.
        if (!ZmPTApp.getInstance().getLoginApp().isWebSignedOn) {
            finishFragment(false)
        }
    }

    private fun requestIdentity() {
        identityId = BackupKeyRequester.newSessionId()
        BackupKeyRequester.requestIdentity(identityId)
    }

    /**
     * Turns the identity reply into list rows and returns without touching the list when the
     * context, the device list or the current device is missing. The access-time test is strict.
     * For example, if the current device has accessTime 1000, a qualifying key with accessTime 900
     * is listed and one with 1000 is not.
     */
    private fun populateKeyList(identityAndDevices: IdentityAndDevices) {
        val context = context ?: return

        val devices = mutableListOf<ZMEncryptDataItem>()

        val allDevices = identityAndDevices.devices ?: return
        val currentDevice = identityAndDevices.currentDevice ?: return

        val currentTime = currentDevice.accessTime

        allDevices.forEach {
            // list only active keys of type 5 last accessed before the current device
            if (it.type == 5
                    && it.isActive && it.accessTime < currentTime) {
                // Both stored times are multiplied by 1000 before formatting.
                val addTimeFormatted = DateTimeUtil.formatDateTime(context, it.addedTime * 1000)
                val accessTimeFormatted = DateTimeUtil.formatDateTime(context,
                        it.accessTime * 1000)
                val model = ZMEncryptDataItem(it.keyId,
                        context.getString(R.string.zm_encrypt_data_key_item_title_386885,
                                it.name),
                        context.getString(R.string.zm_encrypt_data_added_time_subtitle_450267,
                                addTimeFormatted),
                        context.getString(R.string.zm_encrypt_data_access_time_subtitle_450267,
                                accessTimeFormatted),
                        description = it.description)
                devices.add(model)
            }
        }

        // When no key qualifies, the adapter is left as it was and no header is added. Otherwise
        // the header is inserted at index 0 above the keys.
        if (devices.isNotEmpty()) {
            val header = context.getString(R.string.zm_encrypt_data_label_key_386885)
            devices.add(0, ZMEncryptDataHeaderItem(header))

            adapter.setData(devices)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Locks the key field and swaps Next for the spinner while waiting. The devices-to-review
     * handler turns this off after every reply that matches the session.
     */
    private fun setLoading(loading: Boolean) {
        this.loading = loading
        keyInput?.setEditTextEnable(!loading)
        if (loading) {
            // INVISIBLE keeps the button's space in the layout, while the spinner uses GONE when
            // hidden.
            nextButton?.visibility = View.INVISIBLE
            showLoading()
        } else {
            nextButton?.visibility = View.VISIBLE
            hideLoading()
        }
    }

    private fun showLoading() {
        loadingImage?.visibility = View.VISIBLE
        val drawable: Drawable? = loadingImage?.drawable
        // A drawable that is not Animatable is still shown, just without animation.
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    private fun hideLoading() {
        loadingImage?.visibility = View.GONE
        val drawable: Drawable? = loadingImage?.drawable
        if (drawable is Animatable) {
            drawable.stop()
        }
    }

    private fun showUnableToInputKey() {
        val title = getString(R.string.zm_encrypt_data_unable_input_key_386885)
        val prompt = getString(R.string.zm_encrypt_data_try_again_later_386885)
        // On tablets this screen finishes before the alert opens from its parent. On phones the
        // alert opens first and the screen finishes afterwards. The devices-to-review handler uses
        // the same order.
        if (ZmDeviceUtils.isTabletNew()) {
            finishFragment(false)
            EncryptDataAlertFragment.showFromParent(this, title, prompt)
        } else {
            EncryptDataAlertFragment.show(this, title, prompt)
            finishFragment(false)
        }
    }

    private fun submitKey(key: String) {
        setLoading(true)
        sessionId = BackupKeyRequester.newSessionId()
        // The key is kept so the Backup action built from the later reply carries the same key.
        inputKey = key
        // submit backup key
        BackupKeyRequester.submitKey(sessionId, key)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btnCancel) {
            finishFragment(true)
        } else if (id == R.id.btnNext) {
            // A missing input view falls back to an empty string, which is still submitted.
            val input = keyInput?.getAllString() ?: ""
            submitKey(input)
        }
    }

    private val mSinkUIListener = object : IZmKbServiceSinkUI.SimpleKbServiceSinkUIListener() {
        override fun onGetIdentityAndDevices(requestId: String?,
                                          responseProto: PTAppProtos.ZmIdentityAndDevicesErrorOrResultProto) {
            // Only the reply to the latest requestIdentity call is handled.
            if (requestId != identityId) {
                return
            }
            // A reply is used only when it both claims a result and contains one. A reply with
            // neither a result nor an error description is silently ignored, leaving the list
            // empty.
            if (responseProto.isResult && responseProto.hasResult()) {
                val identityAndDevices = BackupProtoConverter.toIdentityAndDevices(
                    responseProto.result)
                populateKeyList(identityAndDevices)
            } else if (responseProto.hasErrorDesc()) {
                // on error no devices are shown
                ZMLog.e(TAG, "[OnGetIdentityAndDevices] error, code: ${responseProto.errorDesc.errorCode}, msg: ${responseProto.errorDesc.errorMsg}")
            }
        }

        // Handles the reply to submitKey. With no devices it shows the all-up-to-date alert. With
        // devices it opens the confirm screen. An incorrect key gives a toast and keeps the screen
        // open for another try, and any other failure shows the unable-to-input alert and closes
        // the screen.
        override fun onGetDevicesToReviewForBackupKey(requestId: String?, responseProto: PTAppProtos.ZmDevicesToReviewForBackupKeyErrorOrResultProto) {
            if (requestId != sessionId) {
                return
            }
            if (responseProto.isResult && responseProto.hasResult()) {
                val backupInfo = BackupProtoConverter.toBackupInfo(responseProto.result)
                val devices = backupInfo.deviceList
                if (devices.isNullOrEmpty()) {
                    val title = getString(R.string.zm_encrypt_data_all_up_to_date_title_386885)
                    val prompt = getString(R.string.zm_encrypt_data_all_up_to_date_prompt_386885)
                    if (ZmDeviceUtils.isTabletNew()) {
                        finishFragment(false)
                        EncryptDataAlertFragment.showFromParent(this@EncryptVoicemailInputKeyFragment, title, prompt)
                    } else {
                        EncryptDataAlertFragment.show(this@EncryptVoicemailInputKeyFragment, title, prompt)
                        finishFragment(false)
                    }
                } else {
                    // The action bundles the submitted key, the reply's timestamp and the devices
                    // to review, so the confirm screen can continue without asking again.
                    val action = SyncAction.Backup(inputKey,
                            backupInfo.timestamp, devices)
                    // This branch passes the context to the tablet check, while the other branches
                    // call it without arguments.
                    if (ZmDeviceUtils.isTabletNew(context)) {
                        finishFragment(false)
                        ZMEncryptDataConfirmFragment.launchInFragment(this@EncryptVoicemailInputKeyFragment, action)
                    } else {
                        ZMEncryptDataConfirmFragment.launch(this@EncryptVoicemailInputKeyFragment, action)
                        finishFragment(false)
                    }
                }
            } else if (responseProto.hasErrorDesc()) {
                ZMLog.e(TAG, "[OnGetDevicesToReviewForBackupKey] error, code: ${responseProto.errorDesc.errorCode}, msg: ${responseProto.errorDesc.errorMsg}")
                // 20002: the entered key is incorrect
                if (responseProto.errorDesc.errorCode == 20002) {
                    // Only this error keeps the screen open, so the user can correct the key once
                    // setLoading below restores the field.
                    val prompt = getString(R.string.zm_encrypt_data_toast_incorrect_key_386885)
                    ToastUtil.show(prompt, Toast.LENGTH_SHORT)
                } else {
                    showUnableToInputKey()
                }
            } else {
                // A reply with neither a result nor an error description is treated like any other
                // failure.
                showUnableToInputKey()
            }
            // Runs for every matching reply, including after finishFragment was already called
            // above.
            setLoading(false)
        }
    }

    override fun onFinishEvent(eventType: GlobalFinishEventType) {
        // Other finish event types are ignored, and this screen stays open.
        if (eventType == GlobalFinishEventType.FINISH_ALL) {
            finishFragment(false)
        }
    }
}

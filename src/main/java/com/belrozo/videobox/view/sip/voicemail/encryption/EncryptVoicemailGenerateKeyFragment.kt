/*
 * Shows a screen that waits for the result of a backup key request, identified by a request id
 * from its arguments, and then displays the key. onViewCreated puts the view into its loading
 * state and registers listeners with the kb service sink and ZMEncryptDataGlobalHandler.
 * onDestroyView removes both, so callbacks reach the fragment only while its view exists. The sink
 * listener ignores results for other request ids. A success fills in the key text and stores the
 * user info that the Next button later passes to ZMEncryptDataConfirmFragment, while a failure
 * shows an alert and closes the screen. Each companion launcher returns without launching when the
 * web sign-on check fails.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.ZmPTApp
import com.belrozo.videobox.sip.server.IZmKbServiceSinkUI
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.BundleHelper
import us.zoom.proguard.ContainerFragment
import us.zoom.proguard.UserInfo
import us.zoom.proguard.UserInfoMapper
import us.zoom.proguard.ZMBaseFragment
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class EncryptVoicemailGenerateKeyFragment : ZMBaseFragment(), SimpleActivity.ActivityListener, View.OnClickListener,
    ZMEncryptDataGlobalHandler.FinishListener {

    // region Fields
    private var backupKeyView: TextView? = null
    private var keyLoadingView: ImageView? = null
    private var keyInfoGroup: Group? = null
    private var nextButton: Button? = null
    private var copyKeyButton: Button? = null
    /**
     * Set once in onCreate and compared with each callback's reqId; if it is null, only a callback
     * whose reqId is also null gets through.
     */
    private var requestId: String? = null
    /**
     * Stays null until a successful result arrives, and while it is null the Next click does
     * nothing.
     */
    private var userInfo: UserInfo? = null
    // endregion

    // region State Management
    private fun showLoading(isLoading: Boolean) {
        // True disables Next, hides the key group and shows the spinner, starting it only if its
        // drawable is Animatable; false reverses each step, so a plain drawable is just shown or
        // hidden.
        if (isLoading) {
            nextButton?.isEnabled = false
            keyInfoGroup?.visibility = View.GONE
            keyLoadingView?.visibility = View.VISIBLE
            keyLoadingView?.drawable?.let { drawable ->
                (drawable as? Animatable)?.start()
            }
        } else {
            nextButton?.isEnabled = true
            keyInfoGroup?.visibility = View.VISIBLE
            keyLoadingView?.visibility = View.GONE
            keyLoadingView?.drawable?.let { drawable ->
                (drawable as? Animatable)?.stop()
            }
        }
    }
    // endregion

    // region Event Handling
    private val kbServiceListener = object : IZmKbServiceSinkUI.SimpleKbServiceSinkUIListener() {
        override fun onGenerateBackupKeyEx(reqId: String?, proto: PTAppProtos.ZmGenerateBackupKeyErrorOrResultProto) {
            // Results for other requests are dropped, so several screens or earlier requests
            // cannot overwrite this key.
            if (reqId != requestId) {
                return
            }

            // Both flags must hold; a proto with isResult set but no result payload falls into the
            // error branch.
            if (proto.isResult && proto.hasResult()) {
                backupKeyView?.text = proto.result.backupKey
                userInfo = UserInfoMapper.toUserInfo(proto.result.info)
                showLoading(false)
            } else {
                if (proto.hasErrorDesc()) {
                    ZMLog.e(TAG, "[OnGenerateBackupKeyEx] errorCode: ${proto.errorDesc.errorCode}, errorMsg: ${proto.errorDesc.errorMsg}")
                } else {
                    ZMLog.e(TAG, "[OnGenerateBackupKeyEx] unknown error.")
                }

                // Both error strings are resolved before the fragment is finished in either branch
                // below.
                val errorTitle = getString(R.string.zm_encrypt_data_unable_generate_key_386885)
                val errorMsg = getString(R.string.zm_encrypt_data_try_again_later_386885)

                // The order differs by device: on tablets the fragment finishes first and the
                // alert is shown from the parent, on phones the alert is shown from this fragment
                // before it finishes.
                if (ZmDeviceUtils.isTabletNew()) {
                    finishFragment(false)
                    EncryptDataAlertFragment.showFromParent(this@EncryptVoicemailGenerateKeyFragment, errorTitle, errorMsg)
                } else {
                    EncryptDataAlertFragment.show(this@EncryptVoicemailGenerateKeyFragment, errorTitle, errorMsg)
                    finishFragment(false)
                }
            }
        }
    }
    // endregion

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the id that launchers store under ARG_REQ_ID.
        requestId = arguments?.getString(ARG_REQ_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_encrypt_data_generate_key, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            nextButton = findViewById<Button>(R.id.btnNext)
                .apply {
                    setOnClickListener(this@EncryptVoicemailGenerateKeyFragment)
                }

            copyKeyButton = findViewById<Button>(R.id.btnCopyKey)
                .apply {
                    setOnClickListener(this@EncryptVoicemailGenerateKeyFragment)
                }

            keyLoadingView = findViewById(R.id.ivKeyLoading)
            backupKeyView = findViewById(R.id.tvBackupKey)
            keyInfoGroup = findViewById(R.id.gpKeyInfo)
        }

        // The key group stays hidden and Next stays disabled until a matching success calls
        // showLoading(false).
        showLoading(true)

        // Registered here and removed in onDestroyView, so the listener lives exactly as long as
        // the view.
        IZmKbServiceSinkUI.getInstance().addListener(kbServiceListener)
        ZMEncryptDataGlobalHandler.addListener(this)

        // The sign-on state is checked again here; when it fails the screen closes right away,
        // after the listeners are added, and onDestroyView removes them.
        if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
            finishFragment(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IZmKbServiceSinkUI.getInstance().removeListener(kbServiceListener)
        ZMEncryptDataGlobalHandler.removeListener(this)
    }

    override fun onFinishEvent(eventType: GlobalFinishEventType) {
        when (eventType) {
            // Only FINISH_ALL closes this screen; every other event type is ignored.
            GlobalFinishEventType.FINISH_ALL -> {
                finishFragment(false)
            }
            else -> {}
        }
    }
    // endregion

    // region Click Handling
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCopyKey -> {
                // With no activity, or a service that is not a ClipboardManager, the click
                // silently does nothing.
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
                // Copies an empty string when the key view is gone, so the clip is never built
                // from null.
                val clip = ClipData.newPlainText("BackupKey", backupKeyView?.text ?: "")
                clipboard.setPrimaryClip(clip)
            }
            R.id.btnNext -> {
                // Before a successful result there is no user info and the click returns; while
                // loading, the button is disabled anyway.
                val info = userInfo ?: return
                val confirmArgs = SyncAction.Device(info)
                // Same tablet rule as the error path: finish first and launch in the fragment on
                // tablets, launch first and then finish on phones.
                if (ZmDeviceUtils.isTabletNew(context)) {
                    finishFragment(false)
                    ZMEncryptDataConfirmFragment.launchInFragment(this, confirmArgs)
                } else {
                    ZMEncryptDataConfirmFragment.launch(this, confirmArgs)
                    finishFragment(false)
                }
            }
        }
    }
    // endregion

    // region FinishListener
    override fun canGoBack() = true
    // endregion

    // region ActivityListener
    override fun onKeyboardClosed() {}
    override fun onKeyboardOpen() {}
    override fun onSearchRequested() = false
    override fun isOverlayVisible() = false
    // endregion

    // region Launchers
    companion object Launcher {
        private const val TAG = "PBXEncryptVoicemailGenerateKeyFragment"
        private const val ARG_REQ_ID = "arg_req_id"

        fun launch(fragment: Fragment, reqId: String) {
            // Checking here means no activity is started at all when the user is not web signed
            // on.
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }
            // The bundle carries reqId under ARG_REQ_ID, which onCreate reads back.
            val args = BundleHelper.create(ARG_REQ_ID, reqId)
            SimpleActivity.show(fragment, EncryptVoicemailGenerateKeyFragment::class.java.name, args, 0)
        }

        fun launchFromFragment(fragment: Fragment, reqId: String) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }
            // A ContainerFragment parent hosts the new fragment directly. Otherwise only a
            // ZMBaseFragment caller launches it. Any other caller launches nothing.
            when (val parentFragment = fragment.parentFragment) {
                is ContainerFragment -> {
                    // The fragment is built directly with its arguments because addFragment takes
                    // an instance rather than a class name.
                    val f = EncryptVoicemailGenerateKeyFragment().apply {
                        arguments = Bundle().apply {
                            putString(ARG_REQ_ID, reqId)
                        }
                    }
                    parentFragment.addFragment(f)
                }

                else -> {
                    when (fragment) {
                        is ZMBaseFragment -> {
                            // The chosen fragment manager and the same reqId go to
                            // launchWithManager, which repeats the sign-on check.
                            launchWithManager(fragment.getFragmentManagerByType(2), reqId)
                        }
                    }
                }
            }
        }

        fun launchWithManager(fm: FragmentManager?, reqId: String) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }
            val args = BundleHelper.create(ARG_REQ_ID, reqId)
            // The container creates the fragment from its class name and hands it args, so the
            // request id takes the same path as in launch.
            ContainerFragment.show(fm, EncryptVoicemailGenerateKeyFragment::class.java.name, args)
        }
    }
    // endregion
}

/*
 * Shows an alert whose title and prompt come from fragment arguments, but only while the login app
 * reports a web sign-on. Each companion entry point checks sign-on first and then hosts the
 * fragment in a SimpleActivity, in a ContainerFragment shown through a manager, or inside a parent
 * ContainerFragment. Once its view exists, the fragment registers with ZMEncryptDataGlobalHandler
 * so that a FINISH_ALL event closes it, and it unregisters when the view is destroyed.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.ZmPTApp

import us.zoom.proguard.BundleHelper
import us.zoom.proguard.ContainerFragment
import us.zoom.proguard.ZMBaseFragment
import us.zoom.videomeetings.R

class EncryptDataAlertFragment : ZMBaseFragment(), View.OnClickListener, ZMEncryptDataGlobalHandler.FinishListener {
    private var okayButton: Button? = null

    private var titleView: TextView? = null
    private var promptView: TextView? = null


    /**
     * Only FINISH_ALL closes the alert; every other global finish event is ignored.
     */
    override fun onFinishEvent(eventType: GlobalFinishEventType) {
        when (eventType) {
            GlobalFinishEventType.FINISH_ALL -> {
                finishFragment(false)
            }
            else -> {}
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnOkay -> {
                // Okay is the one path that finishes with true; the sign-on check and FINISH_ALL
                // both pass false.
                finishFragment(true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_encrypt_data_alert, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the addListener call in onViewCreated, so the handler stops calling back
        // into a fragment whose view is gone.
        ZMEncryptDataGlobalHandler.removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        okayButton = view.findViewById<Button>(R.id.btnOkay).also { it.setOnClickListener(this) }

        titleView = view.findViewById(R.id.tvTitle)
        promptView = view.findViewById(R.id.tvPrompt)

        // If an argument is missing, the text is set to null and the TextView shows nothing.
        titleView?.text = arguments?.getString(ARG_TITLE)
        promptView?.text = arguments?.getString(ARG_PROMPT)

        ZMEncryptDataGlobalHandler.addListener(this)

        // Sign-on is checked again because it can end between show and view creation; if it has,
        // the alert closes at once, and onDestroyView still removes the listener.
        if (!ZmPTApp.getInstance().loginApp.isWebSignedOn()) {
            finishFragment(false)
        }
    }

    companion object {
        fun show(fragment: Fragment, title: String, prompt: String) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn()) {
                return
            }

            // ARG_TITLE and ARG_PROMPT are the same keys that onViewCreated reads back.
            val args = BundleHelper.create(ARG_TITLE, title, ARG_PROMPT, prompt)
            SimpleActivity.show(fragment, EncryptDataAlertFragment::class.java.name, args, 0)
        }

        fun showInManager(fragmentManager: FragmentManager?, title: String, prompt: String) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn()) {
                return
            }

            val args = BundleHelper.create(ARG_TITLE, title, ARG_PROMPT, prompt)
            // A null fragmentManager is passed unchanged to ContainerFragment.show.
            ContainerFragment.show(fragmentManager, EncryptDataAlertFragment::class.java.name, args)
        }

        fun showFromParent(fragment: Fragment, title: String, prompt: String) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn()) {
                return
            }

            val parent = fragment.parentFragment
            // Inside a ContainerFragment the alert is added to that parent; otherwise a
            // ZMBaseFragment caller falls back to showInManager, and any other fragment shows
            // nothing.
            if (parent is ContainerFragment) {
                val alert = EncryptDataAlertFragment()
                // The bundle is built by hand here but uses the same two keys as
                // BundleHelper.create.
                val args = Bundle()
                args.putString(ARG_TITLE, title)
                args.putString(ARG_PROMPT, prompt)
                alert.arguments = args
                parent.addFragment(alert)
            } else if (fragment is ZMBaseFragment) {
                showInManager(fragment.getFragmentManagerByType(2), title, prompt)
            }
        }

        private const val ARG_TITLE = "arg_title"
        private const val ARG_PROMPT = "arg_prompt"
    }
}

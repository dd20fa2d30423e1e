/*
 * Base fragment for a grid of video effects: it inflates the layout, picks a vertical grid of 3
 * columns when the display is taller than wide and 4 otherwise, and logs each lifecycle callback
 * with the subclass's tag. Every resume schedules one refresh 100 ms later, and pause cancels it,
 * so the adapter is rebound only while the fragment stays resumed. Subclasses supply the log tag
 * and the adapter; with no adapter set a refresh changes nothing.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.DisplayUtils
import us.zoom.proguard.ZmBaseFragment
import us.zoom.proguard.ZmVideoEffectsFragmentBinding

@StabilityInferred(parameters = 0)
abstract class ZmAbsVideoEffectsFragment : ZmBaseFragment() {
    companion object {
        private const val TAG = "ZmAbsVideoEffectsFragment"
        private const val PORTRAIT_SPAN_COUNT = 3
        private const val LANDSCAPE_SPAN_COUNT = 4
        private const val REFRESH_DELAY_MS = 100L
    }

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    protected lateinit var binding: ZmVideoEffectsFragmentBinding
    /**
     * Holds the single pending refresh, if any.
     */
    private var refreshJob: Job? = null
    private fun delayRefreshWhenResume() {
        ZMLog.d(TAG, "${getLogTag()}: delayRefreshWhenResume() called, delay time is ${REFRESH_DELAY_MS}ms")
        // Cancelling first means quick repeated resumes lead to only one refresh.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            // Cancelling the job during the delay, by onPause or by the fragment's lifecycleScope
            // ending, throws here and the catch returns without refreshing.
            try {
                delay(REFRESH_DELAY_MS)
            } catch (ex: Exception) {
                ZMLog.d(TAG, "${getLogTag()}: delayRefreshWhenResume exception catched: $ex")
                return@launch
            }
            refreshItems()
        }
    }

    fun refreshItems() {
        ZMLog.d(TAG, "${getLogTag()}: refreshItems() called")
        // Public and callable at any time, so it guards itself: outside the resumed state it does
        // nothing.
        if (!isResumed) {
            return
        }
        // Rebinds every visible item rather than just the ones that changed.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    protected abstract fun getLogTag(): String

    override fun onAttach(context: Context) {
        ZMLog.d(TAG, "${getLogTag()}: onAttach() called")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ZMLog.d(TAG, "${getLogTag()}: onCreate() called")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ZMLog.d(TAG, "${getLogTag()}: onCreateView() called")
        binding = ZmVideoEffectsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        ZMLog.d(TAG, "${getLogTag()}: onDestroy() called")
        super.onDestroy()
    }

    override fun onDestroyView() {
        ZMLog.d(TAG, "${getLogTag()}: onDestroyView() called")
        super.onDestroyView()
    }

    override fun onDetach() {
        ZMLog.d(TAG, "${getLogTag()}: onDetach() called")
        super.onDetach()
    }

    override fun onPause() {
        ZMLog.d(TAG, "${getLogTag()}: onPause() called")
        // Drops a refresh still waiting on its delay.
        refreshJob?.cancel()
        super.onPause()
    }

    override fun onResume() {
        ZMLog.d(TAG, "${getLogTag()}: onResume() called")
        super.onResume()
        // Called after super.onResume so isResumed is already true when the delayed refresh checks
        // it.
        delayRefreshWhenResume()
    }

    override fun onStart() {
        ZMLog.d(TAG, "${getLogTag()}: onStart() called")
        super.onStart()
    }

    override fun onStop() {
        ZMLog.d(TAG, "${getLogTag()}: onStop() called")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ZMLog.d(TAG, "${getLogTag()}: onViewCreated() called")
        // A null display size becomes 0×0, and since 0 < 0 is false this gives the 4-column
        // layout; 1080×2340 gives 3 columns.
        val screenSize: Point = DisplayUtils.getDisplaySize(view.context) ?: Point()
        val spanCount = if (screenSize.x < screenSize.y) {
            PORTRAIT_SPAN_COUNT
        } else {
            LANDSCAPE_SPAN_COUNT
        }
        // Column count is fixed when the view is created; a later rotation without a new view
        // keeps it.
        val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
    }
}

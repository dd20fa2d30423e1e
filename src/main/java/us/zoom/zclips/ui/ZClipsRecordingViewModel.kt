/*
 * Drives a recording screen: private fields hold the UI flags, and after each user action or
 * callback emitUi rebuilds the main, controls, tab and dialog states plus the elapsed-time text
 * into StateFlows, while one-shot requests go out as RecordingEvent values on a SharedFlow. Camera
 * capture on the cast control tab starts after a countdown, and screen capture starts after a
 * successful permission result, with projection frames passed to the native share manager; both
 * paths start the elapsed-time ticker. attach must run first to register the upload and
 * camera-switch listeners, which onCleared removes. stopAndRelease tears down the timer,
 * projection and recording, and exitAndKillProcess ends the process.
 */
package us.zoom.zclips.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import us.zoom.common.ps.jnibridge.PSCallback
import us.zoom.common.ps.jnibridge.PSMgr
import us.zoom.common.ps.jnibridge.PSShareMgr
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.CameraManager
import us.zoom.proguard.CameraSwitchCallback
import us.zoom.proguard.ControlsUiState
import us.zoom.proguard.DialogUiState
import us.zoom.proguard.FrameDataCallback
import us.zoom.proguard.MainUiState
import us.zoom.proguard.ProjectionManager
import us.zoom.proguard.RecordingEvent
import us.zoom.proguard.RecordingUploadCallback
import us.zoom.proguard.RecordingUseCase
import us.zoom.proguard.TabListUiState
import us.zoom.proguard.ZClipsUtils
import us.zoom.zclips.data.ZClipsServiceImpl

class ZClipsRecordingViewModel(private val appContext: Context, private val psManager: PSMgr,
                               private val projectionManager: ProjectionManager, private val cameraManager: CameraManager,
                               private val zclipsUtils: ZClipsUtils, private val recordingUseCase: RecordingUseCase, private val psCallback: PSCallback) : ViewModel() {

    /**
     * The three-tab list is used only when screen-with-camera is enabled; otherwise there are two
     * tabs, and selectedTab starts at the first entry, VideoTab, in both lists.
     */
    private val tabOrder = if (zclipsUtils.isScreenWithCameraEnabled()) allTabs else basicTabs
    private val frameDataCallback: FrameDataListener = FrameDataListener()
    private val asyncUploadListener: AsyncUploadListener = AsyncUploadListener()
    private val cameraSwitchCallback: CameraSwitchListener = CameraSwitchListener()
    
    /**
     * Written on the main thread but read inside the ticker flow, which flowOn moves to
     * Dispatchers.Default, so the volatile keeps the ticker seeing pause changes.
     */
    @Volatile
    private var isPaused: Boolean = false
    /**
     * Non-null only while a countdown runs; isCountdownActive and startCountdown both rely on
     * this.
     */
    private var countDownTimer: RecordingCountDownTimer? = null
    /**
     * Holds the single ticker coroutine; startRecordingTimer does nothing while it is set, so a
     * second ticker cannot start.
     */
    private var recordingTimerJob: Job? = null
    private var hasInitialized = false
    private var isInPipMode = false
    /**
     * While true, the start action is hidden by createMainUiState and onClickClose shows the exit
     * dialog; the upload callback clears it.
     */
    private var isExiting = false
    private var showStopDialog = false
    private var showCloseDialog = false
    private var showExitDialog = false
    private var showPermissionDialog = false
    private var showErrorDialog = false
    private var lastErrorCodeText = ""
    private var selectedTab = tabOrder[0]
    private var isAudioEnabled = true
    private var isFrontCamera = true
    private var elapsedTimeText = "00:00"
    private var countdownValueText = ""

    /**
     * These flows are declared after the plain fields because their initial values call the create
     * functions, which read those fields, and Kotlin runs initializers in declaration order.
     */
    private val _events = MutableSharedFlow<RecordingEvent>()
    private val _mainUi = MutableStateFlow(createMainUiState())
    private val _controls = MutableStateFlow(createControlsState())
    private val _tabs = MutableStateFlow(createTabListState())
    private val _dialogs = MutableStateFlow(createDialogUiState())
    private val _elapsedTime = MutableStateFlow(elapsedTimeText)

    val mainUiState: StateFlow<MainUiState> = _mainUi
    val controlsUiState: StateFlow<ControlsUiState> = _controls
    val tabListUiState: StateFlow<TabListUiState> = _tabs
    val dialogUiState: StateFlow<DialogUiState> = _dialogs
    val elapsedTimeUiState: StateFlow<String> = _elapsedTime
    val events: SharedFlow<RecordingEvent> = _events

    /**
     * Stops recording fully and undoes the listener registration done in attach.
     */
    override fun onCleared() {
        stopAndRelease(true)
        psCallback.unobserve(asyncUploadListener)
        cameraManager.removeListener(cameraSwitchCallback)
        super.onCleared()
    }

    private fun updateCameraFacing() {
        if (isFrontCamera) {
            recordingUseCase.unmuteAudio()
        } else {
            recordingUseCase.muteAudio()
        }
    }

    /**
     * Rebuilds every state from the current fields on each call; StateFlow drops a value equal to
     * the one it already holds, so unchanged states cause no update.
     */
    private fun emitUi() {
        _mainUi.value = createMainUiState()
        _controls.value = createControlsState()
        _tabs.value = createTabListState()
        _dialogs.value = createDialogUiState()
        _elapsedTime.value = elapsedTimeText
    }

    private fun toggleAudio() {
        if (isAudioEnabled) {
            recordingUseCase.startCamera()
        } else {
            recordingUseCase.stopCamera()
        }
    }

    private fun startRecordingTimer() {
        if (recordingTimerJob == null) {
            // Seeds the flag from the use case so that a timer started while paused does not
            // count.
            isPaused = recordingUseCase.isPaused()
            recordingTimerJob = viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    // Ticks every second and advances the elapsed time only while the flag is cleared
                    val tickerFlow = flow {
                        // Counts only ticks taken while not paused, so pauses are left out of the
                        // elapsed time; the first emit is 0, which shows as 00:00.
                        var time = 0L
                        while (true) {
                            // Lets the loop end once the job is cancelled by stopRecordingTimer,
                            // in addition to the cancellation that delay already checks.
                            if (!currentCoroutineContext().isActive) {
                                break
                            }
                            if (!isPaused) {
                                emit(time)
                                time += TIMER_DURATION_MS
                            }
                            // The delay runs whether or not the flag is set, so while paused the
                            // loop keeps polling once per second without advancing.
                            delay(TIMER_DURATION_MS.toLong())
                        }
                    }
                    tickerFlow
                        .map { elapsedMs ->
                            val hours = TimeUnit.MILLISECONDS.toHours(elapsedMs)
                            // TIMER_DURATION_MS is 1000, so this subtracts whole hours in
                            // milliseconds. For 3725000 ms: hours 1, remaining 125000, minutes 2,
                            // remaining 5000, seconds 5, giving 01:02:05; for 65000 ms it gives
                            // 01:05, because hours are shown only when above zero.
                            var remaining = elapsedMs - (hours * 60 * 60 * TIMER_DURATION_MS)
                            val minutes = TimeUnit.MILLISECONDS.toMinutes(remaining)
                            remaining -= (minutes * 60 * TIMER_DURATION_MS)
                            val seconds = TimeUnit.MILLISECONDS.toSeconds(remaining)
                            val hoursText = if (hours < 10) "0$hours" else hours.toString()
                            val minutesText = if (minutes < 10) "0$minutes" else minutes.toString()
                            val secondsText = if (seconds < 10) "0$seconds" else seconds.toString()
                            if (hours > 0) "$hoursText:$minutesText:$secondsText" else "$minutesText:$secondsText"
                        }
                        .flowOn(Dispatchers.Default)
                        .collect { newTime ->
                            elapsedTimeText = newTime
                            // Collection runs on Dispatchers.Main, so field writes and state
                            // updates stay on the main thread.
                            emitUi()
                        }
                }
            }
        }
    }

    private fun stopCountdownTimer() {
        // Clears the countdown text only when a timer exists; with no timer the call changes
        // nothing.
        countDownTimer?.let {
            countdownValueText = ""
            it.cancel()
            countDownTimer = null
        }
    }

    private fun stopRecordingTimer() {
        // Resets the text and nulls the job so the next startRecordingTimer launches a fresh
        // ticker counting from zero.
        recordingTimerJob?.let {
            elapsedTimeText = "00:00"
            it.cancel()
            recordingTimerJob = null
        }
    }

    fun toggleFrontCamera() {
        isFrontCamera = !isFrontCamera
        updateCameraFacing()
        emitUi()
    }

    fun cancelCountdown() {
        stopCountdownTimer()
        emitUi()
    }

    fun onClickBack() {
        showCloseDialog = true
        emitUi()
    }

    /**
     * When exiting it asks for confirmation through the exit dialog; otherwise it either sends a
     * RecordingEvent chosen by recording state, audio flag, tab and the screen-with-camera
     * setting, or exits at once if nothing is recording.
     */
    fun onClickClose() {
        if (isExiting) {
            showExitDialog = true
            emitUi()
        } else {
            viewModelScope.launch {
                if (recordingUseCase.isRecording()) {
                    if (isAudioEnabled) {
                        if (selectedTab == ZClipsTab.VideoTab) {
                            // The video tab, a screen tab without screen-with-camera, and
                            // audio-off all send the same requestPermission event; only a
                            // non-video tab with screen-with-camera enabled sends pauseRender.
                            _events.emit(RecordingEvent(pauseRender = false, exitProcess = false, requestPermission = true, stopAudio = false))
                        } else {
                            if (zclipsUtils.isScreenWithCameraEnabled()) {
                                _events.emit(RecordingEvent(pauseRender = true, exitProcess = false, requestPermission = false, stopAudio = false))
                            } else {
                                _events.emit(RecordingEvent(pauseRender = false, exitProcess = false, requestPermission = true, stopAudio = false))
                            }
                        }
                    } else {
                        _events.emit(RecordingEvent(pauseRender = false, exitProcess = false, requestPermission = true, stopAudio = false))
                    }
                } else {
                    exitAndKillProcess()
                }
            }
        }
    }

    fun onClickStop() {
        showStopDialog = true
        emitUi()
    }

    /**
     * Flips between pause and resume, but copies the new paused state into isPaused only when the
     * use case reports that the change took effect, so the ticker follows the actual recorder
     * state.
     */
    fun onClickToggleRecording() {
        if (recordingUseCase.isPaused()) {
            recordingUseCase.resumeRecording()
            if (recordingUseCase.isRecording() && !recordingUseCase.isPaused()) {
                isPaused = recordingUseCase.isPaused()
            }
        } else {
            recordingUseCase.pauseRecording()
            if (recordingUseCase.isRecording() && recordingUseCase.isPaused()) {
                isPaused = recordingUseCase.isPaused()
            }
        }
        emitUi()
    }

    fun onClickStartRecording() {
        // Cast control starts camera capture after the countdown; every other tab only emits a
        // stopAudio event, and screen capture then waits for onRecordingPermissionResult.
        if (selectedTab == ZClipsTab.CastControlTab) {
            startCountdown {
                startCapture()
            }
        } else {
            viewModelScope.launch {
                _events.emit(RecordingEvent(pauseRender = false, exitProcess = false, requestPermission = false, stopAudio = true))
            }
        }
    }

    fun onClickSwitchCamera() {
        zclipsUtils.switchCamera()
        emitUi()
    }

    fun onClickToggleAudio() {
        isAudioEnabled = !isAudioEnabled
        toggleAudio()
        emitUi()
    }

    fun noOp() {
    }

    /**
     * Also reached from FrameDataListener.onFrameEnded when the projection stops delivering
     * frames.
     */
    fun onRecordingFinished() {
        recordingUseCase.onScreenCaptureStopped()
    }

    /**
     * Runs from the countdown's onFinish, so it uses the audio and facing flags as they stand when
     * the countdown ends.
     */
    private fun startCapture() {
        recordingUseCase.startCameraRecording(isAudioEnabled, isFrontCamera)
        startRecordingTimer()
    }

    private fun createDialogUiState(): DialogUiState {
        return DialogUiState(
            showStopDialog,
            showCloseDialog,
            showExitDialog,
            showPermissionDialog,
            showErrorDialog,
            lastErrorCodeText
        )
    }

    /**
     * Fifth value is true only when nothing is recording, no countdown runs and no exit is
     * pending.
     */
    private fun createMainUiState(): MainUiState {
        return MainUiState(
            isAudioEnabled && (isInPipMode || selectedTab == ZClipsTab.CastControlTab),
            !isInPipMode,
            selectedTab == ZClipsTab.VideoTab || selectedTab == ZClipsTab.ScreenTab,
            isAudioEnabled && selectedTab == ZClipsTab.ScreenTab,
            !recordingUseCase.isRecording() && !isCountdownActive() && !isExiting,
            recordingUseCase.isRecording(),
            isExiting,
            isCountdownActive()
        )
    }

    private fun createTabListState(): TabListUiState {
        // indexOf gives -1 when selectedTab is not in tabOrder, as selectTab accepts any tab.
        return TabListUiState(tabOrder, tabOrder.indexOf(selectedTab))
    }

    /**
     * Positional values built from recording state, selected tab, audio and facing flags,
     * camera-switch support and the countdown text; many turn off while recording on the video
     * tab.
     */
    private fun createControlsState(): ControlsUiState {
        return ControlsUiState(
            true,
            !recordingUseCase.isRecording() || selectedTab != ZClipsTab.VideoTab,
            !recordingUseCase.isRecording(),
            !recordingUseCase.isRecording() || selectedTab != ZClipsTab.VideoTab,
            !recordingUseCase.isRecording() || selectedTab != ZClipsTab.VideoTab,
            recordingUseCase.isRecording(),
            recordingUseCase.isRecording(),
            true,
            zclipsUtils.canSwitchCamera() && selectedTab != ZClipsTab.VideoTab,
            !isExiting,
            selectedTab != ZClipsTab.VideoTab,
            selectedTab != ZClipsTab.VideoTab && isAudioEnabled,
            true,
            true,
            isFrontCamera,
            isAudioEnabled,
            recordingUseCase.isPaused(),
            cameraManager.isFrontFacing(),
            countdownValueText
        )
    }

    fun onPipModeChanged(pipMode: Boolean) {
        ZMLog.d(TAG, "onPIPModeChanged called")
        isInPipMode = pipMode
        emitUi()
    }

    /**
     * Tears down first, then exits in a coroutine because exitAndKillProcess suspends to emit its
     * event.
     */
    fun onRequestExitAndKillProcess(stopRecording: Boolean) {
        stopAndRelease(stopRecording)
        viewModelScope.launch {
            exitAndKillProcess()
        }
    }

    /**
     * Only the first call applies the flags and registers listeners, so repeated calls, for
     * example after recreation, neither overwrite state nor add observers twice.
     */
    fun attach(isAudioEnabled: Boolean, isFrontCamera: Boolean) {
        if (!hasInitialized) {
            this.isAudioEnabled = isAudioEnabled
            this.isFrontCamera = isFrontCamera
            psCallback.observe(asyncUploadListener)
            cameraManager.addListener(cameraSwitchCallback)
            hasInitialized = true
            emitUi()
        }
    }

    /**
     * Each flag set in the dismissed state is cleared on its own, so one call can close several
     * dialogs; dismissing the error dialog also clears its code text.
     */
    fun onDialogDismissed(dismissedState: DialogUiState) {
        if (dismissedState.showStopDialog) {
            showStopDialog = false
        }
        if (dismissedState.showCloseDialog) {
            showCloseDialog = false
        }
        if (dismissedState.showExitDialog) {
            showExitDialog = false
        }
        if (dismissedState.showPermissionDialog) {
            showPermissionDialog = false
        }
        if (dismissedState.showErrorDialog) {
            showErrorDialog = false
            lastErrorCodeText = ""
        }
        emitUi()
    }

    fun selectTab(newTab: ZClipsTab) {
        if (selectedTab == newTab) return
        selectedTab = newTab
        emitUi()
    }

    /**
     * Any result other than RESULT_OK is ignored; on success the projection starts only after the
     * countdown, with the original result code and data.
     */
    fun onRecordingPermissionResult(resultCode: Int, data: Intent?) {
        val handleResult = {
            handleRecordingResult(resultCode, data)
        }
        if (resultCode == Activity.RESULT_OK) {
            startCountdown(handleResult)
        }
    }

    /**
     * Confirming stop marks the screen as exiting and stops recording; confirming close releases
     * without the stop flag; confirming exit ends the process; confirming the permission dialog
     * marks exiting and retries the upload.
     */
    fun onDialogConfirmed(newState: DialogUiState) {
        if (newState.showStopDialog) {
            showStopDialog = false
            isExiting = true
            stopAndRelease(true)
        }
        if (newState.showCloseDialog) {
            showCloseDialog = false
            stopAndRelease(false)
        }
        if (newState.showExitDialog) {
            showExitDialog = false
            isExiting = false
            viewModelScope.launch {
                exitAndKillProcess()
            }
        }
        if (newState.showPermissionDialog) {
            showPermissionDialog = false
            isExiting = true
            recordingUseCase.retryUpload()
        }
        if (newState.showErrorDialog) {
            showErrorDialog = false
            lastErrorCodeText = ""
        }
        emitUi()
    }

    private fun isCountdownActive(): Boolean {
        return countDownTimer != null
    }

    /**
     * The frame callback is set before projection starts so the first frames are forwarded.
     */
    private fun handleRecordingResult(resultCode: Int, data: Intent?) {
        recordingUseCase.startScreenRecording(isFrontCamera)
        projectionManager.setFrameCallback(frameDataCallback)
        projectionManager.startProjection(resultCode, data)
        startRecordingTimer()
    }

    /**
     * Clears the frame callback after stopping projection so no frames reach the share manager
     * during teardown; the flag is passed on to the use case.
     */
    private fun stopAndRelease(stopRecording: Boolean) {
        stopRecordingTimer()
        projectionManager.stopProjection()
        projectionManager.setFrameCallback(null)
        recordingUseCase.stopRecording(stopRecording)
    }

    /**
     * Ignores a request while a countdown is already running, so the first action wins and later
     * ones are dropped.
     */
    private fun startCountdown(doAfterFinish: () -> Unit) {
        if (countDownTimer == null) {
            val timer = RecordingCountDownTimer(doAfterFinish)
            countDownTimer = timer
            timer.start()
        }
    }

    /**
     * Emits the exit event first, which suspends until current subscribers receive it, then clears
     * the recording repository, releases the PS manager and kills the process, in that order.
     */
    private suspend fun exitAndKillProcess() {
        _events.emit(RecordingEvent(pauseRender = false, exitProcess = true, requestPermission = false, stopAudio = false))
        ZClipsServiceImpl.Companion.getInstance().getZclipsDiContainer().getRecordingRepository().clear()
        psManager.release()
        zclipsUtils.killProcess()
    }

    private inner class FrameDataListener : FrameDataCallback {
        /**
         * Frames go to the share manager when one exists; when getShareMgr returns null the frame
         * is dropped.
         */
        override fun onFrameData(frameIndex: Int, surfaceId: Int, bufferId: Int, format: Int, data: ByteBuffer) {
            val packetMgr: PSShareMgr? = psManager.getShareMgr()
            packetMgr?.nativeFeedShareFrameData(frameIndex, surfaceId, bufferId, data)
        }

        override fun onFrameEnded() {
            onRecordingFinished()
        }
    }

    private inner class AsyncUploadListener : RecordingUploadCallback {
        /**
         * Any upload result clears isExiting. Only result 3 for this recording's id opens a dialog
         * and releases capture: error code 2002 opens the permission dialog, and any other code
         * opens the error dialog showing that code.
         */
        override fun OnAsyncRecordingUploadFinished(uploadId: Int, result: Int, errorCode: Int) {
            isExiting = false
            if (uploadId == recordingUseCase.getRecordingId() && result == 3) {
                if (errorCode == 2002) {
                    showPermissionDialog = true
                } else {
                    showErrorDialog = true
                    lastErrorCodeText = errorCode.toString()
                }
                stopAndRelease(false)
            }
            emitUi()
            zclipsUtils.onUploadFinished()
        }
    }

    private inner class CameraSwitchListener : CameraSwitchCallback {
        /**
         * The camera is stopped before the switch and restarted with the chosen id in
         * onCameraSelected.
         */
        override fun onBeforeSwitchCamera() {
            recordingUseCase.stopCamera()
        }

        override fun onCameraSelected(cameraId: String) {
            recordingUseCase.startCamera(cameraId)
        }

        override fun onSwitchCompleted() {
            // toggleAudio reapplies the current isAudioEnabled, so the camera keeps the state the user chose.
            toggleAudio()
            emitUi()
        }
    }

    /**
     * Runs for 2999 ms and ticks every 1000 ms, giving a three-step countdown.
     */
    private inner class RecordingCountDownTimer(private val doAfterFinish: () -> Unit) : CountDownTimer(COUNTDOWN_DURATION_MS, TIMER_DURATION_MS.toLong()) {
        override fun onFinish() {
            // Clears the timer reference after the callback, so isCountdownActive stays true while
            // the capture starts and the next emitUi shows the countdown as finished.
            doAfterFinish()
            countDownTimer = null
            countdownValueText = ""
            emitUi()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Rounds up so that whole seconds remain visible: a tick at 2999 ms shows 3, at 1999
            // shows 2, and at 999 shows 1.
            val seconds = (millisUntilFinished / TIMER_DURATION_MS) + 1
            countdownValueText = seconds.toString()
            emitUi()
        }
    }

    companion object {
        private const val TAG = "ZClipsRecordingActivityViewModel"
        /**
         * Used both as the one-second tick interval and as milliseconds per second in the time
         * formatting.
         */
        const val TIMER_DURATION_MS = 1000
        const val COUNTDOWN_DURATION_MS = 2999L
        val allTabs = listOf(ZClipsTab.VideoTab, ZClipsTab.ScreenTab, ZClipsTab.CastControlTab)
        val basicTabs = listOf(ZClipsTab.VideoTab, ZClipsTab.CastControlTab)
    }
}

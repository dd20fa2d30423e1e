// Stand-in for the meeting SDK's clips screen states (us.zoom.proguard.MainUiState, ControlsUiState, TabListUiState,
// DialogUiState, RecordingEvent), which no registry serves: plain values in the order the view model builds them.
package us.zoom.proguard

import us.zoom.zclips.ui.ZClipsTab

data class MainUiState(
    val showCameraPreview: Boolean,
    val showTopBar: Boolean,
    val showRecordingArea: Boolean,
    val showCameraBubble: Boolean,
    val showStartButton: Boolean,
    val showRecordingControls: Boolean,
    val showExiting: Boolean,
    val showCountdown: Boolean
)

data class ControlsUiState(
    val showClose: Boolean,
    val closeEnabled: Boolean,
    val showTabs: Boolean,
    val audioEnabled: Boolean,
    val cameraEnabled: Boolean,
    val showStop: Boolean,
    val showPause: Boolean,
    val showAudio: Boolean,
    val showSwitchCamera: Boolean,
    val stopEnabled: Boolean,
    val showCamera: Boolean,
    val showMirror: Boolean,
    val showBack: Boolean,
    val showSettings: Boolean,
    val isFrontCamera: Boolean,
    val isAudioOn: Boolean,
    val isPaused: Boolean,
    val isCameraFrontFacing: Boolean,
    val countdownText: String
)

data class TabListUiState(val tabs: List<ZClipsTab>, val selectedIndex: Int)

data class DialogUiState(
    val showStopDialog: Boolean,
    val showCloseDialog: Boolean,
    val showExitDialog: Boolean,
    val showPermissionDialog: Boolean,
    val showErrorDialog: Boolean,
    val errorCodeText: String
)

data class RecordingEvent(
    val pauseRender: Boolean,
    val exitProcess: Boolean,
    val requestPermission: Boolean,
    val stopAudio: Boolean
)

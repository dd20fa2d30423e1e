/*
 * Speech evaluation. The intro plays the guideline video (AppConstants.SpeechGuideLineURL); Start
 * opens the upload panel, where a recording is chosen and sent in three steps: FileUploadPresenter3
 * asks the server for an upload slot (getFileUploadData(AzureUpload)), FileUploadPresenter puts the
 * file to its write_url (getFileUploadData()), and FileUploadPresenter2 marks the slot uploaded
 * (getFileUploadDetailsData). AzureResultPresenter then brings the reports (getFileResultsData):
 * the newest one is shown, or the processing panel while it is still being evaluated. The history
 * icon lists the past reports (PastResultAdapter). Opened from a push ("from", and "action" =
 * "result" to go straight to the report) or from LiveClassActivity.
 */
package com.rallelin.youhuu.view.activity.Assessment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SpeechEvaluationBinding
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.rallelin.youhuu.R
import com.rallelin.youhuu.adapter.PastResultAdapter
import com.rallelin.youhuu.interfaces.AdapterListener
import com.rallelin.youhuu.presenter.AzureResultPresenter
import com.rallelin.youhuu.presenter.FileUploadPresenter
import com.rallelin.youhuu.presenter.FileUploadPresenter2
import com.rallelin.youhuu.presenter.FileUploadPresenter3
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.ContextWrapperHelper
import com.rallelin.youhuu.util.LocaleHelper
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.view.activity.BaseMarketingActivity
import speech.model.AzureUpload
import speech.model.SpeechResponse
import speech.model.SpeechResult
import java.io.File

class SpeechEvaluationActivity : BaseMarketingActivity(), AdapterListener {

    /**
     * Bound in onCreate before any listener is set, so every click handler and presenter callback
     * can reach the views through it.
     */
    private lateinit var binding: SpeechEvaluationBinding
    /**
     * Created in onCreate before the listeners are set, which is why the upload click can read the
     * child id with !! without a null check.
     */
    private var preferencesStorage: PreferenceStore? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Built on the first playGuideline call that has a URL and reused for each replay. It is
     * paused in onPause and when Start is tapped, and released and nulled in onDestroy; until it
     * exists, the safe calls do nothing.
     */
    private var guidelinePlayer: ExoPlayer? = null

    /** The chosen recording, copied into the cache so it can be sent as a file. */
    private var recording: File? = null

    /** The upload slot the server gave for the recording being sent. */
    private var upload: AzureUpload? = null

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the activity starts. A cancelled pick returns a null uri and leaves the earlier recording
     * and label unchanged. If copyToCache returns null, the recording is cleared and the label
     * falls back to vv_no_file.
     */
    private val pickRecording = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            recording = copyToCache(uri)
            binding.filename.text = recording?.name ?: getString(R.string.vv_no_file)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SpeechEvaluationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        preferencesStorage = PreferenceStore(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        if (!AppConstants.speechGuidelineText.isNullOrEmpty()) {
            binding.guidelineText.text = AppConstants.speechGuidelineText
        }
        binding.backButton.setOnClickListener { finish() }
        // Returns to the intro panel without restarting the video. Start paused it, and the replay
        // icon plays it again from the beginning.
        binding.crossButton.setOnClickListener { showPanel(binding.introScreen) }
        binding.replayIcon.setOnClickListener { playGuideline() }
        binding.startButton.setOnClickListener {
            guidelinePlayer?.pause()
            showPanel(binding.uploadLayout)
            logEvent("Start")
        }
        // The MIME filter is read from the config on every tap, so a changed speechUploadConfig
        // applies to the next pick.
        binding.selectFile.setOnClickListener { pickRecording.launch(recordingType()) }
        // Only the first of the three upload steps starts here; each later step is started from
        // the callback of the one before. The extension is whatever follows the last dot of the
        // cached name. For example, "voice.m4a" gives "m4a".
        binding.upload.setOnClickListener {
            val file = recording
            if (file == null) {
                Toast.makeText(this, R.string.vv_choose_file_first, Toast.LENGTH_SHORT).show()
            } else {
                FileUploadPresenter3().callPresenter(
                    AzureUpload(childId = preferencesStorage!!.getStringData("childid"), fileExtension = file.extension), this)
                logEvent("Upload")
            }
        }
        // Both history views send the same request. Its reply reaches getFileResultsData with the
        // type "history".
        binding.historyimg.setOnClickListener { AzureResultPresenter().callPresenter(this, "history") }
        binding.historyText.setOnClickListener { AzureResultPresenter().callPresenter(this, "history") }

        // A push whose "action" is "result" (case ignored) skips the intro and its video and asks
        // straight for the newest report.
        if ("result".equals(intent.getStringExtra("action"), ignoreCase = true)) {
            AzureResultPresenter().callPresenter(this, "result")
        } else {
            showPanel(binding.introScreen)
            playGuideline()
            // the reports bring the permission to upload a new recording
            AzureResultPresenter().callPresenter(this, "intro")
        }
        logEvent("Open")
    }

    /** FileUploadPresenter3: the server gave an upload slot; the recording goes to its write_url. */
    fun getFileUploadData(data: AzureUpload) {
        // The slot is kept because the next step sends it back to the server. When write_url is
        // null, nothing more happens: no put and no message.
        upload = data
        val url = data.write_url
        if (url != null) {
            FileUploadPresenter().callPresenter(url, recording, this)
        }
    }

    /** FileUploadPresenter: the recording is stored; the slot is marked uploaded. */
    fun getFileUploadData() {
        // Uses the slot stored by getFileUploadData(data). If none was stored, the chain ends
        // here.
        upload?.let { FileUploadPresenter2().callPresenter(it, this) }
    }

    /** FileUploadPresenter2: the server has the recording and evaluates it. */
    fun getFileUploadDetailsData(data: AzureUpload) {
        // The server's copy of the slot replaces the local one. The chosen recording is then
        // cleared so the same file is not sent twice.
        upload = data
        recording = null
        binding.filename.text = getString(R.string.vv_no_file)
        showPanel(binding.processingLayout)
        // The processing panel stays up unless the newest report comes back evaluated, in which
        // case showResult replaces it.
        AzureResultPresenter().callPresenter(this, "result")
    }

    /**
     * AzureResultPresenter: the child's reports. "result" shows the newest, "history" lists them
     * all; any type keeps the upload button in line with upload_new_speech.
     */
    fun getFileResultsData(data: SpeechResponse, type: String) {
        // The past-results list is rebuilt on every reply, whatever the type, so it always matches
        // the latest response.
        binding.pastResultList.layoutManager = LinearLayoutManager(this)
        binding.pastResultList.adapter = PastResultAdapter(this, data.speechResult, this)
        // A null uploadNewSpeech counts as allowed; only an explicit false disables upload and
        // shows uploadErrorMessage.
        binding.upload.isEnabled = data.uploadNewSpeech != false
        binding.textView14.text = if (data.uploadNewSpeech == false) data.uploadErrorMessage ?: "" else ""
        // Any other type, such as "intro", matches no branch here. It only refreshes the list and
        // the upload button, and the current panel stays.
        when (type) {
            "result" -> {
                // The newest report is the one with the largest id, and a missing id counts as 0.
                // For example, ids 3, null and 7 pick 7. An empty list gives null, which leads to
                // the toast and the intro panel.
                val newest = data.speechResult.maxByOrNull { it.id ?: 0 }
                if (newest == null) {
                    Toast.makeText(this, R.string.vv_no_results, Toast.LENGTH_SHORT).show()
                    showPanel(binding.introScreen)
                } else {
                    showResult(newest)
                }
            }
            "history" -> {
                if (data.speechResult.isEmpty()) {
                    Toast.makeText(this, R.string.vv_no_results, Toast.LENGTH_SHORT).show()
                } else {
                    // The past reports are listed in progressLayout; tapping one comes back
                    // through clickFromSpeechAdapter.
                    showPanel(binding.progressLayout)
                }
            }
        }
    }

    /** A report still being evaluated shows the processing panel; else its grade and scores. */
    private fun showResult(result: SpeechResult) {
        // A report still being processed leaves every result field as it was, so values from a
        // report shown earlier remain in the hidden panel.
        if ("processing".equals(result.taskState, ignoreCase = true)) {
            showPanel(binding.processingLayout)
            return
        }
        binding.dateText.text = result.createdOn ?: ""
        binding.remarksText.text = result.grade ?: ""
        binding.remarkSummary.text = result.remark_summary ?: ""
        // Teacher feedback wins over the profanity message; with neither, the text is empty.
        binding.remarksDetailsText.text = result.teacherFeedbackText ?: result.profanityMessage ?: ""
        val scores = result.result
        // A missing score shows as an empty bar and a 0 in its label.
        binding.fluencyProgress.progress = scores?.Fluency ?: 0
        binding.vocabProgress.progress = scores?.Vocabulary ?: 0
        binding.confidenceProgress.progress = scores?.Confidence ?: 0
        binding.grammarProgress.progress = scores?.Grammar ?: 0
        binding.fluencyText.text = getString(R.string.vv_fluency, scores?.Fluency ?: 0)
        binding.vocabText.text = getString(R.string.vv_vocabulary, scores?.Vocabulary ?: 0)
        binding.confidenceText.text = getString(R.string.vv_confidence, scores?.Confidence ?: 0)
        binding.grammarText.text = getString(R.string.vv_grammar, scores?.Grammar ?: 0)
        val buttonUrl = result.buttonUrl
        // Without a URL the button is hidden. Otherwise it keeps its layout text when buttonText
        // is empty, and its click listener is replaced with this report's URL each time a report
        // is shown.
        if (buttonUrl.isNullOrEmpty()) {
            binding.registerButton.visibility = View.GONE
        } else {
            binding.registerButton.visibility = View.VISIBLE
            if (!result.buttonText.isNullOrEmpty()) binding.registerButton.text = result.buttonText
            binding.registerButton.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(buttonUrl))) }
        }
        showPanel(binding.resultLayout)
    }

    /**
     * Makes exactly the given panel visible by reference equality. A view outside these five would
     * leave all of them hidden.
     */
    private fun showPanel(panel: View) {
        for (p in listOf(binding.introScreen, binding.uploadLayout, binding.processingLayout,
                binding.progressLayout, binding.resultLayout)) {
            p.visibility = if (p === panel) View.VISIBLE else View.GONE
        }
    }

    private fun playGuideline() {
        val url = AppConstants.SpeechGuideLineURL
        // With no guideline URL, no player is built and the video view stays empty.
        if (url.isNullOrEmpty()) return
        if (guidelinePlayer == null) {
            guidelinePlayer = ExoPlayer.Builder(this).build()
            binding.guidelineVideo.player = guidelinePlayer
        }
        // The media item is set again on every call, so a replay always restarts from the
        // beginning.
        guidelinePlayer!!.setMediaItem(MediaItem.fromUri(url))
        guidelinePlayer!!.prepare()
        guidelinePlayer!!.play()
    }

    /** The kind of recording the server accepts (speechUploadConfig), video unless only audio. */
    private fun recordingType(): String {
        val config = AppConstants.speechUploadConfig
        return if (config != null && config.recordAudio == true && config.recordVideo != true) "audio/*" else "video/*"
    }

    /**
     * Names the copy after the picked item and writes it into cacheDir. A second pick with the
     * same name overwrites the earlier copy. Returns null without creating a file when the stream
     * cannot be opened.
     */
    private fun copyToCache(uri: Uri): File? {
        var name = "recording"
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // File(...).name keeps only the last path segment of the display name, so the copy is
            // always written directly inside cacheDir.
            if (it.moveToFirst() && !it.isNull(0)) name = File(it.getString(0)).name
        }
        if (name.isBlank() || name == "." || name == "..") name = "recording"
        // A name without a dot gets an extension from the item's MIME type. For example, an item
        // with no display name and no type becomes "recording.mp4".
        if (!name.contains('.')) {
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri))
            name += "." + (ext ?: "mp4")
        }
        val input = contentResolver.openInputStream(uri) ?: return null
        val file = File(cacheDir, name)
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        return file
    }

    private fun logEvent(action: String) {
        val bundle = Bundle()
        bundle.putString("Action", action)
        // "Screen" is the "from" extra, which is null when the screen was opened without it.
        bundle.putString("Screen", intent.getStringExtra("from"))
        mFirebaseAnalytics?.logEvent("Speech_Evaluation", bundle)
    }

    override fun onPause() {
        super.onPause()
        guidelinePlayer?.pause()
    }

    override fun onDestroy() {
        // Released before super.onDestroy and nulled, so later pause or play calls do nothing.
        guidelinePlayer?.release()
        guidelinePlayer = null
        super.onDestroy()
    }

    override fun clickFromSpeechAdapter(speechResult: SpeechResult) {
        // Tapping a past report shows it through the same path as the newest one, including the
        // processing check.
        showResult(speechResult)
    }

    override fun dataFromAdapter(key: String, value: Boolean) {
    }

    override fun clickFromAdapter() {
    }

    override fun posFromAdapter(pos: Int, data: String) {
    }
}

/*
 * Runs a timed whack-a-mole round. An intro popup waits for the play button. A coroutine then pops
 * a random mole from one of five holes every two seconds, while GameTimer fills a pie progress
 * ring over timeLimit. When the timer ends, the moles are hidden, the coroutine is cancelled and
 * an end popup shows a recommended category card that recommendationCards fills in. The "screen"
 * extra picks toy-room or class mode in onCreate, which also sets the shared popup and playButton
 * used later. Both the card and the close button finish the activity with a result built from
 * nextData and qID.
 */
package com.rallelin.youhuu.view.activity.Games.whackamole

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.binding.WhackGameBinding
import app.catalog.CatalogResponse
import app.catalog.Category
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import com.rallelin.youhuu.R
import com.rallelin.youhuu.presenter.RecommendationPresenter2
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.CleverTapTracker
import com.rallelin.youhuu.util.LocaleHelper
import com.rallelin.youhuu.util.MusicPlayer
import com.rallelin.youhuu.util.PieProgressDrawable
import com.rallelin.youhuu.util.SoundPlayer
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rallelin.youhuu.util.ContextWrapperHelper
import org.litepal.crud.DataSupport

/**
 * Holds game state shared by the lifecycle callbacks, the click listeners, the coroutine loop and
 * both countdowns; every view change runs on the main thread, and the loop switches to
 * Dispatchers.Main for each one.
 */
class WhackGameActivity : AppCompatActivity() {
    private val random = Random()

    /**
     * Index-aligned with holes: position i in both lists is the same numbered mole and hole (order
     * 3, 4, 5, 1, 2), which gameLogic and the loop in startGame rely on.
     */
    internal var moles: ArrayList<ImageView> = ArrayList()
    internal lateinit var exitAnim: Animation
    /**
     * Index of the mole currently up; the loop writes it on an IO thread and reads it inside its
     * Main-thread blocks, so it must be set before each gameLogic call.
     */
    internal var moleIdx = 0
    private lateinit var enterAnim: Animation
    internal lateinit var binding: WhackGameBinding
    /**
     * Round length in milliseconds, taken from the "time-limit" extra with a default of 25000;
     * GameTimer divides it by 1000 to get whole seconds.
     */
    internal var timeLimit: Long = 0
    private var holes: ArrayList<ImageView> = ArrayList()
    private var moleDrawables: ArrayList<Int> = ArrayList()
    /**
     * Index into moleDrawables picked once per activity, so every mole shows the same image for
     * the whole session, Play Again included.
     */
    private var rMole = 0
    private var textIdx = 0
    /**
     * Holds whichever countdown is active: GameTimer during play, then the auto-start countdown in
     * class mode; cancelled on close and in onDestroy.
     */
    private var timer: CountDownTimer? = null
    private lateinit var popup: ConstraintLayout
    /**
     * Replaced by the coroutine from startGame; the initial Job() lets onDestroy and showEndPopup
     * cancel it even before any game has started.
     */
    private lateinit var job: Job
    private lateinit var pieProgressDrawable: PieProgressDrawable
    private lateinit var vibrator: Vibrator
    private lateinit var playButton: Button
    /**
     * question_id of the latest row for the recommended subcategory, filled by recommendationCards
     * and passed back in the result intent.
     */
    private var qID: String = ""
    /**
     * Recommended category; while null, both exit paths return result code 4 instead of RESULT_OK.
     */
    private var nextData: Category? = null
    internal var isEntryFromToyRoom = ""

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WhackGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        job = Job()


        pieProgressDrawable = PieProgressDrawable()
        binding.timeProgress.setImageDrawable(pieProgressDrawable)
        pieProgressDrawable.color = ContextCompat.getColor(this, R.color.darkerolivegreen)
        pieProgressDrawable.setBorderWidth(3f, resources.displayMetrics)


        enterAnim = AnimationUtils.loadAnimation(this, R.anim.come_up)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.go_down)

        moleDrawables = arrayListOf(
            R.drawable.greenboi,
            R.drawable.opboi,
            R.drawable.redboi,
            R.drawable.yellowboi
        )

        moles = arrayListOf(
            binding.mole3,
            binding.mole4,
            binding.mole5,
            binding.mole1,
            binding.mole2,
        )
        holes = arrayListOf(
            binding.upperHole3,
            binding.upperHole4,
            binding.upperHole5,
            binding.upperHole1,
            binding.upperHole2

        )
        // nextInt(4) yields 0 to 3, one per entry of moleDrawables; setMole needs both rMole and
        // moleDrawables set before it runs.
        rMole = random.nextInt(4)
        setMole()
        timeLimit = intent.getLongExtra("time-limit", 25000)

        // Any value other than "toyroom" (case ignored) selects class mode.
        isEntryFromToyRoom = intent.getStringExtra("screen")!!

        // popup and playButton are lateinit and are assigned only here, so this branch must run
        // before the playButton listener below and before showEndPopup.
        if (isEntryFromToyRoom.equals("toyroom", ignoreCase = true)) {
            popup = binding.toyRoomPopupinfo
            playButton = binding.trPlaybutton
            binding.timeleft.visibility = View.GONE
            binding.trBush1.visibility = View.VISIBLE
            binding.trBush2.visibility = View.VISIBLE
            binding.trMole1.visibility = View.VISIBLE
            binding.trMole2.visibility = View.VISIBLE
            binding.trMole3.visibility = View.VISIBLE


        } else {
            popup = binding.popupinfo
            playButton = binding.playbutton
            RecommendationPresenter2().callPresenter(
                this,
                intent.getStringExtra("level_name"),
                intent.getStringExtra("learningBlockID"),
                false
            )
        }
        popup.visibility = View.VISIBLE
        SoundPlayer.playMusic(this@WhackGameActivity, AppConstants.BUBBLEBG)

        // Each hole shows its own feedback image and then disables all holes, so one appearance
        // counts at most one tap; gameLogic re-enables just the hole whose mole comes up. Because
        // setOnClickListener makes a view clickable, all five holes accept a tap until the first
        // makeUnClickable call.
        binding.upperHole3.setOnClickListener {
            tapped(binding.winRes3)
            makeUnClickable()
        }
        binding.upperHole4.setOnClickListener {
            tapped(binding.winRes4)
            makeUnClickable()
        }
        binding.upperHole5.setOnClickListener {
            tapped(binding.winRes5)
            makeUnClickable()
        }
        binding.upperHole1.setOnClickListener {
            tapped(binding.winRes1)
            makeUnClickable()
        }
        binding.upperHole2.setOnClickListener {
            tapped(binding.winRes2)
            makeUnClickable()
        }

        // Stops every sound, timer and animation before leaving; onBackPressed routes here too, so
        // back and close share the same analytics and result.
        binding.cross.setOnClickListener {
            SoundPlayer.stopMusic()
            timer?.cancel()
            enterAnim.cancel()
            exitAnim.cancel()
            MusicPlayer.stopMusic()
            //clever tap track start
            val clevertapevent = HashMap<String, Any>()
            clevertapevent["Action"] = "Cross"
            if(intent.getStringExtra("screen")!=null){
                clevertapevent["Screen"] = intent.getStringExtra("screen")!!
            }
            CleverTapTracker.CleverTapEventTrack(
                "Whack Game Screen",
                clevertapevent,
                this
            )
            val firebaseevent = Bundle()
            firebaseevent.putString("Action", "Cross")
            firebaseevent.putString("Screen", intent.getStringExtra("screen"))
            mFirebaseAnalytics!!.logEvent("Whack_Game_Screen", firebaseevent)
            //clever tap track stop

            if (nextData != null) {
                if (nextData!!.id != null) {
                    val intent = Intent()
                    intent.putExtra("sid", nextData!!.id)
                    intent.putExtra("s_name", nextData!!.name)
                    intent.putExtra("s_image", nextData!!.image)
                    intent.putExtra("qID", qID)
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    setResult(4)
                }
            } else {
                setResult(4)
            }


            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // Hides the intro scenery and popup, then starts the mole loop and the round timer
        // together so both begin at the same moment; on Play Again in toy-room mode this replaces
        // job and timer with new ones.
        playButton.setOnClickListener {
            it.visibility = View.GONE
            binding.trBush1.visibility = View.GONE
            binding.trBush2.visibility = View.GONE
            binding.trMole1.visibility = View.GONE
            binding.trMole2.visibility = View.GONE
            binding.trMole3.visibility = View.GONE
            binding.gameField.visibility = View.VISIBLE
            popup.visibility = View.GONE
            binding.startop.visibility = View.GONE
            binding.startop.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.op_new,
                    null
                )
            )
            startGame()
            timer = GameTimer(timeLimit).start()
        }

        // Needs both id and name non-null for RESULT_OK; each missing level sets code 4 and writes
        // a Crashlytics log line instead of analytics. The class-mode auto-start countdown also
        // ends up here through performClick.
        binding.cardLayout.setOnClickListener {
            if (nextData != null) {
                if (nextData!!.id != null) {
                    if (nextData!!.name != null) {

                        val intent = Intent()
                        intent.putExtra("sid", nextData!!.id)
                        intent.putExtra("s_name", nextData!!.name)
                        intent.putExtra("s_image", nextData!!.image)
                        intent.putExtra("qID", qID)
                        setResult(Activity.RESULT_OK, intent)

                        //clever tap track start
                        val clevertapevent = HashMap<String, Any>()
                        clevertapevent["Category"] = AppConstants.VOICE_LEARNING_BLOCK
                        clevertapevent["Class"] = nextData!!.name!!
                        clevertapevent[AppConstants.CLEVERTAP_SCREEN_NAME] =
                            "Whack Game"
                        CleverTapTracker.CleverTapEventTrack(
                            "Suggested Book Screen",
                            clevertapevent,
                            this
                        )

                        val firebaseevent = Bundle()
                        firebaseevent.putString(
                            "Learning_Block",
                            AppConstants.VOICE_LEARNING_BLOCK
                        )
                        firebaseevent.putString("Class_Name", nextData!!.name)
                        firebaseevent.putString(
                            AppConstants.FireBase_SCREEN_NAME,
                            "Whack Game"
                        )
                        mFirebaseAnalytics!!.logEvent(
                            "Suggested_Book_Screen",
                            firebaseevent
                        )
                    } else {
                        setResult(4)
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.log("CONTEXT_RESTRICTED whack")
                    }
                } else {
                    setResult(4)
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.log("CONTEXT_RESTRICTED whack")
                }
            } else {
                setResult(4)
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("CONTEXT_RESTRICTED whack")
            }


            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Shows mole i and enables only hole i for tapping; i comes from the loop and ranges over 0
     * until moles.size, which equals holes.size.
     */
    internal fun gameLogic(i: Int) {
        holes[i].isClickable = true
        moles[i].visibility = (View.VISIBLE)
        SoundPlayer.playMusic(this@WhackGameActivity, AppConstants.WHACK_COME_OUT)
        moles[i].startAnimation(enterAnim)

    }


    /**
     * Cancelling job stops the coroutine loop at its next delay, a cancellation point, so it stops
     * touching views once the activity is gone.
     */
    override fun onDestroy() {
        timer?.cancel()
        MusicPlayer.stopMusic()
        SoundPlayer.stopMusic()
        enterAnim.cancel()
        exitAnim.cancel()
        job.cancel("Game Over")
        super.onDestroy()
    }

    /**
     * Only the background sound is stopped here; the round timer and the mole loop keep running
     * while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        MusicPlayer.pauseMusic()
        SoundPlayer.stopMusic()
    }

    override fun onResume() {
        super.onResume()
        MusicPlayer.resumeMusic()
        SoundPlayer.playMusic(this@WhackGameActivity, AppConstants.BUBBLEBG)
    }

    /**
     * Uses only the first subcategory and does nothing when the list is empty. The query returns
     * rows for that subcategory with the latest created_on; if several rows tie, the loop leaves
     * qID at the last row returned.
     */
    fun recommendationCards(data: CatalogResponse) {
        val categorySize: Int = data.subcategories.size
        if (categorySize != 0) {
            var cursor =
                DataSupport.findBySQL(
                    "SELECT question_id FROM voicequestionstats WHERE subcategory_id= ? AND created_on=(SELECT MAX(created_on) FROM voicequestionstats WHERE subcategory_id= ?)",
                    data.subcategories[0].id.toString(),
                    data.subcategories[0].id.toString()
                )
            if (cursor.moveToFirst()) {
                do {
                    qID = cursor.getString(cursor.getColumnIndexOrThrow("question_id"))
                } while (cursor.moveToNext())
            }
            cursor.close()
            nextData = Category()
            nextData = data.subcategories[0]

            // Card image and name come from the same subcategory stored in nextData, so the card
            // shown matches the result that a card click sends.
            Picasso.get().load(data.subcategories[0].image)
                .placeholder(R.drawable.progress_image)
                .into(binding.cardImage)
            binding.cardname.text = data.subcategories[0].name
        }
    }


    internal fun makeMolesInvisible() {
        binding.mole1.visibility = (View.GONE)
        binding.mole2.visibility = (View.GONE)
        binding.mole3.visibility = (View.GONE)
        binding.mole4.visibility = (View.GONE)
        binding.mole5.visibility = (View.GONE)
    }

    /**
     * Stops the mole loop, logs the time-up event and turns the intro popup into the end popup
     * with the recommendation card. Toy-room mode offers Play Again through the same playButton
     * listener, while class mode starts an auto-start countdown instead.
     */
    fun showEndPopup() {
        MusicPlayer.playMusic(this@WhackGameActivity, R.raw.level_passed, .5f)
        job.cancel("Game Over")

        binding.gameField.visibility = (View.GONE)


        val clevertapevent = HashMap<String, Any>()
        clevertapevent["Action"] = "Time Up"
        CleverTapTracker.CleverTapEventTrack(
            "Whack Game Screen",
            clevertapevent,
            this
        )
        val firebaseevent = Bundle()
        firebaseevent.putString("Action", "Time Up")
        mFirebaseAnalytics?.logEvent("Whack_Game_Screen", firebaseevent)

        binding.infoheading.setImageResource(R.drawable.timesup)
        binding.startop.visibility = View.VISIBLE
        binding.subcompletetext.gravity = Gravity.START
        binding.subcompletetext.textSize = 16f
        binding.subcompletetext.text = "Complete more chapters to play again"
        binding.startop.visibility = (View.GONE)
        popup.visibility = (View.VISIBLE)
        binding.timeleft.visibility = View.VISIBLE
        binding.cardLayout.visibility = View.VISIBLE
        if (isEntryFromToyRoom.equals("toyroom", ignoreCase = true)) {
            binding.timeleft.visibility = View.GONE
            playButton.setVisibility(View.VISIBLE)
            playButton.setText("Play Again")
            binding.trBush1.visibility = View.VISIBLE
            binding.trBush2.visibility = View.VISIBLE
            binding.trMole1.visibility = View.VISIBLE
            binding.trMole2.visibility = View.VISIBLE
            binding.trMole3.visibility = View.VISIBLE

        } else {
            binding.trBush1.visibility = View.GONE
            binding.trBush2.visibility = View.GONE
            binding.trMole1.visibility = View.GONE
            binding.trMole2.visibility = View.GONE
            binding.trMole3.visibility = View.GONE

            // Runs for AppConstants.auto_startclass seconds with 1 s ticks; keeping it in timer
            // lets the close button and onDestroy cancel it before it clicks the card.
            timer = object :
                CountDownTimer((AppConstants.auto_startclass * 1000).toLong(), 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    val f: NumberFormat = DecimalFormat("0")
                    // Whole seconds left: for example, 4600 ms gives 4 and the label reads "Class
                    // Starting in 4s".
                    val sec: Long = millisUntilFinished / 1000 % 60
                    binding.timeleft.text =
                        "Class Starting in " + f.format(sec) + "s"
                }

                override fun onFinish() {
                    binding.cardLayout.performClick()
                }
            }.start()
        }
    }

    internal fun makeUnClickable() {
        binding.upperHole3.isClickable = false
        binding.upperHole4.isClickable = false
        binding.upperHole5.isClickable = false
        binding.upperHole1.isClickable = false
        binding.upperHole2.isClickable = false
    }

    private fun rightCategory() = hashSetOf(
        "Dog",
        "Cat",
        "Horse",
        "Lion",
        "Tiger",
        "Goat",
        "Deer"
    )

    private fun wrongCategory() = arrayListOf(
        "Mango",
        "Parrot",
        "Apple",
        "Potato",
        "Butterfly",
    )

    /**
     * progress goes straight into the drawable's level, on the 0 to 100 scale that GameTimer
     * produces.
     */
    fun updateProgress(progress: Int) {
        pieProgressDrawable.level = progress
        binding.timeProgress.invalidate()
    }

    /**
     * Resets all translations first so offsets from an earlier call do not remain. It then applies
     * the shared image and the extra offsets for indexes 2 and 3 of moleDrawables.
     */
    private fun setMole() {


        binding.winRes1.translationY = 0f
        binding.winRes2.translationY = 0f
        binding.winRes3.translationY = 0f
        binding.winRes4.translationY = 0f
        binding.winRes5.translationY = 0f
        moles.map { it.translationY = 0f }
        binding.mole3.setImageResource(moleDrawables[rMole])
        binding.mole4.setImageResource(moleDrawables[rMole])
        binding.mole5.setImageResource(moleDrawables[rMole])
        binding.mole1.setImageResource(moleDrawables[rMole])
        binding.mole2.setImageResource(moleDrawables[rMole])


        if (rMole == 2) {
            binding.winRes1.translationY = 20f
            binding.winRes2.translationY = 20f
            binding.winRes3.translationY = 20f
            binding.winRes4.translationY = 20f
            binding.winRes5.translationY = 20f
        }

        if (rMole == 3) {

            moles.map { it.translationY = -20f }
            binding.winRes1.translationY = -50f
            binding.winRes2.translationY = -40f
            binding.winRes3.translationY = -40f
            binding.winRes4.translationY = -40f
            binding.winRes5.translationY = -40f
        }


    }

    /**
     * Ticks once per second over timeLimit and turns the elapsed whole seconds into a percentage
     * for the pie ring.
     */
    private inner class GameTimer(millis: Long) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            // Forces a full ring, since the last tick may report less than 100.
            updateProgress(100)
            makeMolesInvisible()
            binding.mole1.clearAnimation()
            binding.mole2.clearAnimation()
            binding.mole3.clearAnimation()
            binding.mole4.clearAnimation()
            binding.mole5.clearAnimation()
            showEndPopup()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Example: timeLimit 25000 with 20000 ms left gives timeElapsed 5 and progress
            // 100*5/25 = 20.
            val timeElapsed = (timeLimit - millisUntilFinished) / 1000
            val progress = 100 * timeElapsed / (timeLimit / 1000)
            updateProgress(progress.toInt())
            // In toy-room mode the run-out sound starts again on each tick once timeElapsed
            // exceeds the limit minus five seconds, for example above 20 in a 25 s round.
            if (isEntryFromToyRoom.equals(
                    "toyroom",
                    ignoreCase = true
                ) && timeElapsed > timeLimit / 1000 - 5
            ) {
                MusicPlayer.playMusic(this@WhackGameActivity, R.raw.timer_run_out, 1.0f)
            }
        }
    }

    /**
     * Plays the hit sound and shows the feedback image; TapFeedbackTimer hides it again after 200
     * ms.
     */
    private fun tapped(img: ImageView) {
        MusicPlayer.playMusic(this, R.raw.cancel_button, 1.8f)
        img.visibility = View.VISIBLE
        TapFeedbackTimer(img).start()
    }

    // Hides the tap feedback image again shortly after it was shown
    private class TapFeedbackTimer(private val img: ImageView) : CountDownTimer(200, 100) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            img.visibility = View.GONE
        }
    }

    /**
     * Up to 70 rounds of 1500 ms up plus a 500 ms gap, about 140 s in all; with shorter limits
     * GameTimer finishes first and showEndPopup cancels this job. View work is wrapped in
     * withContext(Dispatchers.Main) because the loop itself runs on Dispatchers.IO.
     */
    private fun startGame() {
        job = GlobalScope.launch(Dispatchers.IO) {
            for (i in 1..70) {
                moleIdx = random.nextInt(moles.size)
                withContext(Dispatchers.Main) {
                    gameLogic(moleIdx)
                }
                delay(1500L)
                withContext(Dispatchers.Main) {
                    // The exit animation starts and the mole is hidden in the same step; the hole
                    // stays clickable through the 500 ms gap until the makeUnClickable call below.
                    moles[moleIdx].startAnimation(exitAnim)
                    moles[moleIdx].visibility = View.GONE
                }
                delay(500L)

                withContext(Dispatchers.Main) { makeUnClickable() }
            }
        }
    }

    /**
     * Applies the locale-wrapped context before the activity uses any resources.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)))
    }

    /**
     * Back behaves exactly like the close button.
     */
    override fun onBackPressed() {
        binding.cross.performClick()
    }
}

/*
 * Runs a timed hide-and-seek round in which a Lottie character appears at one of seven spots,
 * never the same spot twice in a row, and a tap sends it away. onCreate inflates the binding, lets
 * init choose the toy-room or regular popup and load the animations, then wires the listeners.
 * Play starts the round timer and playGame, which repositions the character and runs an entry
 * animation whose end starts a 3-second peek timer. A tap sets isFound and plays an exit animation
 * whose end calls playGame again, looping until the round timer ends in showEndPopup. The card,
 * the cross and the back button all close the screen through setResult and finish.
 */
package com.rallelin.youhuu.view.activity.Games.hidenseek

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.binding.HideNSeekBinding
import app.catalog.Category
import app.catalog.CatalogResponse
import com.airbnb.lottie.LottieAnimationView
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
import com.rallelin.youhuu.util.ContextWrapperHelper
import org.litepal.crud.DataSupport

class HideNSeekActivity : AppCompatActivity() {

    private lateinit var cross : ImageView
    private lateinit var cardLayout : ConstraintLayout
    private lateinit var popup : ConstraintLayout
    private lateinit var characterImg : LottieAnimationView
    private lateinit var playButton : Button

    /**
     * Recommended subcategory, filled by recommendationCards only when it gets a non-empty list;
     * while it is null, both the card and the cross return result code 4.
     */
    private var nextData : Category? = null

    private lateinit var leftPeekEntry : Animation
    private lateinit var leftPeekExit : Animation
    private lateinit var topPeekEntry : Animation
    private lateinit var topPeekExit : Animation
    private lateinit var marqueeAnim1 : Animation
    private lateinit var marqueeAnim2 : Animation
    private lateinit var scaleAnim : ScaleAnimation

    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private lateinit var binding: HideNSeekBinding
    private lateinit var parentLayout : ConstraintLayout
    /**
     * Number of hiding spots; generateNewRandom draws from 0 to 6 and returns 1 to 7, matching the
     * seven branches in gameLogic, setCharacterLocation and onCharacterClick.
     */
    private var characterPositions = 7
    /**
     * Current 1-based spot, kept so onCharacterClick can pick the exit animation that matches the
     * entry used for it.
     */
    private var hiddenImage = 0
    /**
     * Set when the character is tapped and cleared when an exit animation ends; the peek timers
     * read it to stay silent and cancel themselves.
     */
    internal var isFound = false
    /**
     * Set once when the screen is closed by the cross or back button; the peek timers check it so
     * no peekaboo sound plays after closing.
     */
    internal var isCrossClicked = false
    /**
     * The most recently started peek timer, replaced each time an entry animation ends;
     * onCrossClick cancels it.
     */
    internal var isFoundTimer : CountDownTimer? = null
    private val random = Random()
    /**
     * Zero-based spot from the last draw; -1 before the first draw, so the first draw is never
     * rejected.
     */
    private var prevRandom = -1
    /**
     * Reused for every reposition; it is re-cloned from parentLayout each time, so the other
     * views' constraints are kept.
     */
    private val constraintSet = ConstraintSet()

    /**
     * Round length in milliseconds from the "time-limit" extra, 25000 when that extra is absent.
     */
    private var timeLimit: Long = 0
    /**
     * Holds the round timer first, then the auto-start countdown that showEndPopup creates;
     * onCrossClick and onDestroy cancel whichever one it holds at that moment.
     */
    private var timer : CountDownTimer? = null
    private var pieProgressDrawable : PieProgressDrawable? = null
    /**
     * Question id from the local stats query, returned to the caller as the "qID" extra; stays ""
     * if the query finds no row.
     */
    private var qID = ""
    /**
     * Gates only the come-out sound in gameLogic; the entry animation runs either way.
     */
    private var isPeekingAllowed = true
    private lateinit var rightPeekEntry : Animation
    private lateinit var rightPeekExit : Animation
    /**
     * The "screen" extra, compared case-insensitively with "toyroom" to switch between toy-room
     * mode (Play Again) and regular mode (auto-start countdown).
     */
    private var isEntryFromToyRoom = ""


    /**
     * Moves the character to spot i before making it visible, then starts the entry animation:
     * spot 1 enters from the right, spot 3 from the left, and spots 2 and 4 to 7 from the top. The
     * entry listeners set in onCreate then start the matching peek timer.
     */
    private fun gameLogic(i : Int) {
        setCharacterLocation(i)
        characterImg.setVisibility(View.VISIBLE)
        if(isPeekingAllowed) {
            MusicPlayer.playMusic(this, R.raw.whack_come_out, 1.1f)
        }
        when (i) {
            1 -> characterImg.startAnimation(rightPeekEntry)
            2 -> characterImg.startAnimation(topPeekEntry)
            3 -> characterImg.startAnimation(leftPeekEntry)
            4 -> characterImg.startAnimation(topPeekEntry)
            5 -> characterImg.startAnimation(topPeekEntry)
            6 -> characterImg.startAnimation(topPeekEntry)
            7 -> characterImg.startAnimation(topPeekEntry)
        }
    }

    // Picks a 1-based position that differs from the previous one
    private fun generateNewRandom(): Int {
        // nextInt(7) yields 0 to 6; a draw equal to prevRandom is redrawn, so with prevRandom 3 a
        // draw of 3 repeats until a different value comes up.
        var random = this.random.nextInt(characterPositions)
        while (prevRandom == random) {
            random = this.random.nextInt(characterPositions)
        }
        prevRandom = random
        // Shifts to 1 to 7 for the when branches, while prevRandom keeps the zero-based value for
        // the next comparison.
        return random + 1
    }

    /**
     * Fills the recommendation card from the first subcategory only; an empty list leaves nextData
     * null and the card blank.
     */
    fun recommendationCards(data: CatalogResponse) {
        if (data.subcategories.isNotEmpty()) {
            // Selects question_id rows for that subcategory whose created_on equals the newest
            // created_on stored for it, using the id as both bound parameters.
            val cursor = DataSupport.findBySQL("SELECT question_id FROM voicequestionstats WHERE subcategory_id= ? AND created_on=(SELECT MAX(created_on) FROM voicequestionstats WHERE subcategory_id= ?)", data.subcategories[0].id.toString(), data.subcategories[0].id.toString())
            // If several rows share the newest timestamp, the loop leaves qID holding the last row
            // read; an empty cursor leaves qID unchanged.
            if (cursor.moveToFirst()) {
                do {
                    qID = cursor.getString(cursor.getColumnIndexOrThrow("question_id"))
                } while (cursor.moveToNext())
            }
            cursor.close()
            nextData = Category()
            nextData = data.subcategories[0]
            val target = binding.cardImage
            // Picasso loads the image asynchronously into the card and shows progress_image if the
            // load fails.
            Picasso.get().load(data.subcategories[0].image).error(R.drawable.progress_image).into(target)
            binding.cardname.setText(data.subcategories[0].name)
        }
    }

    /**
     * Must run after the binding is inflated and before any listener is attached, because it
     * assigns the lateinit views and animations that onCreate's listeners use.
     */
    private fun init() {
        cross = binding.cross
        cardLayout = binding.cardLayout
        timeLimit = intent.getLongExtra("time-limit",25000)
        // Precondition: the launching intent must carry a "screen" extra, otherwise the !! throws
        // a NullPointerException here.
        isEntryFromToyRoom = intent.getStringExtra("screen")!!
        // Toy-room mode uses its own popup and play button, hides the countdown label and shows
        // the extra bushes; regular mode uses the default popup and asks RecommendationPresenter2
        // for a recommendation from the "level_name" and "learningBlockID" extras.
        if(isEntryFromToyRoom.equals("toyroom", true)){
            popup = binding.toyRoomPopupinfo
            playButton = binding.trPlaybutton
            binding.timeleft.visibility = View.GONE
            binding.trBush1.visibility = View.VISIBLE
            binding.trBush2.visibility = View.VISIBLE
        }
        else{
            popup = binding.popupinfo
            playButton = binding.playbutton
            RecommendationPresenter2().callPresenter(this, intent.getStringExtra("level_name"), intent.getStringExtra("learningBlockID"), false)
        }
        popup.setVisibility(View.VISIBLE)
        leftPeekEntry = AnimationUtils.loadAnimation(this, R.anim.left_peek_entry)
        leftPeekExit = AnimationUtils.loadAnimation(this, R.anim.left_peek_exit)
        topPeekEntry = AnimationUtils.loadAnimation(this, R.anim.top_peek_entry)
        topPeekExit = AnimationUtils.loadAnimation(this, R.anim.top_peek_exit)
        rightPeekEntry = AnimationUtils.loadAnimation(this, R.anim.right_peek_entry)
        rightPeekExit = AnimationUtils.loadAnimation(this, R.anim.right_peek_exit)
        marqueeAnim1 = AnimationUtils.loadAnimation(this, R.anim.float_across_screen1)
        marqueeAnim2 = AnimationUtils.loadAnimation(this, R.anim.float_across_screen2)
        scaleAnim = ScaleAnimation(0.6f, 1f, 0.6f, 1f, 0.5f, 0.5f)
        scaleAnim.duration = 200
        scaleAnim.interpolator = AccelerateDecelerateInterpolator()
        parentLayout = binding.parentLayout
        // The character view is built in code and given a generated id so that ConstraintSet can
        // address it; it stays GONE until the round starts.
        characterImg = LottieAnimationView(this)
        characterImg.id = View.generateViewId()
        characterImg.visibility = View.GONE
        // Width and height of 0 mean match-constraint, so the percent sizes set in
        // setCharacterLocation decide the real size.
        characterImg.layoutParams = ConstraintLayout.LayoutParams(0, 0)
        characterImg.scaleType = ImageView.ScaleType.FIT_XY
        parentLayout.addView(characterImg)
        // Keeps the bushes, well and character hidden behind the intro popup until Play is
        // pressed.
        makeGameViewsInvisible()
        pieProgressDrawable = PieProgressDrawable()
        // The pie drawable shows round progress; updateProgress sets its level from 0 to 100.
        binding.timeProgress.setImageDrawable(pieProgressDrawable)
        pieProgressDrawable?.setColor(ContextCompat.getColor(this, R.color.darkerolivegreen))
        pieProgressDrawable?.setBorderWidth(3f, resources.displayMetrics)
        // Background bubble sound, also restarted in onResume after onPause stops it.
        SoundPlayer.playMusic(this, AppConstants.BUBBLEBG)
    }

    /**
     * Bushes and well become INVISIBLE and keep their place in the layout, while the character
     * becomes GONE.
     */
    private fun makeGameViewsInvisible() {
        characterImg.visibility = View.GONE
        binding.bush1.visibility = View.INVISIBLE
        binding.bush2.visibility = View.INVISIBLE
        binding.bush3.visibility = View.INVISIBLE
        binding.wellUpper.visibility = View.INVISIBLE
        binding.wellBottom.visibility = View.INVISIBLE
    }

    private fun makeGameViewsVisible() {
        characterImg.visibility = View.VISIBLE
        binding.bush1.visibility = View.VISIBLE
        binding.bush2.visibility = View.VISIBLE
        binding.bush3.visibility = View.VISIBLE
        binding.wellUpper.visibility = View.VISIBLE
        binding.wellBottom.visibility = View.VISIBLE
    }

    /**
     * Returns RESULT_OK with the subcategory id, name, image and qID only when nextData and its id
     * and name are all non-null; any missing value gives result code 4 plus a Crashlytics log. The
     * screen finishes with a fade in every case, including when the auto-start countdown clicks
     * the card.
     */
    private fun onCardClicked() {
        if (nextData != null) {
            if (nextData!!.id != null) {
                if(nextData!!.name != null){
                    val intent = Intent()
                    intent.putExtra("sid", nextData!!.id)
                    intent.putExtra("s_name", nextData!!.name)
                    intent.putExtra("s_image", nextData!!.image)
                    intent.putExtra("qID", qID)
                    setResult(RESULT_OK, intent)

                    val cleverTapMap = HashMap<String, Any>()
                    cleverTapMap["Category"] = AppConstants.VOICE_LEARNING_BLOCK
                    cleverTapMap["Class"] = nextData!!.name
                    cleverTapMap[AppConstants.CLEVERTAP_SCREEN_NAME] = "Hide Seek"
                    CleverTapTracker.CleverTapEventTrack("Suggested Book Screen", cleverTapMap, this)

                    val bundle = Bundle()
                    bundle.putString("Learning_Block", AppConstants.VOICE_LEARNING_BLOCK)
                    bundle.putString("Class_Name", nextData!!.name)
                    bundle.putString(AppConstants.FireBase_SCREEN_NAME, "HideSeek")
                    mFirebaseAnalytics?.logEvent("Suggested_Book_Screen",bundle)
                }
                else{
                    setResult(4)
                    FirebaseCrashlytics.getInstance().log("CONTEXT_RESTRICTED hideseek")
                }
            } else {
                setResult(4)
                FirebaseCrashlytics.getInstance().log("CONTEXT_RESTRICTED hideseek")
            }
        } else {
            setResult(4)
            FirebaseCrashlytics.getInstance().log("CONTEXT_RESTRICTED hideseek")
        }
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun setCharacterLocation(i : Int) {
        // Drop the constraints left over from the previous position
        val params = characterImg.layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = -1
        params.bottomToBottom = -1
        params.startToStart = -1
        params.endToEnd = -1
        characterImg.layoutParams = params
        when (i) {
            1 -> {
                // Spots 1 and 3 tilt the view; the other spots rely on the exit listeners having
                // reset rotation to 0 before playGame runs again.
                characterImg.rotation = 30f
                // Elevation sets the drawing order against sibling views: 6 for spots 1 to 3, 20
                // for the well spot, and 3 for spots 5 to 7.
                characterImg.elevation = 6f
                // On API 26 and above the peek Lottie clip plays, with a repeat count of 1 for one
                // extra loop; older devices show a static drawable instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    characterImg.setAnimation(R.raw.peekop)
                    characterImg.playAnimation()
                    characterImg.setRepeatCount(1)
                }
                else{
                    characterImg.setImageResource(R.drawable.ockypocky_happy)
                }
                // Cloning captures the current constraints of every child, so applyTo changes only
                // the character's constraints.
                constraintSet.clone(parentLayout)
                // Sizes are fractions of the parent: 1/6 of its height and 0.0933 of its width, so
                // a 1500 by 900 px layout gives about 140 by 150 px.
                constraintSet.constrainPercentHeight(characterImg.id, (1f / 6f))
                constraintSet.constrainPercentWidth(characterImg.id, 0.093333334f)
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.TOP,
                    binding.wellGuideHt.id,
                    ConstraintSet.TOP,
                    0
                )
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.START,
                    binding.animGuideBush1V.id,
                    ConstraintSet.START,
                    0
                )
                // Applying the set re-lays out parentLayout; without it the cleared params from
                // the top of this method would leave the view unanchored.
                constraintSet.applyTo(parentLayout)
            }
            2 -> {
                characterImg.elevation = 6f
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    characterImg.setAnimation(R.raw.peekop)
                    characterImg.playAnimation()
                    characterImg.setRepeatCount(1)
                }
                else{
                    characterImg.setImageResource(R.drawable.ockypocky_happy)
                }
                constraintSet.clone(parentLayout)
                constraintSet.constrainPercentHeight(characterImg.id, (1f / 6f))
                constraintSet.constrainPercentWidth(characterImg.id, 0.093333334f)
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.START,
                    binding.animGuideBush2V.id,
                    ConstraintSet.START,
                    0
                )
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.BOTTOM,
                    binding.animGuideBush2H.id,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.applyTo(parentLayout)
            }
            3 -> {
                characterImg.rotation = -60f
                characterImg.elevation = 6f
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    characterImg.setAnimation(R.raw.peekop)
                    characterImg.playAnimation()
                    characterImg.setRepeatCount(1)
                }
                else{
                    characterImg.setImageResource(R.drawable.ockypocky_happy)
                }
                constraintSet.clone(parentLayout)
                // The narrower size for the left spot, 11/75 of the height and 0.0733 of the
                // width, gives about 110 by 132 px on a 1500 by 900 px layout.
                constraintSet.constrainPercentHeight(characterImg.id, (11f / 75f))
                constraintSet.constrainPercentWidth(characterImg.id, 0.07333333f)
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.BOTTOM,
                    binding.animGuideBush3H.id,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.END,
                    binding.animGuideBush3V.id,
                    ConstraintSet.END,
                    0
                )
                constraintSet.applyTo(parentLayout)
            }
            4 -> {
                characterImg.elevation = 20f
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    characterImg.setAnimation(R.raw.peekop)
                    characterImg.playAnimation()
                    characterImg.setRepeatCount(1)
                }
                else{
                    characterImg.setImageResource(R.drawable.ockypocky_happy)
                }
                constraintSet.clone(parentLayout)
                constraintSet.constrainPercentHeight(characterImg.id, (1f / 6f))
                constraintSet.constrainPercentWidth(characterImg.id, (31f / 300f))
                // Tying both start and end to the two well guides centres the character between
                // them, and the bottom sits on the well guide.
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.START,
                    binding.wellGuideVl.id,
                    ConstraintSet.START,
                    0
                )
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.END,
                    binding.wellGuideVr.id,
                    ConstraintSet.END,
                    0
                )
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.BOTTOM,
                    binding.animGuideWellH.id,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.applyTo(parentLayout)
            }
            5 -> {
                characterImg.elevation = 3f
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    characterImg.setAnimation(R.raw.peekop)
                    characterImg.playAnimation()
                    characterImg.setRepeatCount(1)
                }
                else{
                    characterImg.setImageResource(R.drawable.ockypocky_happy)
                }
                constraintSet.clone(parentLayout)
                constraintSet.constrainPercentHeight(characterImg.id, (1f / 6f))
                constraintSet.constrainPercentWidth(characterImg.id, (14f / 150f))
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.BOTTOM,
                    binding.animGuideTop.id,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.START,
                    binding.animGuideV2.id,
                    ConstraintSet.START,
                    0
                )
                constraintSet.applyTo(parentLayout)
            }
            6 -> {
                characterImg.elevation = 3f
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    characterImg.setAnimation(R.raw.peekop)
                    characterImg.playAnimation()
                    characterImg.setRepeatCount(1)
                }
                else{
                    characterImg.setImageResource(R.drawable.ockypocky_happy)
                }
                constraintSet.clone(parentLayout)
                constraintSet.constrainPercentHeight(characterImg.id, (1f / 6f))
                constraintSet.constrainPercentWidth(characterImg.id, 0.093333334f)
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.BOTTOM,
                    binding.animGuideTop.id,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.START,
                    binding.animGuideV3.id,
                    ConstraintSet.START,
                    0
                )
                constraintSet.applyTo(parentLayout)
            }
            7 -> {
                characterImg.elevation = 3f
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    characterImg.setAnimation(R.raw.peekop)
                    characterImg.playAnimation()
                    characterImg.setRepeatCount(1)
                }
                else{
                    characterImg.setImageResource(R.drawable.ockypocky_happy)
                }
                constraintSet.clone(parentLayout)
                constraintSet.constrainPercentHeight(characterImg.id, (1f / 6f))
                constraintSet.constrainPercentWidth(characterImg.id, 0.093333334f)
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.END,
                    binding.animGuideV1.id,
                    ConstraintSet.END,
                    0
                )
                constraintSet.connect(
                    characterImg.id,
                    ConstraintSet.BOTTOM,
                    binding.animGuideTop.id,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.applyTo(parentLayout)
            }
        }
    }

    /**
     * Each new round stores the spot before showing it, so a tap always plays the exit animation
     * that matches the current entry direction.
     */
    private fun playGame() {
        hiddenImage = generateNewRandom()
        gameLogic(hiddenImage)
    }

    /**
     * Sets isCrossClicked first, so a running peek timer cancels itself on its next tick or stays
     * silent when it finishes; then it stops both timers and all sounds and logs the close.
     */
    private fun onCrossClick(){
        isCrossClicked = true
        timer?.cancel()
        isFoundTimer?.cancel()
        MusicPlayer.stopMusic()
        SoundPlayer.stopMusic()
        val cleverTapMap = HashMap<String, Any>()
        cleverTapMap["Action"] = "Cross"
        CleverTapTracker.CleverTapEventTrack("HideSeek Game Screen", cleverTapMap, this)
        val bundle = Bundle()
        bundle.putString("Action","Cross")
        mFirebaseAnalytics?.logEvent("HideSeek_Game_Screen",bundle)
        // Unlike onCardClicked, only nextData and its id must be non-null; a null name is still
        // returned with RESULT_OK.
        if (nextData != null) {
            if (nextData!!.id != null) {
                val intent = Intent()
                intent.putExtra("sid", nextData!!.id)
                intent.putExtra("s_name", nextData!!.name)
                intent.putExtra("s_image", nextData!!.image)
                intent.putExtra("qID", qID)
                setResult(RESULT_OK, intent)

            }
            else {
                setResult(4)
            }
        } else {
            setResult(4)
        }
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Starts the round: floats the clouds, hides the popup and the toy-room bushes, shows the game
     * views, places the first spot and starts a timer that ticks every second. Also serves Play
     * Again in toy-room mode, because showEndPopup makes the same button visible again.
     */
    private fun onPlayButtonClick(){
        SoundPlayer.playMusic(this,AppConstants.CANCEL_BUTTON)
        binding.marqueeCloud1.startAnimation(marqueeAnim1)
        binding.marqueeCloud2.startAnimation(marqueeAnim2)
        playButton.visibility = View.GONE
        popup.visibility = View.GONE
        binding.trBush1.visibility = View.GONE
        binding.trBush2.visibility = View.GONE
        makeGameViewsVisible()
        playGame()
        // This replaces any earlier timer held in the field, so the cross and onDestroy can only
        // cancel the newest one.
        timer = object : CountDownTimer(timeLimit,1000){
            override fun onFinish() {
                // Fills the pie completely when time runs out, then hides the character and shows
                // the end popup.
                updateProgress(100)
                characterImg.clearAnimation()
                characterImg.visibility = View.GONE
                showEndPopup()
            }

            override fun onTick(l: Long) {
                // l is the time left, so this holds elapsed whole seconds: with timeLimit 25000
                // and l 20000 it is 5, and the level becomes 100 × 5 / 25 = 20.
                val remainingTime = ((timeLimit - l) / 1000)
                updateProgress(((100 * remainingTime)/(timeLimit/1000)).toInt())
                // In toy-room mode the run-out sound plays only on the last ticks: with 25 s,
                // elapsed must exceed 20.
                if(isEntryFromToyRoom.equals("toyroom", true) && remainingTime > (timeLimit/1000)-5) {
                    MusicPlayer.playMusic(this@HideNSeekActivity, R.raw.timer_run_out, 1f)
                }
            }

        }.start()
    }

    /**
     * Plays two sounds, marks the character found so the peek timer cancels itself, switches the
     * Lottie clip to waving on API 26 and above, and starts the exit animation for hiddenImage;
     * the exit listener then blocks taps until it ends and starts the next spot.
     */
    private fun onCharacterClick() {
        SoundPlayer.playMusic(this@HideNSeekActivity,AppConstants.CANCEL_BUTTON)
        SoundPlayer.playMusic(this@HideNSeekActivity,AppConstants.Peekaboo)
        isFound = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            characterImg.setAnimation(R.raw.side_wavingop)
            characterImg.playAnimation()
            characterImg.setRepeatCount(1)
        }

        when (hiddenImage) {
            1 -> characterImg.startAnimation(rightPeekExit)
            2 -> characterImg.startAnimation(topPeekExit)
            3 -> characterImg.startAnimation(leftPeekExit)
            4 -> characterImg.startAnimation(topPeekExit)
            5 -> characterImg.startAnimation(topPeekExit)
            6 -> characterImg.startAnimation(topPeekExit)
            7 -> characterImg.startAnimation(topPeekExit)
        }
    }

    /**
     * Ends the round: logs Time Up, hides the game views and shows the popup with the card.
     * Toy-room mode offers Play Again; regular mode hides that button and starts a countdown that
     * opens the card by itself.
     */
    private fun showEndPopup() {
        MusicPlayer.playMusic(this,R.raw.level_passed,0.5f)
        val cleverTapMap = HashMap<String, Any>()
        cleverTapMap["Action"] = "Time Up"
        CleverTapTracker.CleverTapEventTrack("HideSeek Game Screen", cleverTapMap, this)
        val bundle = Bundle()
        bundle.putString("Action","Time Up")
        mFirebaseAnalytics?.logEvent("HideSeek_Game_Screen",bundle)
        makeGameViewsInvisible()
        binding.infoheading.setImageResource(R.drawable.timesup)
        binding.startop.visibility = View.VISIBLE
        binding.subcompletetext.gravity = Gravity.START
        binding.subcompletetext.textSize = 16f
        binding.subcompletetext.setText("Complete more chapters to play again")
        binding.startop.visibility = View.GONE
        popup.visibility = View.VISIBLE
        binding.cardLayout.visibility = View.VISIBLE
        binding.trBush2.visibility = View.VISIBLE
        binding.trBush1.visibility = View.VISIBLE
        characterImg.visibility = View.GONE
        if(isEntryFromToyRoom.equals("toyroom", true)) {
            binding.timeleft.visibility = View.GONE
            playButton.visibility = View.VISIBLE
            playButton.setText("Play Again")
        }
        else{
            binding.trBush2.visibility = View.GONE
            binding.trBush1.visibility = View.GONE
            playButton.visibility = View.GONE
            // Counts down AppConstants.auto_startclass seconds with 1-second ticks, and it
            // replaces the finished round timer in the field so the cross and onDestroy can cancel
            // it.
            timer = object : CountDownTimer((1000 * AppConstants.auto_startclass).toLong(), 1000) {
                override fun onTick(l: Long) {
                    // Whole seconds left, taken modulo 60: l = 4900 gives 4 and shows "Class
                    // Starting in 4s".
                    val timeInSec = l / 1000 % 60
                    val df: NumberFormat = DecimalFormat("0")
                    binding.timeleft.text = "Class Starting in " + df.format(timeInSec) + "s"
                }

                override fun onFinish() {
                    // A programmatic click runs onCardClicked, so the result and finish follow the
                    // same rules as a tap.
                    binding.cardLayout.performClick()
                }
            }.start()
        }
    }

    /**
     * Sets the drawable level from the progress value, 0 to 100 from onTick and 100 at the end,
     * then invalidates the image so it redraws.
     */
    private fun updateProgress(value:Int){
        pieProgressDrawable!!.level = value
        binding.timeProgress.invalidate()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before init, which reads views from it.
        binding = HideNSeekBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Full-screen window flag for the game screen.
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        init()
        val cleverTapMap = HashMap<String, Any>()
        cleverTapMap["Action"] = "Viewed"
        // The "Screen" key is added only when the extra is present; the Firebase bundle below
        // passes the extra as it is, even when it is null.
        if (intent.getStringExtra("screen")!=null) {
            val screen = intent.getStringExtra("screen")!!
            cleverTapMap["Screen"] = screen
        }
        CleverTapTracker.CleverTapEventTrack("HideSeek Game Screen", cleverTapMap,this)
        Bundle().apply{
            putString("Action","Viewed")
            putString("Screen",intent.getStringExtra("screen"))
            mFirebaseAnalytics!!.logEvent("HideSeek_Game_Screen",this)
        }

        // Listeners are attached only after init, because the views and animations they use are
        // lateinit fields assigned there.
        characterImg.setOnClickListener {
            onCharacterClick()
        }

        cross.setOnClickListener {
            onCrossClick()
        }

        playButton.setOnClickListener {
            onPlayButtonClick()
        }

        cardLayout.setOnClickListener {
            onCardClicked()
        }



        // When an entry animation ends, a 3-second peek timer starts and is stored in
        // isFoundTimer; each later entry overwrites that reference.
        leftPeekEntry.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                isFoundTimer = LeftPeekTimer(this@HideNSeekActivity).start()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        rightPeekEntry.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                isFoundTimer = RightPeekTimer(this@HideNSeekActivity).start()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        topPeekEntry.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                isFoundTimer = TopPeekTimer(this@HideNSeekActivity).start()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        // Exit animations disable taps while they run, then reset rotation, restore taps, clear
        // isFound and call playGame, which keeps the loop going until the round timer stops it.
        leftPeekExit.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                characterImg.isClickable = false
            }

            override fun onAnimationEnd(animation: Animation) {
                characterImg.rotation = 0f
                characterImg.isClickable = true
                isFound = false
                playGame()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        topPeekExit.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                characterImg.isClickable = false
            }

            override fun onAnimationEnd(animation: Animation) {
                characterImg.rotation = 0f
                characterImg.isClickable = true
                isFound = false
                playGame()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        rightPeekExit.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                characterImg.isClickable = false
            }

            override fun onAnimationEnd(animation: Animation) {
                characterImg.rotation = 0f
                characterImg.isClickable = true
                isFound = false
                playGame()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    /**
     * Cancels the timer held in the field and every loaded animation, and stops both sound players
     * before the activity is torn down.
     */
    override fun onDestroy() {
        timer?.cancel()
        topPeekEntry.cancel()
        topPeekExit.cancel()
        leftPeekEntry.cancel()
        leftPeekExit.cancel()
        rightPeekEntry.cancel()
        rightPeekExit.cancel()
        marqueeAnim1.cancel()
        marqueeAnim2.cancel()
        scaleAnim.cancel()
        MusicPlayer.stopMusic()
        SoundPlayer.stopMusic()
        super.onDestroy()
    }

    /**
     * Both players stop when the screen loses focus.
     */
    override fun onPause() {
        super.onPause()
        MusicPlayer.stopMusic()
        SoundPlayer.stopMusic()
    }

    /**
     * Resumes the MusicPlayer track and restarts the background bubble sound that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        MusicPlayer.resumeMusic()
        SoundPlayer.playMusic(this,AppConstants.BUBBLEBG)
    }

    /**
     * The base context is passed through LocaleHelper.onAttach and ContextWrapperHelper.wrap
     * before it is attached.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)))
    }

    /**
     * Back behaves exactly like the cross, so the same result codes and cleanup apply.
     */
    override fun onBackPressed() {
        cross.performClick()
    }

}

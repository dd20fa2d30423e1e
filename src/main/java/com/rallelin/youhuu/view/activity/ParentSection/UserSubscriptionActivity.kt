/*
 * Shows a parent screen with four app-subscription tiles and four live-class tiles, each tracked
 * by a SubscriptionViewHolder that groups a tile's image, overlay, limit label and caption.
 * onCreate inflates the binding and runs init, which builds both holder lists, registers this
 * activity as the click listener and asks SubscriptionPresenter3 to load data. The public
 * subscriptionListData fills holders in response order and stores each tile's redirect flag,
 * redirect type and offer type. onClick later reads those values to open either OffersActivity or
 * a content screen through redirectToScreen. Both holder lists must exist before data arrives or a
 * tile is tapped, so init has to run first.
 */
package com.rallelin.youhuu.view.activity.ParentSection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.rallelin.youhuu.R
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionData
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionViewHolder
import com.rallelin.youhuu.presenter.SubscriptionPresenter3
import com.rallelin.youhuu.util.LocaleHelper
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity
import com.rallelin.youhuu.view.activity.Liveclass.OffersActivity
import com.rallelin.youhuu.view.activity.StoryTime.StoryLibraryActivity
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity
import app.binding.UserSubscriptionBinding
import androidx.core.content.res.ResourcesCompat
import com.rallelin.youhuu.util.ContextWrapperHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Acts as the single click listener for every button and tile, telling them apart by view identity
 * in onClick.
 */
class UserSubscriptionActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: UserSubscriptionBinding
    /**
     * Holds the tiles for items whose category is app_subs, in layout order sub1 to sub4; position
     * in this list is the order in which subscriptionListData fills them.
     */
    private lateinit var appSubsViewList: ArrayList<SubscriptionViewHolder>
    /**
     * Holds the tiles for every item whose category is not app_subs, in layout order lcSub1 to
     * lcSub4.
     */
    private lateinit var lcSubsViewList: ArrayList<SubscriptionViewHolder>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before init, because init reads the binding's views to build
        // the holders.
        binding = UserSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        init()
    }

    /**
     * Builds exactly four holders per list, and onClick indexes 0 to 3 directly, so both lists
     * must keep that size. Holders for tiles that the response never reaches keep the initial
     * constructor values given here.
     */
    private fun init() {
        appSubsViewList = ArrayList()
        appSubsViewList.add(
            SubscriptionViewHolder(
                binding.sub1,
                binding.limitOverlay1,
                binding.limit1,
                binding.text1,
                "",
                false,
                ""
            )
        )
        appSubsViewList.add(
            SubscriptionViewHolder(
                binding.sub2,
                binding.limitOverlay2,
                binding.limit2,
                binding.text2,
                "",
                false,
                ""
            )
        )
        appSubsViewList.add(
            SubscriptionViewHolder(
                binding.sub3,
                binding.limitOverlay3,
                binding.limit3,
                binding.text3,
                "",
                false,
                ""
            )
        )
        appSubsViewList.add(
            SubscriptionViewHolder(
                binding.sub4,
                binding.limitOverlay4,
                binding.limit4,
                binding.text4,
                "",
                false,
                ""
            )
        )

        lcSubsViewList = ArrayList()
        lcSubsViewList.add(
            SubscriptionViewHolder(
                binding.lcSub1,
                binding.lcLimitOverlay1,
                binding.lcLimit1,
                binding.lcText1,
                "",
                false,
                ""
            )
        )
        lcSubsViewList.add(
            SubscriptionViewHolder(
                binding.lcSub2,
                binding.lcLimitOverlay2,
                binding.lcLimit2,
                binding.lcText2,
                "",
                false,
                ""
            )
        )
        lcSubsViewList.add(
            SubscriptionViewHolder(
                binding.lcSub3,
                binding.lcLimitOverlay3,
                binding.lcLimit3,
                binding.lcText3,
                "",
                false,
                ""
            )
        )
        lcSubsViewList.add(
            SubscriptionViewHolder(
                binding.lcSub4,
                binding.lcLimitOverlay4,
                binding.lcLimit4,
                binding.lcText4,
                "",
                false,
                ""
            )
        )
        // Registering this activity for every view sends all taps through onClick, which matches
        // the tapped view by reference.
        binding.backButton.setOnClickListener(this)
        binding.updateProfileBtn.setOnClickListener(this)
        binding.todayOfferBtn.setOnClickListener(this)
        // Only the tile images are clickable; captions and overlays get no listener.
        for (i in appSubsViewList.indices) {
            appSubsViewList[i].image.setOnClickListener(this)
        }
        for (i in lcSubsViewList.indices) {
            lcSubsViewList[i].image.setOnClickListener(this)
        }

        // Runs last so that both holder lists are in place before any data can be written into
        // them.
        SubscriptionPresenter3().callPresenter(this)
    }

    /*
     * Handles the back button, the header buttons and the subscription tiles
     * */
    override fun onClick(v: View?) {
        // Uses reference equality (===) so each branch matches only the exact view object that was
        // registered.
        if (v === binding.backButton) {
            finish()
        } else if (v === binding.updateProfileBtn) {

            val intent = Intent(this, UserDetailForSubscriptionActivity::class.java).putExtra("update", "Profile Update")
            startActivity(intent)
        } else if (v === binding.todayOfferBtn) {
            // The header offer button always sends the same fixed screen and offerprice extras,
            // whatever the tiles hold.
            startActivity(
                Intent(this, OffersActivity::class.java).putExtra("screen", "Parent Corner Options")
                    .putExtra("offerprice","mm999")
            )
        } else if (v === appSubsViewList[0].image) {
            // A holder marked as redirecting opens OffersActivity with its stored redirectionType
            // as offerprice; otherwise its offerType picks a content screen. Every tile branch
            // below follows this same rule.
            if (appSubsViewList[0].isRedirecting) {
                startActivity(
                    Intent(this, OffersActivity::class.java).putExtra("screen", "UserSubscription")
                        .putExtra("offerprice",appSubsViewList[0].redirectionType)
                )
            } else {
                redirectToScreen(appSubsViewList[0].offerType)
            }
        } else if (v === appSubsViewList[1].image) {
            if (appSubsViewList[1].isRedirecting) {
                startActivity(
                    Intent(this, OffersActivity::class.java).putExtra("screen", "UserSubscription")
                        .putExtra("offerprice",appSubsViewList[1].redirectionType)
                )
            } else {
                redirectToScreen(appSubsViewList[1].offerType)
            }
        } else if (v === appSubsViewList[2].image) {
            if (appSubsViewList[2].isRedirecting) {
                startActivity(
                    Intent(this, OffersActivity::class.java).putExtra("screen", "UserSubscription")
                        .putExtra("offerprice",appSubsViewList[2].redirectionType)
                )
            } else {
                redirectToScreen(appSubsViewList[2].offerType)
            }
        } else if (v === appSubsViewList[3].image) {
            if (appSubsViewList[3].isRedirecting) {
                startActivity(
                    Intent(this, OffersActivity::class.java).putExtra("screen", "UserSubscription")
                        .putExtra("offerprice",appSubsViewList[3].redirectionType)
                )
            } else {
                redirectToScreen(appSubsViewList[3].offerType)
            }
        }  else if (v === lcSubsViewList[0].image) {
            if (lcSubsViewList[0].isRedirecting) {
                startActivity(
                    Intent(this, OffersActivity::class.java).putExtra("screen", "UserSubscription")
                        .putExtra("offerprice",lcSubsViewList[0].redirectionType)
                )
            } else {
                redirectToScreen(lcSubsViewList[0].offerType)
            }
        } else if (v === lcSubsViewList[1].image) {
            if (lcSubsViewList[1].isRedirecting) {
                startActivity(
                    Intent(this, OffersActivity::class.java).putExtra("screen", "UserSubscription")
                        .putExtra("offerprice",lcSubsViewList[1].redirectionType)
                )
            } else {
                redirectToScreen(lcSubsViewList[1].offerType)
            }
        } else if (v === lcSubsViewList[2].image) {
            if (lcSubsViewList[2].isRedirecting) {
                startActivity(
                    Intent(this, OffersActivity::class.java).putExtra("screen", "UserSubscription")
                        .putExtra("offerprice",lcSubsViewList[2].redirectionType)
                )
            } else {
                redirectToScreen(lcSubsViewList[2].offerType)
            }
        } else if (v === lcSubsViewList[3].image) {
            if (lcSubsViewList[3].isRedirecting) {
                startActivity(
                    Intent(this, OffersActivity::class.java).putExtra("screen", "UserSubscription")
                        .putExtra("offerprice",lcSubsViewList[3].redirectionType)
                )
            } else {
                redirectToScreen(lcSubsViewList[3].offerType)
            }
        }
    }

    /**
     * Maps an offer type to a destination screen, and any value not listed here goes to
     * LiveClassActivity. For example, "video199" opens CategorySelectionActivity, while null or a
     * live-class offer type falls through to the else branch.
     */
    private fun redirectToScreen(offerType : String?) {


        when(offerType){
             "phonetics3M"  ->
                startActivity(Intent(this, ChildLearningBlocksActivity::class.java).putExtra("screen", "Phonics"))
            "fw99"  -> startActivity(Intent(this, ChildLearningBlocksActivity::class.java))
            "st99"  -> {
                startActivity(Intent(this, StoryLibraryActivity::class.java))
            }
            "video199"  -> startActivity(Intent(this, CategorySelectionActivity::class.java))
            else -> {
                startActivity(Intent(this,LiveClassActivity::class.java).putExtra("from","UserSubscription"))
            }
        }


    }

    /**
     * Walks the response items in order and fills the next free holder in the matching list. An
     * item counts as app_subs when its category equals app_subs ignoring case, and every other
     * category goes to the live-class list. If one group has more than four items, indexing past
     * the list end throws IndexOutOfBoundsException. Tiles left unfilled keep whatever visibility
     * the layout gives them.
     */
    fun subscriptionListData(data: SubscriptionData) {
        var subsIndex =0
        var lcSubsIndex =0
        // subsIndex and lcSubsIndex count the filled tiles in each group, so after the loop they
        // also tell whether a group was empty.
        data.data.subscriptionItem.forEach { item ->
            if(item.category.equals("app_subs", true)) {
                appSubsViewList[subsIndex].displayText.visibility = View.VISIBLE
                appSubsViewList[subsIndex].displayText.text = item.displayText
                appSubsViewList[subsIndex].image.visibility = View.VISIBLE

                // These three values are what onClick reads later to decide where a tap on this
                // tile goes.
                appSubsViewList[subsIndex].isRedirecting = item.offerRedirection
                appSubsViewList[subsIndex].redirectionType = item.offerTypeRedirection
                appSubsViewList[subsIndex].offerType = item.offerType

                appSubsViewList[subsIndex].overlay.visibility = View.VISIBLE
                appSubsViewList[subsIndex].limitText.visibility = View.VISIBLE

                // The placeholder depends on the offer type. An offer type outside these four gets
                // no Glide load at all, so its image view keeps its previous content.
                when(item.offerType){
                     "phonetics3M" -> Glide.with(this)
                        .load(item.image)
                        .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.new_phonics, null))
                        .into(appSubsViewList[subsIndex].image)
                    "fw99" -> Glide.with(this)
                        .load(item.image)
                        .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.first_words_new, null))
                        .into(appSubsViewList[subsIndex].image)
                    "st99" -> Glide.with(this)
                        .load(item.image)
                        .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.storytime, null))
                        .into(appSubsViewList[subsIndex].image)
                    "video199" -> Glide.with(this)
                        .load(item.image)
                        .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.dashboard_video_icon, null))
                        .into(appSubsViewList[subsIndex].image)
                }

                // Exactly one of three states applies: expired shows the red expired label, a
                // non-empty end date shows the remaining time, and anything else hides the overlay
                // and label.
                if(item.isExpired){
                    setExpiredText(appSubsViewList[subsIndex])
                }else if(item.endDate != null && item.endDate!!.isNotEmpty()){
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Takes characters 0 to 9 as the date and 12 to 19 as the time, skipping the
                    // two characters in between. The end date therefore needs at least 20
                    // characters, or substring throws StringIndexOutOfBoundsException.
                    val date = item.endDate!!.substring(0, 10)
                    val time = item.endDate!!.substring(12, 20)
                    val finalDate = date + " " + time
                    // The rebuilt string is parsed in the device's default time zone, because the
                    // formatter is created without one.
                    val startDate: Date? = simpleDateFormat.parse(finalDate)
                    val currentDate = Calendar.getInstance().time
                    // An unparsable end date counts as no time left
                    val difference: Long = (startDate?.time ?: currentDate.time) - currentDate.time
                    // The divisor is 86,400,000, the number of milliseconds in a day. Integer
                    // division rounds down, so a gap of 2.9 days passes 2 to setLimitText.
                    if(difference < 0){
                        setExpiredText(appSubsViewList[subsIndex])
                    }else{
                        setLimitText(appSubsViewList[subsIndex], difference / (60 * 60*(1000 * 24)))
                    }
                }else{
                    appSubsViewList[subsIndex].overlay.visibility = View.INVISIBLE
                    appSubsViewList[subsIndex].limitText.visibility = View.INVISIBLE
                }

                // The index advances only after a holder is filled, so holders fill in strict
                // response order with no gaps.
                subsIndex+=1
            }else{
                lcSubsViewList[lcSubsIndex].displayText.visibility = View.VISIBLE
                lcSubsViewList[lcSubsIndex].displayText.text = item.displayText
                lcSubsViewList[lcSubsIndex].image.visibility = View.VISIBLE
                lcSubsViewList[lcSubsIndex].overlay.visibility = View.VISIBLE
                lcSubsViewList[lcSubsIndex].limitText.visibility = View.VISIBLE

                lcSubsViewList[lcSubsIndex].isRedirecting = item.offerRedirection
                lcSubsViewList[lcSubsIndex].redirectionType = item.offerTypeRedirection
                lcSubsViewList[lcSubsIndex].offerType = item.offerType

                // Every live-class tile uses the same placeholder, regardless of its offer type.
                Glide.with(this)
                    .load(item.image)
                    .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.liveclass, null))
                    .into(lcSubsViewList[lcSubsIndex].image)

                if(item.isExpired){
                    setExpiredText(lcSubsViewList[lcSubsIndex])
                }else if(item.endDate != null && item.endDate!!.isNotEmpty()){
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date = item.endDate!!.substring(0, 10)
                    val time = item.endDate!!.substring(12, 20)
                    val finalDate = date + " " + time
                    val startDate: Date? = simpleDateFormat.parse(finalDate)
                    val currentDate = Calendar.getInstance().time
                    // An unparsable end date counts as no time left
                    val difference: Long = (startDate?.time ?: currentDate.time) - currentDate.time
                    if(difference < 0){
                        setExpiredText(lcSubsViewList[lcSubsIndex])
                    }else{
                        setLimitText(lcSubsViewList[lcSubsIndex], difference / (60 * 60*(1000 * 24)))
                    }
                }else{
                    lcSubsViewList[lcSubsIndex].overlay.visibility = View.INVISIBLE
                    lcSubsViewList[lcSubsIndex].limitText.visibility = View.INVISIBLE
                }

                lcSubsIndex+=1
            }
        }

        // An empty group shows its fallback layout instead of leaving a blank tile row.
        if(subsIndex==0){
            binding.appLessDataLayout.visibility = View.VISIBLE
        }

        if(lcSubsIndex==0){
            binding.lcLessDataLayout.visibility = View.VISIBLE
        }

    }

    /**
     * Picks the largest unit that fits, using integer division with 30-day months and 12-month
     * years. For example, 400 days gives 13 months and then 1 year, 45 days gives 1 month, 30 days
     * shows 30 days, and 1 or 0 days shows the expiring-today text. The formatted strings go
     * through Html.fromHtml so any markup in them renders as styled text.
     */
    private fun setExpiredText(holder: SubscriptionViewHolder){
        holder.overlay.setBackgroundResource(R.drawable.circular_white_overlay)
        holder.limitText.setTextColor(resources.getColor(R.color.red))
        holder.limitText.text = resources.getString(R.string.expired)
    }

    private fun setLimitText(holder: SubscriptionViewHolder, daysLeft: Long){
        if(daysLeft>30) {
            val monthLeft = daysLeft/30
            if(monthLeft >= 12){
                val yearLeft = monthLeft/12
                holder.limitText.text = Html.fromHtml(resources.getString(R.string.years_left, yearLeft.toString()))
            }else{
                holder.limitText.text = Html.fromHtml(resources.getString(R.string.months_left, monthLeft.toString()))
            }
        }else{
            if(daysLeft<=1){
                holder.limitText.text = resources.getString(R.string.expiring_today)
            }else {
                holder.limitText.text = Html.fromHtml(resources.getString(R.string.days_left, daysLeft.toString()))
            }
        }
        // Applies the active colour and the dark overlay on every call, so these styles replace
        // the expired branch's red text and white overlay when the holder is filled again.
        holder.limitText.setTextColor(resources.getColor(R.color.leaderboard_yellow))
        holder.overlay.setBackgroundResource(R.drawable.circular_black_overlay)
    }

    /*
     * Wraps the base context before attaching it
     * */
    override fun attachBaseContext(newBase: Context) {
        // The locale is applied first and the font wrapper wraps the result, so this activity's
        // resources reflect both.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)))
    }
}

/*
 * Shows a sequence of small popups over an Activity, one for each ReviewPopupItem. initializePopup
 * must be called first, because it stores the items, inflates the binding and creates the
 * PopupWindow that the other methods use, sized at a quarter of the screen. Each showPopupWindow
 * call runs one step on the main-thread scope: it shows the item at count, then launches the next
 * step, until count passes the last item. Live class items appear at the top end with a sound and
 * a click that opens LiveClassActivity. Other items appear at the bottom start and have no click
 * handling.
 */
package com.rallelin.youhuu.util

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.binding.SalePopupItemBinding
import app.offers.ReviewPopupItem
import com.rallelin.youhuu.R
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PopupManager(private val context: Activity) {

    lateinit var binding: SalePopupItemBinding
    private val mainScope = MainScope()
    /**
     * Index of the item that the next step shows; it is reset to 0 when a cycle ends.
     */
    var count = 0
    lateinit var popupData:List<ReviewPopupItem>
    private lateinit var popupWindow: PopupWindow


    /**
     * Once mainScope is cancelled, later showPopupWindow calls start no new steps.
     */
    fun cancelPopupWindow(){
        popupWindow.dismiss()
        mainScope.cancel()
        binding.popupBar.visibility = View.GONE
    }

    fun initializePopup(data: List<ReviewPopupItem>){
        popupData = data
        val width = (AppConstants.SCREEN_WIDTH * 0.25).toInt()
        val height = (AppConstants.SCREEN_HEIGHT * 0.25).toInt()
        val inflater = LayoutInflater.from(context)
        binding = SalePopupItemBinding.inflate(inflater)
        val v = binding.popupBar
         popupWindow = PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.width = width
        popupWindow.height = height
        // The animation comes from the item at count, so the list must hold that index. An empty
        // list throws here.
        if (popupData[count].isLiveClassPopUp.not())
            popupWindow.animationStyle = R.style.PopupAnimation
        else
            popupWindow.animationStyle = R.style.PopupAnimationLiveClassAlert
    }


    fun showPopupWindow(){
        mainScope.launch {
            popupWindow.dismiss()
                delay(2000)

                if(context.isFinishing||context.isDestroyed) {
                    return@launch
                }
                        // With two items, the steps show index 0 and then index 1. The third step
                        // finds count at 2, past the end, so it resets count and stops.
                        if (count > popupData.size - 1) {
                            count = 0
                            return@launch
                        }

                        withContext(Dispatchers.Main){
                            if (!context.isFinishing) {
                                binding.reviewerName.text = "${popupData[count].name},"
                                binding.reviewdesc.text = popupData[count].feedback
                                binding.timestamp.text = popupData[count].timestamp
                                when(popupData[count].isLiveClassPopUp){
                                    true ->{
                                        decorateForLiveClass()

                                    }
                                    else ->{
                                        binding.popupBar.setOnClickListener(null)
                                        binding.timestamp.setOnClickListener(null)
                                        binding.crosBtn.visibility = View.GONE
                                        popupWindow.showAtLocation(binding.popupBar, Gravity.BOTTOM or Gravity.START, 20, 20)
                                    }
                                }
                            }


                        }

                        // A live class item stays up for its popupDuration, or 5000 ms when none
                        // is set. Other items stay up for 3000 ms. Each comes after the 2000 ms
                        // lead-in delay.
                        val optionalTime = when (popupData[count].isLiveClassPopUp) {
                            true -> {
                                AppConstants.liveClassNotification?.popupDuration ?: 5000L
                            }
                            else -> {
                                3000L
                            }
                        }



                        delay(optionalTime)
                        // Show the next popup only while this scope has not been cancelled
                        if (isActive)
                            // launch returns at once, and the new step waits 2000 ms before it
                            // reads count, so the next step sees the increment below.
                            showPopupWindow()
                        count += 1


                    }

    }

 /**
  * The close button only dismisses the window; the next step that is already scheduled still runs.
  */
 private   fun decorateForLiveClass(){

        popupWindow.showAtLocation(
            binding.popupBar,
            Gravity.TOP or Gravity.END,
            20,
            20
        )
     SoundPlayer.playMusic(context, AppConstants.SWIPE)

        binding.popupBar.setOnClickListener {
            context.startActivity(Intent(context,LiveClassActivity::class.java).putExtra("from","LiveClassPopUp"))
            popupWindow.dismiss()

        }
        binding.timestamp.setOnClickListener {
            binding.popupBar.performClick()
        }
        binding.crosBtn.visibility = View.VISIBLE
        binding.crosBtn.setOnClickListener {
            popupWindow.dismiss()
        }
    }


}

/*
 * Shows a floating popup inflated from a given layout, sized as a fraction of the screen that
 * depends on orientation, which the user can drag with a finger. The touch listener keeps the
 * popup's position in offsetX and offsetY and pushes each change to the PopupWindow through
 * update. show seeds those offsets before display, so drags start from where the popup was placed.
 * setDataInPopup fills the amount and button texts from a MessageResponse and forwards payment
 * taps to the PopupClickLister.
 */
package com.rallelin.youhuu.view.activity.Liveclass

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.rallelin.youhuu.R
import app.model.message.MessageResponse

/**
 * The context must be an Activity, because init casts it to read the window manager's display
 * metrics.
 */
class DraggablePopupWindow(private val context: Context, layoutResourceId: Int,
                           private val popupClickListener: PopupClickLister
                           ) {

    private val popupWindow: PopupWindow
    private val popupView: View
    /**
     * Current popup position handed to update, first set by show and then changed by each drag
     * step.
     */
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    /**
     * Raw screen coordinates of the last touch event, refreshed on every move so each step adds
     * only the distance since the previous event.
     */
    private var initialTouchX: Float = 0.toFloat()
    private var initialTouchY: Float = 0.toFloat()

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = layoutInflater.inflate(layoutResourceId, null)

        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width: Int
        val height: Int
        // Portrait at 1080x1920 gives 486x384, while landscape at 1920x1080 gives 518x388, because
        // toInt drops the fraction.
        if(context.resources.configuration.orientation== Configuration.ORIENTATION_PORTRAIT){
            width = (displayMetrics.widthPixels * 0.45).toInt()
            height = (displayMetrics.heightPixels * 0.20).toInt()
        }else{
            width = (displayMetrics.widthPixels * 0.27).toInt()
            height = (displayMetrics.heightPixels * 0.36).toInt()
        }

        // The popup is created with wrap-content size, and the computed width and height then
        // replace that size.
        popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                )
        popupWindow.width = width
        popupWindow.height = height

        // Dragging moves the popup; releasing snaps it back horizontally
        popupView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // A finger moving from rawX 100 to 130 gives +30, which is added to offsetX.
                    val offsetXChange = (event.rawX - initialTouchX).toInt()
                    val offsetYChange = (event.rawY - initialTouchY).toInt()

                    offsetX += offsetXChange
                    offsetY += offsetYChange

                    // Passing -1 for width and height keeps the popup's current size.
                    popupWindow.update(offsetX, offsetY, -1, -1)
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY
                    true

                }
                MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL->{
                    // Only offsetX is reset, so the vertical position from the drag stays in
                    // place.
                    offsetX = 0
                    popupWindow.update(offsetX, offsetY, -1, -1)
                    true
                }

                else -> false
            }
        }
    }

    fun setDataInPopup(responseMessage: MessageResponse){
        // Each call overwrites both texts and replaces the button's click listener, so the
        // listener receives the latest response passed in.
        popupView.findViewById<TextView>(R.id.zoom_payment_amount).text = responseMessage.message.amount
        popupView.findViewById<TextView>(R.id.buttoncta1).text = responseMessage.message.text

        popupView.findViewById<CardView>(R.id.payment_btn).setOnClickListener {
            popupClickListener.onPaymentBtnClicked(responseMessage)
        }
    }

    interface PopupClickLister{
        fun onPaymentBtnClicked(responseMessage: MessageResponse)
    }

    /**
     * The offsets are stored here as well as passed to showAtLocation, so the first drag moves
     * from the shown position and not from zero.
     */
    fun show(parentView: View, gravity: Int, offsetX: Int, offsetY: Int) {
        this.offsetX = offsetX
        this.offsetY = offsetY
        popupWindow.showAtLocation(parentView, gravity, offsetX, offsetY)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }
}

/*
 * Shows past speech results in a RecyclerView, one inflated past_item_result row per entry of
 * resultData. onCreateViewHolder inflates a row and a holder caches its views once.
 * onBindViewHolder fetches the result at the given position and passes it to bind, which fills in
 * the date, remarks, grade and processing state. bind also sends clicks on the details button to
 * the shared listener.
 */
package com.rallelin.youhuu.adapter

import android.content.Context
import android.os.Build
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.rallelin.youhuu.R
import com.rallelin.youhuu.interfaces.AdapterListener
import speech.model.SpeechResult
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class PastResultAdapter(
    private val context: Context,
    private val resultData: ArrayList<SpeechResult>,
    private val listener: AdapterListener
) : RecyclerView.Adapter<PastResultAdapter.ResultViewHolder>() {

    inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dateTextView: TextView = itemView.findViewById(R.id.dateTextView)
        private val remarksTextView: TextView = itemView.findViewById(R.id.remarksTextView)
        private val remarksDetails: TextView = itemView.findViewById(R.id.remarksDetails)
        private val gradeText: TextView = itemView.findViewById(R.id.gradeText)
        private val taskState: TextView = itemView.findViewById(R.id.taskState)
        private val detailsButton: Button = itemView.findViewById(R.id.detailsButton)

        fun bind(speechResult: SpeechResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The `!!` throws if createdOn is null. Below API 26 this text is never set, so a
                // recycled row keeps its earlier date.
                dateTextView.text = formatDate(speechResult.createdOn!!)
            }

            remarksTextView.text = speechResult.remark_summary
            remarksDetails.text = speechResult.teacherFeedbackText
            // A ScrollingMovementMethod lets long feedback scroll inside the fixed row instead of
            // being cut off.
            remarksDetails.movementMethod = ScrollingMovementMethod()
            gradeText.text = speechResult.grade

            // The match ignores case and is false for a null state, so "PROCESSING" shows
            // "(processing)". Any other state clears the text, which a recycled row needs.
            if(speechResult.taskState.equals("processing", true)){
                taskState.text= "(" + speechResult.taskState!!.lowercase(Locale.ROOT) + ")";
            }else{
                taskState.text= ""
            }

            // The listener is reattached on every bind, so each click reports the result now in
            // this row.
            detailsButton.setOnClickListener {
                listener.clickFromSpeechAdapter(speechResult)
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun formatDate(dateString: String): String {
            // The string must be ISO-8601 with an offset or zone, or parse throws
            // DateTimeParseException. The pattern gives a two-digit day, a short month name in the
            // default locale and a two-digit year.
            val zonedDateTime = ZonedDateTime.parse(dateString)
            val formatter = DateTimeFormatter.ofPattern("dd/MMM/yy")
            return zonedDateTime.format(formatter)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.past_item_result, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val speechResult = resultData[position]
        holder.bind(speechResult)
    }

    override fun getItemCount() = resultData.size
}

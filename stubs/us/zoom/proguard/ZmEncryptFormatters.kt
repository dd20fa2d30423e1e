// Stand-in for the meeting SDK's formatters the key screens use (us.zoom.proguard.ZmTimeFormatUtil, DateTimeUtil,
// ZmPhoneNumberFormatter), which no registry serves: Android's date, time and phone number formatting.
package us.zoom.proguard

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.format.DateUtils

import java.util.Locale

object ZmTimeFormatUtil {
    @JvmStatic
    fun formatStyleV4(context: Context, timeMillis: Long): String = DateUtils.formatDateTime(
        context, timeMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH,
    )
}

object DateTimeUtil {
    @JvmStatic
    fun formatDateTime(context: Context, timeMillis: Long): String = ZmTimeFormatUtil.formatStyleV4(context, timeMillis)
}

object ZmPhoneNumberFormatter {
    @JvmStatic
    fun formatNumber(number: String): String = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country) ?: number
}

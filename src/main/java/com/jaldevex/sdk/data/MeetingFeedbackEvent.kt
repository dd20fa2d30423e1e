/*
 * Carries a feedback payload as an Android Bundle of key-value pairs.
 */
package com.jaldevex.sdk.data

import android.os.Bundle

data class MeetingFeedbackEvent(val payload: Bundle)

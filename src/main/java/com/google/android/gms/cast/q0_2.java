/*
 * Turns ta.s_2 callbacks into results on the s0_2 request it wraps. a sets a status-2103 result,
 * and b sets the reported status along with any JSON. An IllegalStateException from setting a
 * result is logged instead of thrown.
 */
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.common.api.Status;

final class q0_2 implements ta.s_2 {

  final s0_2 a;

  q0_2(s0_2 request) {
    this.a = request;
  }

  @Override
  public final void a(long requestId) {
    try {
      s0_2 request = this.a;
      r0_2 statusResult = new r0_2(request, new Status(2103));
      request.a(statusResult);
    } catch (IllegalStateException ise) {
      Log.e("RemoteMediaPlayer", "Result already set when calling onRequestReplaced", ise);
    }
  }

  @Override
  public final void b(long requestId, int statusCode, Object passedObject) {
    ta.p_2 responseObject = null;
    // A passedObject of any other type, including null, leaves responseObject null, so the result
    // carries null data.
    if (passedObject instanceof ta.p_2) {
      responseObject = (ta.p_2) passedObject;
    }
    try {
      t0_2 jsonResult =
          new t0_2(new Status(statusCode), responseObject != null ? responseObject.a : null);
      this.a.a(jsonResult);
    } catch (IllegalStateException ise) {
      Log.e("RemoteMediaPlayer", "Result already set when calling onRequestCompleted", ise);
    }
  }
}

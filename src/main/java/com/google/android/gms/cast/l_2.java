/*
 * c builds the cast client ta.o0_2 from the framework arguments and four fields of the options
 * object.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import wa.f_2;

import za.i_2;

/** Builds the cast client from the given API options. */
final class l_2 extends wa.a_2.a_3 {
  @Override
  public final wa.a_2.f_2 c(
      Context context,
      Looper looper,
      za.b_2 clientSettings,
      Object options,
      f_2.b_2 connectedCallbacks,
      f_2.c_2 connectionFailedListener) {
    // An options object that is not an a_2.c_2 fails this cast with a ClassCastException before
    // any client is built.
    a_2.c_2 castOptions = (a_2.c_2) options;
    i_2.l(castOptions, "Setting the API options is required.");
    return new ta.o0_2(
        context,
        looper,
        clientSettings,
        castOptions.r,
        castOptions.u,
        castOptions.t,
        castOptions.v,
        connectedCallbacks,
        connectionFailedListener);
  }
}

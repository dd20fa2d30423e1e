/*
 * Keeps v_2 with the appId and extra constructor arguments, so that accept can call a.D with null,
 * then those two strings, then the client and callback cast to ta.o0_2 and dc.i_2.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import xa.i_2;

public final class k_2 implements i_2 {

  public final v_2 a;
  public final String b;
  public final String c;

  public k_2(v_2 stub, String relaunchIfRunning, String appId, String extra) {
    this.a = stub;
    this.b = appId;
    this.c = extra;
  }

  @Override
  public final void accept(Object client, Object callback) throws RemoteException {
    a.D(null, b, c, (ta.o0_2) client, (dc.i_2) callback);
  }
}

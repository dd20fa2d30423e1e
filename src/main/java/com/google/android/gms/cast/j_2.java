/*
 * Binds v_2, an app id and a session id, so that accept can call a.A with them, a null third
 * argument, and the client and callback cast to ta.o0_2 and dc.i_2.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import xa.i_2;

public final class j_2 implements i_2 {

  public final v_2 a;
  public final String b;
  public final String c;

  public j_2(v_2 stub, String appId, String sessionId, zzbq options) {
    this.a = stub;
    this.b = appId;
    this.c = sessionId;
  }

  @Override
  public final void accept(Object client, Object callback) throws RemoteException {
    a.A(b, c, null, (ta.o0_2) client, (dc.i_2) callback);
  }
}

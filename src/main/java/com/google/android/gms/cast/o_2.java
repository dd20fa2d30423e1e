/*
 * Runnable that, for owner.a, calls v_2.f0 and then G with 1. It passes the stored status code to
 * each listener's d while holding the list from v_2.a0, then calls v_2.v and v_2.Z with owner.a.k.
 */
package com.google.android.gms.cast;

import java.util.List;

public final class o_2 implements Runnable {
  public final u_2 r;
  public final int s;

  public o_2(u_2 owner, int statusCode) {
    this.r = owner;
    this.s = statusCode;
  }

  @Override
  public final void run() {
    u_2 owner = this.r;
    int statusCode = this.s;
    v_2.f0(owner.a);
    v_2.G(owner.a, 1);
    synchronized (v_2.a0(owner.a)) {
      for (pa.q_2 listener : (List<pa.q_2>) v_2.a0(owner.a)) {
        listener.d(statusCode);
      }
    }
    v_2.v(owner.a);
    v_2.Z(owner.a, owner.a.k);
  }
}

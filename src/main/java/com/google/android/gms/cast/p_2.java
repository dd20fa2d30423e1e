/*
 * Runnable that calls v_2.G with 3 for owner.a, then passes the stored status code to each
 * listener's c while holding the list from v_2.a0.
 */
package com.google.android.gms.cast;

import java.util.List;

public final class p_2 implements Runnable {
  public final u_2 r;
  public final int s;

  public p_2(u_2 owner, int statusCode) {
    this.r = owner;
    this.s = statusCode;
  }

  @Override
  public final void run() {
    u_2 owner = this.r;
    int statusCode = this.s;
    v_2.G(owner.a, 3);
    synchronized (v_2.a0(owner.a)) {
      for (pa.q_2 listener : (List<pa.q_2>) v_2.a0(owner.a)) {
        listener.c(statusCode);
      }
    }
  }
}

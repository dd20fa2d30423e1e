/*
 * Runnable that acts on a stored status code for owner.a. Code 0 calls v_2.G with 2, calls e0 and
 * d0 with true, and calls a() on each pa.q_2 listener. Any other code calls G with 1 and passes
 * the code to each listener's b.
 */
package com.google.android.gms.cast;

import java.util.List;

public final class n_2 implements Runnable {
  public final u_2 r;
  public final int s;

  public n_2(u_2 owner, int statusCode) {
    this.r = owner;
    this.s = statusCode;
  }

  @Override
  public final void run() {
    u_2 owner = this.r;
    int statusCode = this.s;
    if (statusCode == 0) {
      v_2.G(owner.a, 2);
      v_2.e0(owner.a, true);
      v_2.d0(owner.a, true);
      synchronized (v_2.a0(owner.a)) {
        for (pa.q_2 listener : (List<pa.q_2>) v_2.a0(owner.a)) {
          listener.a();
        }
        // Returning here means only a nonzero code reaches v_2.v below.
        return;
      }
    }
    v_2.G(owner.a, 1);
    synchronized (v_2.a0(owner.a)) {
      for (pa.q_2 listener : (List<pa.q_2>) v_2.a0(owner.a)) {
        listener.b(statusCode);
      }
    }
    v_2.v(owner.a);
  }
}

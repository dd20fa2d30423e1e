/*
 * Runnable that, when run, passes the stored zzy device to v_2.h0 together with owner.a.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzy;

public final class s_2 implements Runnable {
  public final zzy s;
  public final u_2 r;

  public s_2(u_2 owner, zzy device) {
    this.r = owner;
    this.s = device;
  }

  @Override
  public final void run() {
    u_2 owner = this.r;
    zzy device = this.s;
    v_2.h0(owner.a, device);
  }
}

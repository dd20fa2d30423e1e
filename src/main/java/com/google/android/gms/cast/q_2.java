/*
 * Runnable that, when run, passes the stored zza status to v_2.g0 together with owner.a.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zza;

public final class q_2 implements Runnable {
  public final u_2 r;
  public final zza s;

  public q_2(u_2 owner, zza status) {
    this.r = owner;
    this.s = status;
  }

  @Override
  public final void run() {
    u_2 owner = this.r;
    zza status = this.s;
    v_2.g0(owner.a, status);
  }
}

/*
 * Result callback for one sent message. When status.C1() is false, it passes the stored request id
 * and the status's z1 code to s on the owner's controller session.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class o0_2 implements wa.m_2 {

  final p0_2 b;
  private final long a;

  o0_2(p0_2 owner, long requestId) {
    this.b = owner;
    this.a = requestId;
  }

  @Override
  public final void onResult(wa.l_2 result) {
    Status status = (Status) result;
    if (!status.C1()) {
      p0_2 sender = this.b;
      long requestId = this.a;
      int errorCode = status.z1();
      ta.q_2 session = c_2.q(sender.c);
      session.s(requestId, errorCode);
    }
  }
}

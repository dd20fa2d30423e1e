/*
 * Result holding only the Status given at construction, which getStatus returns.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class r0_2 implements c_2.a_2 {

  final Status r;

  r0_2(s0_2 request, Status status) {
    this.r = status;
  }

  @Override
  public final Status getStatus() {
    return this.r;
  }
}

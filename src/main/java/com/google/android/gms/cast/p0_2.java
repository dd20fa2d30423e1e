/*
 * Sends Cast channel messages through a f_2 that s0_2 sets with b before a request and clears
 * afterwards. a sends through a_2.b.e and attaches an o0_2 carrying the request id, and X1 hands
 * out request ids.
 */
package com.google.android.gms.cast;

import ta.r_2;

import wa.f_2;

/** Message sender class of Cast channel. */
final class p0_2 implements r_2 {
  private long b;
  final c_2 c;
  private f_2 a;

  public p0_2(c_2 controller) {
    this.c = controller;
    this.b = 0L;
  }

  @Override
  public final long X1() {
    // Pre-increment makes the first id 1, and each later call returns one more.
    return ++this.b;
  }

  @Override
  public final void a(String namespace, String message, long requestId, String unused) {
    // Calling a outside the window where b has set a client throws here instead of sending.
    if (this.a == null) {
      throw new IllegalStateException("No GoogleApiClient available");
    } else {
      a_2.b.e(this.a, namespace, message).e(new o0_2(this, requestId));
    }
  }

  public final void b(f_2 apiClient) {
    this.a = apiClient;
  }
}

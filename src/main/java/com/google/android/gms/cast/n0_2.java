/*
 * Request holding a position, an index and JSON. Its z, run by s0_2, builds a b_2.a_2 from these
 * values through c, d and b. It then passes the built value and this request's callback to k on
 * the controller's session.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

import wa.f_2;

final class n0_2 extends s0_2 {

  final c_2 x;
  final JSONObject w;
  final long u;
  final int v;

  n0_2(c_2 controller, f_2 apiClient, long position, int index, JSONObject json) {
    super(controller, apiClient);
    this.x = controller;
    this.u = position;
    this.v = index;
    this.w = json;
  }

  @Override
  protected final void z(ta.n0_2 client) throws ta.o_2 {
    final ta.q_2 session = c_2.q(x);
    final ta.s_2 callback = this.A();
    final b_2.a_2 builder = new b_2.a_2();
    builder.c(u);
    builder.d(v);
    builder.b(w);
    session.k(callback, builder.a());
  }
}

/*
 * Request whose z, run by s0_2 under the controller lock, passes this request's callback and the
 * stored JSON to K on the controller's ta.q_2 session.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

import wa.f_2;

final class l0_2 extends s0_2 {

  final c_2 v;
  final JSONObject u;

  l0_2(c_2 controller, f_2 apiClient, JSONObject json) {
    super(controller, apiClient);
    this.v = controller;
    this.u = json;
  }

  @Override
  final void z(ta.n0_2 client) throws ta.o_2 {
    ta.q_2 session = c_2.q(v);
    ta.s_2 callback = this.A();
    session.K(callback, u);
  }
}

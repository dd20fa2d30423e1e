/*
 * Load request for the controller. The constructor keeps the media, autoplay flag, position, track
 * ids and custom JSON. z, which the s0_2 base class calls, builds a MediaLoadRequestData from
 * these values and hands it to the controller's ta.q_2 session along with this request's callback.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

import wa.f_2;

final class j0_2 extends s0_2 {

  final c_2 z;
  final MediaInfo u;
  final JSONObject y;
  final boolean v;
  final long[] x;
  final long w;

  j0_2(
      c_2 controller,
      f_2 apiClient,
      MediaInfo info,
      boolean autoplay,
      long position,
      long[] trackIds,
      JSONObject customData) {
    super(controller, apiClient);
    this.z = controller;
    this.u = info;
    this.v = autoplay;
    this.w = position;
    this.x = trackIds;
    this.y = customData;
  }

  @Override
  protected final void z(ta.n0_2 client) {
    final ta.q_2 session;
    MediaLoadRequestData.a_2 builder;
    // Locks the object from c_2.r(z), which s0_2.r already holds when it calls z; the reentrant
    // lock keeps this session call serialized with other code that locks the same object.
    synchronized (c_2.r(z)) {
      session = c_2.q(z);
      final ta.s_2 callback = this.A();
      builder = new MediaLoadRequestData.a_2();
      builder.j(u);
      builder.e(v);
      builder.h(w);
      builder.b(x);
      builder.i(y);
      session.J(callback, builder.a());
    }
  }
}

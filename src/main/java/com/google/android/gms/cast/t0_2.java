/*
 * Result that q0_2 builds from a reported status and optional JSON data; getStatus returns the
 * status.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

final class t0_2 implements c_2.a_2 {

  private final Status r;
  private final JSONObject s;

  t0_2(Status status, JSONObject data) {
    this.r = status;
    this.s = data;
  }

  @Override
  public final Status getStatus() {
    return this.r;
  }
}

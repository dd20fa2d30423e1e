package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

import wa.f_2;

/** Common class for request implementation */
abstract class s0_2 extends ta.v_2 {

  private ta.s_2 r;
  /**
   * Held weakly so a pending request does not keep the client alive. A cleared reference fails the
   * request with 2100.
   */
  protected final WeakReference<f_2> s;
  final c_2 t;

  s0_2(c_2 controller, f_2 apiClient) {
    super(apiClient);
    this.t = controller;
    this.s = new WeakReference<>(apiClient);
  }

  @Override
  protected final void r(wa.a_2.b_2 client) throws RemoteException {
    ta.n0_2 castClient = (ta.n0_2) client;
    synchronized (c_2.r(t)) {
      final f_2 apiClient = s.get();
      if (apiClient == null) {
        Status status = new Status(2100);
        a(new r0_2(this, status));
        return;
      }

      // Set current client in Api
      final p0_2 msgSender = c_2.p(t);
      // The sender uses this client only while z runs. It is cleared below under the same monitor.
      msgSender.b(apiClient);

      // Execute the outbound request
      try {
        this.z(castClient);
      } catch (IllegalArgumentException ex) {
        throw ex;
      } catch (Throwable ex) {
        a(new r0_2(this, new Status(2100)));
      } finally {
        // reset current client in Api
        final p0_2 msgSender1 = c_2.p(t);
        msgSender1.b(null);
      }
    }
  }

  abstract void z(ta.n0_2 client) throws ta.o_2;

  // default implementation which will return an instance of the status result
  @Override
  public final wa.l_2 f(Status status) {
    return new r0_2(this, status);
  }

  protected final ta.s_2 A() {
    // Created once and reused, so every call within this request returns the same callback.
    if (this.r == null) {
      this.r = new q0_2(this);
    }
    return this.r;
  }
}

/*
 * Runnable that routes one namespace message. It looks up the namespace's a_2.e_2 callback in
 * owner.a.C while holding that map's lock. It then calls the callback outside the lock with
 * v_2.X(owner.a), the namespace and the message. If no callback is found, it logs the discard
 * through v_2.Y().
 */
package com.google.android.gms.cast;

public final class t_2 implements Runnable {
  public final String t;
  public final u_2 r;
  public final String s;

  public t_2(u_2 owner, String namespace, String message) {
    this.r = owner;
    this.s = namespace;
    this.t = message;
  }

  @Override
  public final void run() {
    u_2 owner = this.r;
    String namespace = this.s;
    String message = this.t;
    a_2.e_2 callback;
    synchronized (owner.a.C) {
      callback = owner.a.C.get(namespace);
    }
    // The callback runs after the lock is released, so the map is not locked while it runs.
    if (callback != null) {
      callback.a(v_2.X(owner.a), namespace, message);
      return;
    }
    v_2.Y().a("Discarded message for unknown namespace '%s'", namespace);
  }
}

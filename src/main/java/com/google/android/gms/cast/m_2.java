/*
 * Runnable that, when run, passes the stored status code to onApplicationDisconnected on the
 * object v_2.W returns for owner.a.
 */
package com.google.android.gms.cast;

public final class m_2 implements Runnable {
  public final int s;
  public final u_2 r;

  public m_2(u_2 owner, int statusCode) {
    this.r = owner;
    this.s = statusCode;
  }

  @Override
  public final void run() {
    u_2 owner = this.r;
    int statusCode = this.s;
    v_2.W(owner.a).onApplicationDisconnected(statusCode);
  }
}

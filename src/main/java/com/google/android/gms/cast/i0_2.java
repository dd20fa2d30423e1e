/*
 * Adapts ta.n_2 callbacks to the controller c_2 it holds. T, K, M and Q each forward to a static
 * c_2 method with that controller. The queue, error and status callbacks g, f, e, d, c, a, b, X1
 * and S have empty bodies and drop their arguments.
 */
package com.google.android.gms.cast;

import java.util.List;

final class i0_2 implements ta.n_2 {

  final c_2 a;

  i0_2(c_2 controller) {
    this.a = controller;
  }

  @Override
  public final void T() {
    c_2.v(a);
  }

  @Override
  public final void g(List<Integer> itemIds, List<Integer> otherItemIds, int index) {}

  @Override
  public final void f(int[] itemIds) {}

  @Override
  public final void e(int[] itemIds) {}

  @Override
  public final void d(int[] itemIds) {}

  @Override
  public final void c(MediaQueueItem[] items) {}

  @Override
  public final void a(int[] itemIds, int index) {}

  @Override
  public final void b(MediaError error) {}

  @Override
  public final void X1() {}

  @Override
  public final void S() {}

  @Override
  public final void K() {
    c_2.s(a);
  }

  @Override
  public final void M() {
    c_2.t(a);
  }

  @Override
  public final void Q() {
    c_2.u(a);
  }
}

/*
 * Declares five Task-returning operations, several keyed by a namespace string, plus Q, which
 * takes a pa.q_2 listener.
 */
package com.google.android.gms.cast;

import com.google.android.gms.tasks.Task;

public interface f1_2 {
  Task<Void> L();

  void Q(pa.q_2 listener);

  Task<Void> M(String namespace, String message);

  Task<Void> N(String namespace, a_2.e_2 namespaceListener);

  Task<Void> O();

  Task<Void> P(String namespace);
}

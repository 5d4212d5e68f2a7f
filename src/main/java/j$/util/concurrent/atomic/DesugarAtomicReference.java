package j$.util.concurrent.atomic;

import j$.util.function.BinaryOperator;

import java.util.concurrent.atomic.AtomicReference;

/** Contains backport methods for {@link java.util.concurrent.atomic.AtomicReference}. */
public class DesugarAtomicReference {

  /**
   * Atomically updates the current value with the results of applying the given function to the
   * current and given values, and returns the updated value.
   *
   * @return The updated value.
   * @throws NullPointerException if the given accumulator function is null.
   */
  public static <V> V accumulateAndGet(
      AtomicReference<V> instance, V x, BinaryOperator<V> accumulatorFunction) {
    // Re-read and re-apply until no other thread changed the value in between. The accumulator may
    // run several times, so it must not have side effects. compareAndSet compares by reference,
    // not equals().
    V prev;
    V next;
    do {
      prev = instance.get();
      next = accumulatorFunction.apply(prev, x);
    } while (!instance.compareAndSet(prev, next));
    return next;
  }
}

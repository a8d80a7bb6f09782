/*
 * Backpressure operators that wrap this Flowable in a new operator object and pass it through
 * AssemblyHooks before returning it.
 */
package reactive;

import flowable.BufferOnBackpressure;
import flowable.DropOnBackpressure;
import flowable.LatestOnBackpressure;
import internal.Checks;
import internal.Defaults;
import plugins.AssemblyHooks;

public abstract class Flowable<T> {
  
  /**
   * Read once from the rx2.buffer-size system property with a default of 128, then raised to at
   * least 1: a value of 0 or -5 gives 1, and unparsable text gives 128.
   */
  static final int DEFAULT_BUFFER_SIZE = Math.max(1, Integer.getInteger(
    "rx2.buffer-size", 128
  ));
  
  public final Flowable<T> onBackpressureBuffer(
    final int capacityHint,
    final boolean unbounded,
    final boolean delayError
  ) {
    Checks.checkPositive(capacityHint, "bufferSize");
    // delayError comes before unbounded in the constructor, the reverse of this method's parameter
    // order.
    return AssemblyHooks.onFlowableAssembly(
      new BufferOnBackpressure<T>(
        this, capacityHint, delayError, unbounded, Defaults.OVERFLOW_ACTION
      )
    );
  }
  
  public static int getDefaultBufferSize() {
    return DEFAULT_BUFFER_SIZE;
  }
  
  public final Flowable<T> onBackpressureBufferDefault() {
    return onBackpressureBuffer(getDefaultBufferSize(), false, true);
  }
  
  public final Flowable<T> onBackpressureDrop() {
    return AssemblyHooks.onFlowableAssembly(new DropOnBackpressure<T>(this));
  }
  
  public final Flowable<T> onBackpressureLatest() {
    return AssemblyHooks.onFlowableAssembly(new LatestOnBackpressure<T>(this));
  }
}

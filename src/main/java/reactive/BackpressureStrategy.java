/*
 * Lists the five options that Observable.toFlowable switches on; BUFFER reaches its default
 * branch.
 */
package reactive;

public enum BackpressureStrategy {
  
  MISSING,
  ERROR,
  BUFFER,
  DROP,
  LATEST
}

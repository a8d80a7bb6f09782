/*
 * Converts this source to the other reactive types by wrapping it in adapter objects, and passes
 * each one through AssemblyHooks.
 */
package reactive;

import flowable.ErrorOnBackpressure;
import flowable.ObservableToFlowable;
import observable.ObservableToCompletable;
import observable.ObservableToMaybe;
import observable.ObservableToSingle;
import plugins.AssemblyHooks;

/**
 * @param <T> the type of item emitted by the ObservableSource
 */
public abstract class Observable<T> implements ObservableSource<T> {
  
  
  @SuppressWarnings("unchecked")
  public final Flowable<T> toFlowable(BackpressureStrategy strategy) {
    
    // Every strategy starts from this adapter; MISSING returns it as is, without an assembly hook.
    Flowable<T> flowable = new ObservableToFlowable<T>(this);
    
    switch (strategy) {

      case DROP:
  
        return flowable.onBackpressureDrop();
  
      case LATEST:
  
        return flowable.onBackpressureLatest();
  
      case MISSING:
  
        return flowable;
  
      case ERROR:
  
        return AssemblyHooks.onFlowableAssembly(new ErrorOnBackpressure<T>(flowable));
  
      // BUFFER lands here and gets a bounded buffer of the default size with delayed errors; a
      // null strategy throws NullPointerException at the switch.
      default:
  
        return flowable.onBackpressureBufferDefault();
    }
  }
  
  public final Completable toCompletable() {
    
    return AssemblyHooks.onCompletableAssembly(new ObservableToCompletable<T>(this));
  }
  
  public final Single<T> toSingle() {
    
    return AssemblyHooks.onSingleAssembly(new ObservableToSingle<T>(this));
  }
  
  public final Maybe<T> firstElement() {
    
    return AssemblyHooks.onMaybeAssembly(new ObservableToMaybe<T>(this, null));
  }
}

/*
 * Empty generic interface that Observable implements.
 */
package reactive;

public interface ObservableSource<T> {
  
  
}

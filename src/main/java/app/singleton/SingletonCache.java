/*
 * Lazily creates one process-wide cache on the first getInstance call, using StoreProvider's
 * builder; synchronized keeps two threads from building separate instances.
 */
package app.singleton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import provider.StoreProvider;
import store.BaseStore;
import store.StoreBuilder;

public class SingletonCache extends BaseStore {
  
  @Nullable private static SingletonCache instance;

  /**
   * Private, so getInstance is the only way to obtain an instance.
   */
  private SingletonCache(@NonNull final StoreBuilder builder) {
    super(builder);
  }
  
  @NonNull public static synchronized SingletonCache getInstance() {
    
    if (instance == null) {
      
      instance = new SingletonCache(StoreProvider.getBuilder());
    }
    
    return instance;
  }
  
  
}

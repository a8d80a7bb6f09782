/*
 * Reflection helpers for dynamic proxies and feature flags. createHandler wraps an object in a
 * handler that forwards each proxied call by matching the method name and parameter types in the
 * target's class loader. newProxy builds a proxy for one interface around such a handler, and
 * unwrapProxy returns the wrapped object. isFeatureEnabled checks a flag list and also honors a
 * ":dev" suffix on eng and userdebug builds.
 */
package util.reflect;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyUtils {
  @Nullable
  public static <T> T newProxy(
    @NonNull final Class<T> iface,
    @Nullable final java.lang.reflect.InvocationHandler handler) {
    
    // A null handler yields null rather than a proxy.
    if (handler == null) {
      return null;
    }
    
    // The proxy class is defined in ProxyUtils' own class loader.
    Object proxy = Proxy.newProxyInstance(
      ProxyUtils.class.getClassLoader(),
      new Class<?>[] { iface },
      handler
    );
    
    return iface.cast(proxy);
  }
  
  public static boolean isFeatureEnabled(Collection<String> featureList,
    String feature) {
    
    // Example: the list ["x:dev"] with feature x gives true on an eng or userdebug build and false
    // on a user build.
    if (featureList.contains(feature)) {
      return true;
    }
    
    return (
      isDebugBuild()
      &&
      featureList.contains(feature + ":dev")
    );
  }
  
  private static boolean isDebugBuild() {
    String buildType = Build.TYPE;
    return "eng".equals(buildType) || "userdebug".equals(buildType);
  }
  
  /**
   * forName with initialize set to true runs the class's static initializers on first load;
   * getDeclaredMethod finds only methods declared on that class, not inherited ones.
   */
  public static Method resolveMethod(Method method, ClassLoader classLoader)
    throws ClassNotFoundException, NoSuchMethodException {
    
    // The same class, loaded by the given class loader
    Class<?> clazz = Class.forName(
      method.getDeclaringClass().getName(),
      true,
      classLoader
    );
    
    Class<?>[] paramTypes = method.getParameterTypes();
    
    return clazz.getDeclaredMethod(method.getName(), paramTypes);
  }
  
  @Nullable
  public static Object unwrapProxy(
    @Nullable final java.lang.reflect.InvocationHandler proxy) {
    
    if (proxy == null) {
      return null;
    }
    
    // The handler must come from createHandler; any other type throws ClassCastException.
    @SuppressWarnings("resource")
    ReflectiveInvocationHandler invocationProxy = (
      (ReflectiveInvocationHandler) proxy
    );
    
    return invocationProxy.getTarget();
  }
  
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  @Nullable
  public static java.lang.reflect.InvocationHandler createHandler(
    @Nullable final Object delegate) {
    
    if (delegate == null) {
      return null;
    }
    
    return new ReflectiveInvocationHandler(delegate);
  }
  
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  static private class ReflectiveInvocationHandler implements
    InvocationHandler {
  
    private final Object target;
  
    public ReflectiveInvocationHandler(@NonNull Object target) {
      this.target = target;
    }
  
    @SuppressWarnings("nullness")
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
      throws Throwable {
    
      ClassLoader appClassLoader = target.getClass().getClassLoader();
    
      try {
      
        // The interface method is looked up again in the target's loader; invoking it on target
        // dispatches to target's implementation, and target must be an instance of that class or
        // invoke throws IllegalArgumentException.
        Method targetMethod = resolveMethod(method, appClassLoader);
      
        // args is null for no-argument methods, which Method.invoke accepts.
        return targetMethod.invoke(target, args);
      } catch (InvocationTargetException e) {
      
        // Rethrows the target's own exception instead of the reflection wrapper.
        throw e.getTargetException();
      } catch (ReflectiveOperationException e) {
      
        // Lookup or access failures surface as an unchecked RuntimeException that names the
        // method.
        throw new RuntimeException(
          "Reflection failed for method " +
          method,
          e
        );
      }
    }

    @NonNull
    public Object getTarget() {
      return target;
    }
  }
}

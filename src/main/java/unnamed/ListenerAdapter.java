package unnamed;

import android.app.Activity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * Subscribes a Kotlin function to a window component through the component's own consumer type,
 * found by reflection, so that the app does not link against that type.
 */
public final class ListenerAdapter {
  public AdapterSubscription subscribe(Object component, KClass type, Activity activity, Function1 fn)
      throws ReflectiveOperationException {
    Class<?> consumerType = component.getClass().getClassLoader().loadClass("java.util.function.Consumer");
    Class<?> valueType = JvmClassMappingKt.getJavaClass(type);
    Object proxy = Proxy.newProxyInstance(consumerType.getClassLoader(), new Class<?>[]{consumerType},
        (self, method, args) -> {
          switch (method.getName()) {
            case "accept":
              fn.invoke(valueType.cast(args[0]));
              return null;
            case "equals":
              return self == args[0];
            case "hashCode":
              return System.identityHashCode(self);
            default:
              return "ListenerAdapter consumer of " + valueType.getName();
          }
        });
    component.getClass().getMethod("addWindowLayoutInfoListener", Activity.class, consumerType)
        .invoke(component, activity, proxy);
    Method removeMethod = component.getClass().getMethod("removeWindowLayoutInfoListener", consumerType);
    return new AdapterSubscription(removeMethod, component, proxy);
  }
}

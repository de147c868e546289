package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ReflectionSupport {
  public static KClass classOf(Class type) {
    return Reflection.getOrCreateKotlinClass(type);
  }
}

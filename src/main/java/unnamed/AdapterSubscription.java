package unnamed;

import java.lang.reflect.Method;

/** A consumer subscribed to a component: calling removeMethod on target with proxy ends it. */
public final class AdapterSubscription {
  public final Method removeMethod;
  public final Object target;
  public final Object proxy;

  public AdapterSubscription(Method removeMethod, Object target, Object proxy) {
    this.removeMethod = removeMethod;
    this.target = target;
    this.proxy = proxy;
  }
}
